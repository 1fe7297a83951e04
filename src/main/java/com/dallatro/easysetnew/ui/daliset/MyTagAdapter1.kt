/*
 * Renders PowerFunctionStatusBean tags from list_item_tag. Each tag shows Others_StatusName, or
 * StatusName when that is empty, and is marked selected when its StatusValue equals curVal.
 */
package com.dallatro.easysetnew.ui.daliset

import android.text.TextUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import com.dallatro.easysetnew.utils.DensityUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView

class MyTagAdapter1 :
    BaseQuickAdapter<PowerFunctionStatusBean, BaseViewHolder>(R.layout.list_item_tag) {

    /**
     * The selection is compared in convert, so changing curVal shows only after rows are rebound.
     */
    var curVal = 0

    override fun convert(holder: BaseViewHolder, item: PowerFunctionStatusBean) {
        val tvName = holder.getView<ShapeTextView>(R.id.tv_name)
        tvName.text = if (TextUtils.isEmpty(item.Others_StatusName)) {
            item.StatusName
        } else {
            item.Others_StatusName
        }
        tvName.isSelected = item.StatusValue == curVal


        if (App.languageType != 1) {
            // The dp-to-px result is passed to the textSize setter, which takes sp, for every
            // language type other than 1.
            tvName.textSize = DensityUtil.dip2px(context, 3f).toFloat()
        }
    }

}
