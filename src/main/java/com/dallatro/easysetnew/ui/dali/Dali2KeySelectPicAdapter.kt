/*
 * Binds a picture picker list in which each row shows its position, a selected or normal state
 * mark and a preset image chosen by that position. Row n takes mImgArray[n], so the order of
 * mImgArray decides which picture each position offers. selectIndex marks the one row drawn as
 * selected.
 */
package com.dallatro.easysetnew.ui.dali

import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class Dali2KeySelectPicAdapter : BaseQuickAdapter<Dali2KeyChildBean, BaseViewHolder>
    (R.layout.list_item_dali2_key_select_pic) {
    /**
     * Position of the selected row; -1 matches no position, so every row starts unselected. A new
     * value appears only once rows are bound again.
     */
    var selectIndex = -1
    /**
     * 87 mipmaps that skip 54 to 56 and 87 to 96, so from position 53 onward the position no
     * longer equals the picture number: position 53 shows a_57.
     */
    private var mImgArray = arrayOf(
        R.mipmap.a_1, R.mipmap.a_2, R.mipmap.a_3, R.mipmap.a_4, R.mipmap.a_5, R.mipmap.a_6,
        R.mipmap.a_7, R.mipmap.a_8, R.mipmap.a_9, R.mipmap.a_10, R.mipmap.a_11, R.mipmap.a_12,
        R.mipmap.a_13, R.mipmap.a_14, R.mipmap.a_15, R.mipmap.a_16, R.mipmap.a_17, R.mipmap.a_18,
        R.mipmap.a_19, R.mipmap.a_20, R.mipmap.a_21, R.mipmap.a_22, R.mipmap.a_23, R.mipmap.a_24,
        R.mipmap.a_25, R.mipmap.a_26, R.mipmap.a_27, R.mipmap.a_28, R.mipmap.a_29, R.mipmap.a_30,
        R.mipmap.a_31, R.mipmap.a_32, R.mipmap.a_33, R.mipmap.a_34, R.mipmap.a_35, R.mipmap.a_36,
        R.mipmap.a_37, R.mipmap.a_38, R.mipmap.a_39, R.mipmap.a_40, R.mipmap.a_41, R.mipmap.a_42,
        R.mipmap.a_43, R.mipmap.a_44, R.mipmap.a_45, R.mipmap.a_46, R.mipmap.a_47, R.mipmap.a_48,
        R.mipmap.a_49, R.mipmap.a_50, R.mipmap.a_51, R.mipmap.a_52, R.mipmap.a_53, R.mipmap.a_57,
        R.mipmap.a_58, R.mipmap.a_59, R.mipmap.a_60, R.mipmap.a_61, R.mipmap.a_62, R.mipmap.a_63,
        R.mipmap.a_64, R.mipmap.a_65, R.mipmap.a_66, R.mipmap.a_67, R.mipmap.a_68, R.mipmap.a_69,
        R.mipmap.a_70, R.mipmap.a_71, R.mipmap.a_72, R.mipmap.a_73, R.mipmap.a_74, R.mipmap.a_75,
        R.mipmap.a_76, R.mipmap.a_77, R.mipmap.a_78, R.mipmap.a_79, R.mipmap.a_80, R.mipmap.a_81,
        R.mipmap.a_82, R.mipmap.a_83, R.mipmap.a_84, R.mipmap.a_85, R.mipmap.a_86, R.mipmap.a_97,
        R.mipmap.a_98, R.mipmap.a_99, R.mipmap.a_100
    )

    override fun convert(holder: BaseViewHolder, item: Dali2KeyChildBean) {
        val position = getItemPosition(item)
        val ivSelect = holder.getView<androidx.appcompat.widget.AppCompatImageView>(R.id.iv_select)
        holder.setText(R.id.tv_tx, position.toString())
        if (position == selectIndex) {
            ivSelect.setImageResource(R.mipmap.ic_state_select)
        } else {
            ivSelect.setImageResource(R.mipmap.ic_state_normal)
        }
        val ivIcon = holder.getView<com.hjq.shape.view.ShapeImageView>(R.id.iv_icon)
        // Positions outside mImgArray, such as 87 and above, get no image set here.
        if (position >= 0 && position < mImgArray.size) {
            ivIcon.setImageResource(mImgArray[position])
        }
    }

}
