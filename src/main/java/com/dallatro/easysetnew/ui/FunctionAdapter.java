/*
 * Renders PowerFunctionBean entries as list rows (type 0) or as grid cells (types 1 and 2, which
 * share one layout and differ only in corner radius). convert picks the shown name from the
 * alternate, English or base name fields and shows a status label for changed items or items that
 * failed verification. It sets the check icon from isSelect, with the icon pair chosen by
 * layoutManagerType. Label texts come from the App's view-text lookup when it has them, otherwise
 * from string resources.
 */
package com.dallatro.easysetnew.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionBean;
import com.dallatro.easysetnew.utils.widget.CharAvatarView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FunctionAdapter extends BaseMultiItemQuickAdapter<PowerFunctionBean, BaseViewHolder> {
    /**
     * Chooses the check icon pair in convert: 0 uses the fixed/not-fixed pair and any other value
     * the select/normal pair; it is read on each bind, so only rows bound after a change show the
     * new icons.
     */
    public int layoutManagerType = 0;
    /**
     * Read once in the constructor, so a later change of language reaches the rows only through a
     * new adapter or an assignment to this field.
     */
    public int languageType;

    public FunctionAdapter() {
        // 添加项目类型和布局资源
        addItemType(0, R.layout.list_item_fucntion);
        // Types 1 and 2 inflate the same layout; convert tells them apart only by background.
        addItemType(1, R.layout.list_item_fucntion_gongge);
        addItemType(2, R.layout.list_item_fucntion_gongge);
        languageType = App.Companion.getLanguageType();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return super.getDefItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, PowerFunctionBean s) {
        if (s.getItemType() == 0) {
            AppCompatTextView tvName = helper.getView(R.id.tv_name);
            // Language 1 shows Others_FunctionName or else FunctionName; any other language tries
            // Others_FunctionName, then En_FunctionName, then FunctionName.
            if (languageType == 1) {
                tvName.setText(TextUtils.isEmpty(s.Others_FunctionName) ? s.FunctionName : s.Others_FunctionName);
            } else {
                String en_functionName = s.En_FunctionName;
                if (TextUtils.isEmpty(s.Others_FunctionName)) {
                    if (!TextUtils.isEmpty(en_functionName)) {
                        tvName.setText(en_functionName);
                    } else {
                        tvName.setText(s.FunctionName);
                    }
                } else {
                    tvName.setText(s.Others_FunctionName);
                }
            }
            helper.setText(R.id.tv_des, TextUtils.isEmpty(s.Others_Describe) ? s.Describe : s.Others_Describe);
            AppCompatTextView tvRight = helper.getView(R.id.tv_right);
            // isChange takes precedence, so an item that is both changed and failing verification
            // shows only the modify label.
            if (s.isChange) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(getResString(R.string.modify,"modify"));
            } else if (s.isVerifyError) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(getResString(R.string.verify_error ,"verify_error"));
            } else {
                tvRight.setVisibility(View.GONE);
            }
            helper.setVisible(R.id.iv_check, s.isCanSelect);
            int resCan;
            if (layoutManagerType == 0) {
                // In list mode a selected item shows the not-fixed icon and an unselected one the
                // fixed icon.
                resCan = s.isSelect ? R.mipmap.ic_state_not_fixed : R.mipmap.ic_state_fixed;
            } else {
                if (s.isSelect) {
                    resCan = R.mipmap.ic_state_select;
                } else {
                    resCan = R.mipmap.ic_state_normal;
                }
            }
            helper.setImageResource(R.id.iv_check, resCan);
        } else if (s.getItemType() == 1 || s.getItemType() == 2) {
            AppCompatTextView tvName = helper.getView(R.id.tv_name);
            CharAvatarView ivHead = helper.getView(R.id.iv_head);
            String strName = s.abbreviationName;
            // "*" also sets a fixed image on the avatar; any other abbreviation only sets text.
            if ("*".equals(strName)) {
                ivHead.setText("*");
                ivHead.setImageResource(R.mipmap.ic_table_normal);
            } else {
                ivHead.setText(strName);
            }
            // Grid cells try Other_FunctionName1 first, then Others_FunctionName, then
            // FunctionName1.
            if (!TextUtils.isEmpty(s.Other_FunctionName1)) {
                tvName.setText(s.Other_FunctionName1);
            } else if (!TextUtils.isEmpty(s.Others_FunctionName)) {
                tvName.setText(s.Others_FunctionName);
            } else {
                tvName.setText(s.FunctionName1);
            }

            if (layoutManagerType == 0) {
                helper.setImageResource(R.id.iv_check, s.isSelect ? R.mipmap.ic_state_not_fixed : R.mipmap.ic_state_fixed);
            } else {
                if (s.isSelect) {
                    helper.setImageResource(R.id.iv_check, R.mipmap.ic_state_select);
                } else {
                    helper.setImageResource(R.id.iv_check, R.mipmap.ic_state_normal);
                }
            }
            helper.setVisible(R.id.iv_check, s.isCanSelect);
            // Type 1 cells get the 8-radius background and type 2 cells the 4-radius one.
            helper.setBackgroundResource(R.id.cl_content, s.getItemType() == 1 ? R.drawable.shape_round_corner_white_8 : R.drawable.shape_round_corner_white_4);

        }
    }

    /**
     * Returns the App's text for key when it is non-empty, otherwise the string resource; the
     * resource is also used when the App instance is null.
     */
    private String getResString(int id, String key) {
        App app = App.Companion.getInstance();
        String s = null;
        if (app != null) {
            s = app.getViewTextOrNull(key);
        }
        return TextUtils.isEmpty(s) ? getContext().getString(id) : s;
    }
}
