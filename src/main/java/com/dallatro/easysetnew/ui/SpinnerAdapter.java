/*
 * Lists a parameter's status choices as picker rows, tinting the selected one and drawing a
 * divider under every row except the last.
 */
package com.dallatro.easysetnew.ui;

import android.content.Context;
import android.text.TextUtils;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionStatusBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SpinnerAdapter extends BaseQuickAdapter<PowerFunctionStatusBean, BaseViewHolder> {
    /**
     * When set, the label is StatusName or EN_StatusName depending on the app's China check.
     * Otherwise it is Others_StatusName when non-empty, else StatusName.
     */
    boolean is32;
    public SpinnerAdapter(List<PowerFunctionStatusBean> data,boolean is32) {
        super(R.layout.list_item_spinner, data);
        this.is32 = is32;
    }

    @Override
    protected void convert(BaseViewHolder holder, PowerFunctionStatusBean bean) {
        holder.setText(R.id.tv_name, is32 ? App.Companion.isChina() ? bean.StatusName : bean.EN_StatusName : TextUtils.isEmpty(bean.Others_StatusName) ? bean.StatusName : bean.Others_StatusName);
        Context context = getContext();
        holder.setTextColor(R.id.tv_name, bean.isSelect ? context.getColor(R.color.blue_69A5D9) : context.getColor(R.color.white_black));
        // getItemPosition looks the bean up in the data list, so each bind scans that list.
        holder.setVisible(R.id.v_line, getItemPosition(bean) != (getData().size() - 1));
    }
}
