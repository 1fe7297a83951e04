/*
 * Binds mixed DALI list rows, switching between a scene layout and a device or group layout
 * according to item.addType. Scene rows show their number and the device or group they are bound
 * to. Device and group rows show a name, a type name and an address line whose wording depends on
 * which of the two the row is.
 */
package com.dallatro.easysetnew.ui.dali

import android.text.TextUtils
import android.view.View
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliChilDevBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DaliDevListAdapter : BaseQuickAdapter<DaliChilDevBean, BaseViewHolder>
    (R.layout.list_item_dali_dev_list) {


    override fun convert(holder: BaseViewHolder, item: DaliChilDevBean) {
        val addType = item.addType // 0:灯具, 1:群组, 2:场景
        val clDev = holder.getView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_dev)
        val clScene =
            holder.getView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.cl_scene)
        // Each branch sets the visibility of both containers, because a recycled row may have
        // shown the other layout.
        if (addType == 2) {
            holder.setText(R.id.tv_scene_name, item.name)
            clDev.visibility = View.GONE
            clScene.visibility = View.VISIBLE
            holder.setText(
                R.id.tv_scene_num, context.getString(
                    R.string.scene_num_str, item.type
                )
            )
            // A sceneDevType of 0 is worded as a bound device address; any other value is worded
            // as a group.
            if (item.sceneDevType == 0) {
                holder.setText(
                    R.id.tv_scene_dev_type, context.getString(
                        R.string.scene_bind_dev, item.addressId
                    )
                )
            } else {
                holder.setText(
                    R.id.tv_scene_dev_type, context.getString(
                        R.string.scene_bind_group, item.addressId
                    )
                )
            }
        } else {
            holder.setText(R.id.tv_name, item.name)
            clDev.visibility = View.VISIBLE
            clScene.visibility = View.GONE
            // Null or empty type names are written as blank text, so a recycled row does not keep
            // an earlier row's type.
            if (!TextUtils.isEmpty(item.typeName)) {
                holder.setText(R.id.tv_dev_type, item.typeName)
            } else {
                holder.setText(R.id.tv_dev_type, "")
            }
            holder.setVisible(R.id.tv_address, true)
            // Only addType 0 gets the device address wording; 1, and any value other than 0 or 2,
            // gets the group wording.
            if (addType == 0) {
                holder.setText(
                    R.id.tv_address, context.getString(
                        R.string.dev_address_num, item.addressId
                    )
                )
            } else {
                holder.setText(
                    R.id.tv_address, context.getString(
                        R.string.group_address_num, item.addressId
                    )
                )
            }
        }
    }

}
