/*
 * Binds the header row of a two-level expandable list, where each header node carries a
 * PowerFunctionBean. The row shows the bean's name, an expand or collapse label and, for
 * selectable groups, a state icon. BaseNodeAdapter sends nodes of view type 0 here. A tap on the
 * row toggles the node's children through the adapter, then reports the header's adapter position
 * to an optional OnListener, so the host acts on the already changed list.
 */
package com.dallatro.easysetnew.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.NFCProductBean;
import com.dallatro.easysetnew.data.PowerFunctionBean;
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class NFCProductHeadProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        // View type 0 must differ from the item provider's type 1 so the node adapter routes
        // header nodes here and item nodes there.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_head_nfc_product;
    }

    private OnListener listener;

    @Override
    public void convert(BaseViewHolder baseViewHolder, BaseNode baseNode) {
        // The cast runs before the null check, so a node of another type throws
        // ClassCastException; only a null node is skipped.
        NFCProductBean bean = ((NFCProductBean) baseNode);
        if (bean != null) {
            AppCompatTextView tvExpand = baseViewHolder.getView(R.id.tv_expand);

            // The label is set from the node's expanded flag on every bind, so a recycled header
            // never keeps another group's text.
            if (bean.isExpanded()) {
                tvExpand.setText(getContext().getString(R.string.collapse));
            } else {
                tvExpand.setText(getContext().getString(R.string.expand));
            }


            PowerFunctionBean powerFunctionBean = bean.powerFunctionBean;

            if (powerFunctionBean != null) {
                baseViewHolder.setText(R.id.tv_name, powerFunctionBean.FunctionName);
                AppCompatImageView ivCheck = baseViewHolder.getView(R.id.iv_check);
                // The icon appears only for selectable groups; INVISIBLE rather than GONE keeps
                // its space in the layout.
                if (powerFunctionBean.isCanSelect) {
                    ivCheck.setVisibility(View.VISIBLE);
                    ivCheck.setImageResource(powerFunctionBean.isSelect ? R.mipmap.ic_state_not_fixed : R.mipmap.ic_state_fixed);
                } else {
                    ivCheck.setVisibility(View.INVISIBLE);
                }
            }

        }

    }

    private String getViewTextOrNull(String key) {
        App instance = App.Companion.getInstance();
        String viewTextOrNull = null;
        if (null != instance) {
            viewTextOrNull = instance.getViewTextOrNull(key);
        }
        return viewTextOrNull;
    }


    /**
     * The toggle follows the state before the tap: an expanded node is collapsed and a collapsed
     * one expanded, and the arrow drawable is swapped to match. The position passed in is this
     * header's adapter position, which expand and collapse use to find its children.
     */
    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {


        BaseNodeAdapter adapter = getAdapter();

        if (null != adapter) {
            if (data instanceof NFCProductBean) {
                NFCProductBean bean = ((NFCProductBean) data);

                AppCompatTextView tvExpand = helper.getView(R.id.tv_expand);

                if (bean.isExpanded()) {
                    tvExpand.setText(getContext().getString(R.string.collapse));
                    adapter.collapse(position);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_arrow_drop_up_24, 0);
                } else {
                    tvExpand.setText(getContext().getString(R.string.expand));
                    adapter.expand(position);
                    tvExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_arrow_drop_down_24, 0);
                }

                // The listener is optional and runs after the toggle, so it sees the children
                // already inserted or removed.
                if (null != listener) {
                    listener.onClick(position);
                }

            }

        }
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host and registered through setListener; it receives the header's adapter
     * position.
     */
    public interface OnListener {
        void onClick(int position);
    }
}
