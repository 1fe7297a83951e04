/*
 * Binds each air-conditioner entry to a grid row showing its name or, failing that, its address,
 * the formatted address, an on/off switch and an online label. Switch changes are written straight
 * back into the item and reported, with the item's current position, to the listener the activity
 * sets.
 */
package com.dallatro.easysetnew.ui.dali

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Locale

class AirConditionerAdapter :
    BaseQuickAdapter<Dali2KeyChildBean, BaseViewHolder>(R.layout.list_item_air_conditioner) {

    private var listener: OnCheckListener? = null

    override fun convert(holder: BaseViewHolder, item: Dali2KeyChildBean) {
        // Null or empty names fall back to the address, so no row shows a blank title.
        if (item.name.isNullOrEmpty()) {
            holder.setText(R.id.tv_name, item.address)
        } else {
            holder.setText(R.id.tv_name, item.name)
        }
        holder.setText(
            R.id.tv_address,
            String.format(Locale.CHINA, getViewTextOrNull("address_str") ?: context.getString(R.string.address_str), item.address)
        )
        val swOpen = holder.getView<SwitchCompat>(R.id.sc_open)
        // The old listener is cleared before setting isChecked, so binding a recycled row does not
        // report a toggle the user never made.
        swOpen.setOnCheckedChangeListener(null)
        swOpen.isChecked = item.isOpen
        val tvStatus = holder.getView<AppCompatTextView>(R.id.tv_online)
        tvStatus.text =
            if (item.isOnLine) (getViewTextOrNull("online") ?: context.getString(R.string.online)) else (getViewTextOrNull("offline") ?: context.getString(R.string.offline))
        // Selected state mirrors online status.
        tvStatus.isSelected = item.isOnLine

        swOpen.setOnCheckedChangeListener { compoundButton, b ->
            item.isOpen = b
            listener?.onCheck(item, getItemPosition(item))
        }

    }

    fun setOnCheckListener(lis: OnCheckListener) {
        listener = lis
    }

    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

    interface OnCheckListener {
        fun onCheck(item: Dali2KeyChildBean, pos: Int)
    }
}
