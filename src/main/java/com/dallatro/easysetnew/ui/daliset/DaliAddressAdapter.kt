/*
 * Binds each address cell: its name view is made one eighth of the screen width tall, and its
 * selected state mirrors item.isSelect.
 */
package com.dallatro.easysetnew.ui.daliset

import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ScreenUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliAddressBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DaliAddressAdapter :
    BaseQuickAdapter<DaliAddressBean, BaseViewHolder>(R.layout.list_item_dali_address) {
    override fun convert(holder: BaseViewHolder, item: DaliAddressBean) {
        // Integer division, so a 1080 px wide screen gives cells 135 px tall.
        val width = (ScreenUtils.getScreenWidth()) / 8
        val tvName = holder.getView<AppCompatTextView>(R.id.tv_name)
        tvName.layoutParams.height = width
        tvName.text = item.name
        // Set on every bind, so a recycled cell does not keep the previous item's selection.
        tvName.isSelected = item.isSelect
    }
}
