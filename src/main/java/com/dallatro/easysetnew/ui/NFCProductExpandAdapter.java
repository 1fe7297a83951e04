/*
 * Shows NFC products as an expandable tree: NFCProductBean nodes are drawn by a full-span head
 * provider, and PowerFunctionItemBean children by a child provider. Head clicks are passed on to
 * the OnListener given to setListener; the null check runs at click time, so the listener may be
 * set after construction.
 */
package com.dallatro.easysetnew.ui;

import com.dallatro.easysetnew.data.NFCProductBean;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class NFCProductExpandAdapter extends BaseNodeAdapter {
    private OnListener listener;

    public NFCProductExpandAdapter() {
        NFCProductHeadProvider nfcProductHeadProvider = new NFCProductHeadProvider();
        nfcProductHeadProvider.setListener(position -> {
            if (listener != null) {
                listener.onClick(position);
            }
        });
        addFullSpanNodeProvider(nfcProductHeadProvider);
        addNodeProvider(new NfcProductChildProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> list, int i) {
        BaseNode baseNode = list.get(i);
        if (baseNode instanceof NFCProductBean) {
            return 0;
        } else if (baseNode instanceof PowerFunctionItemBean) {
            return 1;
        }
        return -1;
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onClick(int position);
    }
}
