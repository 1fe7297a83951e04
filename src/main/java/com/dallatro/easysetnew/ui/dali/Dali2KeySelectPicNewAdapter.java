/*
 * Section list adapter that shows header rows with a title, and picture rows with a name, a
 * position number, a select marker and an icon. Headers and pictures share one data list, so the
 * adapter position used by convert counts header rows too. That position is both the index into
 * mImgArray and the value compared with selectIndex, so the array's order must match the data list
 * row for row.
 */
package com.dallatro.easysetnew.ui.dali;

import androidx.appcompat.widget.AppCompatImageView;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.Dali2KeyChildBean;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.shape.view.ShapeImageView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class Dali2KeySelectPicNewAdapter extends BaseSectionQuickAdapter<Dali2KeyChildBean, BaseViewHolder> {
    public Dali2KeySelectPicNewAdapter(List<Dali2KeyChildBean> data) {
        super(R.layout.list_item_dali2_key_select_head, R.layout.list_item_dali2_key_select_pic, data);
    }

    /**
     * Adapter position of the selected row. The default of -1 matches no row, because positions
     * start at 0.
     */
    public int selectIndex = -1;

    /**
     * Indexed by adapter position. For example, the row at position 5 gets mImgArray[5], which is
     * R.mipmap.a_5.
     */
    private final int[] mImgArray = {0, R.mipmap.a_1, R.mipmap.a_2, R.mipmap.a_3, R.mipmap.a_4, R.mipmap.a_5, R.mipmap.a_6, R.mipmap.a_7, R.mipmap.a_8, R.mipmap.a_9, R.mipmap.a_10, R.mipmap.a_11, R.mipmap.a_12, R.mipmap.a_13, R.mipmap.a_14, R.mipmap.a_15, R.mipmap.a_16, R.mipmap.a_17, R.mipmap.a_101, R.mipmap.a_102, 1,
            R.mipmap.a_18, R.mipmap.a_19, R.mipmap.a_20, R.mipmap.a_21, R.mipmap.a_22, R.mipmap.a_23, R.mipmap.a_24, R.mipmap.a_25, R.mipmap.a_26, R.mipmap.a_27, R.mipmap.a_28, R.mipmap.a_29, R.mipmap.a_30, R.mipmap.a_31, R.mipmap.a_32, 2,
            R.mipmap.a_33, R.mipmap.a_34, R.mipmap.a_35, R.mipmap.a_36, R.mipmap.a_37, R.mipmap.a_38, R.mipmap.a_39, R.mipmap.a_40, R.mipmap.a_41, R.mipmap.a_42, R.mipmap.a_43, R.mipmap.a_44, R.mipmap.a_45, R.mipmap.a_46, R.mipmap.a_47, R.mipmap.a_48, R.mipmap.a_49, R.mipmap.a_50, R.mipmap.a_51, R.mipmap.a_52, R.mipmap.a_53, 3,
            R.mipmap.a_57, R.mipmap.a_58, R.mipmap.a_59, R.mipmap.a_60, R.mipmap.a_61, R.mipmap.a_62, R.mipmap.a_63, R.mipmap.a_64, R.mipmap.a_65, R.mipmap.a_66, R.mipmap.a_67, R.mipmap.a_68, R.mipmap.a_69, R.mipmap.a_70, R.mipmap.a_71, R.mipmap.a_72, R.mipmap.a_73, 4,
            R.mipmap.a_74, R.mipmap.a_75, R.mipmap.a_76, R.mipmap.a_77, R.mipmap.a_78, R.mipmap.a_79, R.mipmap.a_80, 5, R.mipmap.a_81, R.mipmap.a_82, R.mipmap.a_83, R.mipmap.a_84, R.mipmap.a_85, R.mipmap.a_86, 6,
            R.mipmap.a_97, R.mipmap.a_98, R.mipmap.a_99, R.mipmap.a_100
    };

    @Override
    protected void convert(@NotNull BaseViewHolder holder, Dali2KeyChildBean dali2KeyChildBean) {
        // This is the item's index in the shared data list, headers included, not its index within
        // its section.
        int itemPosition = getItemPosition(dali2KeyChildBean);
        holder.setText(R.id.tv_name, dali2KeyChildBean.name);
        AppCompatImageView iv_select = holder.getView(R.id.iv_select);
        // The displayed number is the same adapter position that is used for the icon lookup and
        // the selection check.
        holder.setText(R.id.tv_tx, String.valueOf(itemPosition));

        if (itemPosition == selectIndex) {
            iv_select.setImageResource(R.mipmap.ic_state_select);
        } else {
            iv_select.setImageResource(R.mipmap.ic_state_normal);
        }
        ShapeImageView
                shapeImageView = holder.getView(R.id.iv_icon);
        // Positions outside the array skip setting an icon, which avoids an index exception.
        if (itemPosition >= 0 && itemPosition < mImgArray.length) {
            shapeImageView.setImageResource(mImgArray[itemPosition]);
        }
    }

    /**
     * Header rows show only the item's name as the section title.
     */
    @Override
    protected void convertHeader(@NotNull BaseViewHolder holder, Dali2KeyChildBean item) {
        holder.setText(R.id.tv_title, item.name);
    }
}
