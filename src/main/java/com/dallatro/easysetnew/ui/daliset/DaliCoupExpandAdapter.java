/*
 * Drives an expandable list through the node adapter library, with one header provider registered
 * at full span. Press events from that header's add and reduce controls go to one outer listener
 * that can be swapped at any time. The adapter tells row kinds apart by the node class: a header
 * bean gives 0, a function item bean gives 1, and anything else gives -1.
 */
package com.dallatro.easysetnew.ui.daliset;

import androidx.annotation.NonNull;

import com.dallatro.easysetnew.data.DaliCoupHeadBean;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class DaliCoupExpandAdapter extends BaseNodeAdapter {

    /**
     * Callback pair for the header's add and reduce controls: isAdd tells which control fired, and
     * pos is the row's adapter position.
     */
    interface AddOrReduceListener {
        public void onDown(boolean isAdd, int pos);
        public void onStop(boolean isAdd, int pos);
    }

    /**
     * May stay null. The relay reads it when each event arrives, not when the adapter is built.
     */
    private AddOrReduceListener addOrReduceListener;

    public DaliCoupExpandAdapter() {
        DaliCoupHeadProvider headProvider = new DaliCoupHeadProvider();
        // Because the field is read at event time, setAddOrReduceListener works even after
        // construction. While no listener is set, events are dropped.
        headProvider.setAddOrReduceListener(new DaliCoupHeadProvider.AddOrReduceListener() {
            @Override
            public void onDown(boolean isAdd, int pos) {
                if (addOrReduceListener != null)
                    addOrReduceListener.onDown(isAdd, pos);
            }

            @Override
            public void onStop(boolean isAdd, int pos) {
                if (addOrReduceListener != null)
                    addOrReduceListener.onStop(isAdd, pos);
            }
        });
        // Full span makes the header fill the whole row when the list uses a grid layout.
        addFullSpanNodeProvider(headProvider);
    }

    @Override
    protected int getItemType(@NonNull List<? extends BaseNode> list, int position) {
        BaseNode node = list.get(position);
        // The node adapter picks a row's provider by this type number, so 0 must equal the item
        // type the header provider declares.
        if (node instanceof DaliCoupHeadBean) {
            return 0;
        } else if (node instanceof PowerFunctionItemBean) {
            return 1;
        }
        return -1;
    }

    public void setAddOrReduceListener(AddOrReduceListener addOrReduceListener) {
        this.addOrReduceListener = addOrReduceListener;
    }
}
