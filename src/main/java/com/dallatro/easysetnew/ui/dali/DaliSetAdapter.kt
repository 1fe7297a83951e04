/*
 * Binds each row of the setup list, switching labels and visible sections on item.addType: 0 and 1
 * show an address row labelled for a device or a group, and 2 hides it and shows a device/group
 * toggle with its own address row. The name field is filled from item.name and written back into
 * the same item by a TextWatcher that is attached only while the field has focus. The toggle
 * writes item.sceneDevType directly, so both edits live in the adapter's data list. A payload bind
 * refreshes only the type and address texts.
 */
package com.dallatro.easysetnew.ui.dali

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliChilDevBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DaliSetAdapter :
    BaseQuickAdapter<DaliChilDevBean, BaseViewHolder>(R.layout.list_item_dali_set) {
    override fun convert(holder: BaseViewHolder, item: DaliChilDevBean) {
        val tvBindDev = holder.getView<AppCompatTextView>(R.id.tv_bind_dev)
        val tvBindGroup = holder.getView<AppCompatTextView>(R.id.tv_bind_group)
        val clSceneDevAddress = holder.getView<ConstraintLayout>(R.id.cl_scene_dev_address)
        // Values other than 0, 1 or 2 match no branch and leave these views as they were.
        when (item.addType) {
            0 -> {
                holder.setText(R.id.tv_name1, "${context.getString(R.string.dev_name)}")
                holder.setVisible(R.id.cl_dev_address, true)
                holder.setText(R.id.tv_dev_address_name, R.string.dev_address)
                tvBindDev.isVisible = false
                tvBindGroup.isVisible = false
                clSceneDevAddress.isVisible = false
            }

            1 -> {
                holder.setText(R.id.tv_name1, "${context.getString(R.string.group_name)}")
                holder.setVisible(R.id.cl_dev_address, true)
                holder.setText(R.id.tv_dev_address_name, R.string.group_address)
                tvBindDev.isVisible = false
                tvBindGroup.isVisible = false
                clSceneDevAddress.isVisible = false
            }

            2 -> {
                holder.setText(R.id.tv_name1, "${context.getString(R.string.scene_name)}")
                // Scenes show their address in cl_scene_dev_address instead, next to the
                // device/group toggle.
                holder.setGone(R.id.cl_dev_address, true)
                holder.setText(R.id.tv_dev_type_name, "${context.getString(R.string.scene_num)}")
                tvBindDev.isVisible = true
                tvBindGroup.isVisible = true
                clSceneDevAddress.isVisible = true
                val tvSceneDevAddressName =
                    holder.getView<AppCompatTextView>(R.id.tv_scene_dev_address_name)
                // A sceneDevType of 0 labels the address as a device address and any other value
                // labels it as a group address, but only 1 selects the group toggle.
                tvSceneDevAddressName.setText(if (item.sceneDevType == 0) R.string.dev_address else R.string.group_address)
                tvBindDev.isSelected = (item.sceneDevType == 0)
                tvBindGroup.isSelected = (item.sceneDevType == 1)
                holder.setText(R.id.tv_scene_dev_address, item.address)
                // Listeners are set on every bind so they capture the item now shown; a tap stores
                // the choice in item.sceneDevType and updates both toggles and the label without a
                // rebind.
                tvBindDev.setOnClickListener {
                    item.sceneDevType = 0
                    tvBindDev.isSelected = true
                    tvBindGroup.isSelected = false
                    tvSceneDevAddressName.setText(R.string.dev_address)
                }
                tvBindGroup.setOnClickListener {
                    item.sceneDevType = 1
                    tvBindDev.isSelected = false
                    tvBindGroup.isSelected = true
                    tvSceneDevAddressName.setText(R.string.group_address)
                }
            }
        }

        val etName = holder.getView<AppCompatEditText>(R.id.et_name)

        // TextUtils.isEmpty is true for null, so in this branch item.name is non-null and the !!
        // cannot throw; the cursor is then moved to the end of the text.
        if (!TextUtils.isEmpty(item.name)) {
            etName.setText(item.name)
            etName.setSelection(item.name!!.length)
        } else {
            // Null or empty names still call setText, so a recycled field does not keep showing
            // the previous item's name.
            etName.setText(item.name)
        }
        holder.setText(R.id.tv_dev_type, item.typeName)
        holder.setText(R.id.tv_dev_address, item.address)

        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Clearing the field is not written back, so the item keeps its last non-empty
                // name; deleting "Lamp" one character at a time leaves item.name as "L".
                if (!TextUtils.isEmpty(s.toString())) {
                    item.name = s.toString()
                }
            }

        }
        // only track edits while the field has focus, so recycled views don't write into other items
        etName.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (hasFocus) {
                etName.addTextChangedListener(watcher)
            } else {
                etName.removeTextChangedListener(watcher)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: DaliChilDevBean, payloads: List<Any>) {
        // Refreshes only the type and address texts and leaves the name field, its cursor and its
        // listeners untouched; an empty payload list changes nothing here.
        if (payloads.isNotEmpty()) {
            holder.setText(R.id.tv_dev_type, item.typeName)
            holder.setText(R.id.tv_dev_address, item.address)
        }
    }
}
