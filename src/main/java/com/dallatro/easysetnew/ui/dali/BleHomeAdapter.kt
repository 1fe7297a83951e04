/*
 * Binds each BleTypeBean to one list_item_ble_home row, setting its name and choosing an icon from
 * its type code.
 */
package com.dallatro.easysetnew.ui.dali

import androidx.appcompat.widget.AppCompatImageView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.BleTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class BleHomeAdapter : BaseQuickAdapter<BleTypeBean, BaseViewHolder>(R.layout.list_item_ble_home) {
    override fun convert(holder: BaseViewHolder, item: BleTypeBean) {
        holder.setText(R.id.tv_name, item.name)
        var image = holder.getView<AppCompatImageView>(R.id.iv_icon)
        // Only "1401", "100001" and "100002" have their own icons; any other code, including the
        // "1" of the touch panel row, gets ic_touch_panel.
        if (item.type == "1401")image.setImageResource(R.mipmap.ic_touch_dev)
        else if (item.type == "100001")image.setImageResource(R.mipmap.ic_dali_wireless)
        else if (item.type == "100002")image.setImageResource(R.mipmap.ic_dali_other)
        else image.setImageResource(R.mipmap.ic_touch_panel)
    }

}
