/*
 * Screen for creating or editing one key, where a parcelable extra named "item" switches it into
 * edit mode with a delete action and an edit title. The colour and icon pickers store their picks
 * in the activity's fields. Saving or confirming delete returns no result; each instead posts an
 * EventBusAddMessageBean on the default EventBus, type 1 carrying the new key and type 2 for
 * deletion, so whatever subscribes there applies the change.
 */
package com.dallatro.easysetnew.ui.dali

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import com.dallatro.easysetnew.data.EventBusAddMessageBean
import com.dallatro.easysetnew.databinding.ActivityDali2KeyAddBinding
import com.dallatro.easysetnew.ui.dialog.ColorPickerDialog
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeySelectPicDialog
import org.greenrobot.eventbus.EventBus

class Dali2KeyAddActivity : BaseBindingActivity<ActivityDali2KeyAddBinding>() {
    /**
     * Icon index chosen in the picker; it starts at 0, so saving without opening the picker uses
     * the first icon.
     */
    var mSelectPicIndex = 0

    private var mNameColor = 0
    private var mPicColor = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item: Dali2KeyChildBean? = intent.getParcelableExtra("item")
        val isEdit = item != null
        if (isEdit) {
            binding.tvDelete.visibility = View.VISIBLE
        }
        // Labels come first from App's runtime text lookup and fall back to the bundled string
        // resources when it gives null or App.instance is unset.
        binding.tvTitle.text =
            if (isEdit) getViewTextOrNull("edit") ?: getString(R.string.edit) else getViewTextOrNull(
                "add"
            ) ?: getString(R.string.add)
        BarUtils.setStatusBarColor(this, getColor(R.color.top_color))
        binding.btBack.setOnClickListener {
            finish()
        }

        binding.tvDelete.setOnClickListener {
            deleteDialog()
        }

        binding.btNameColor.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            // Each click builds a new picker; the chosen colour is kept and painted onto the
            // button.
            ColorPickerDialog(this).apply {
                this.setOnColorSelectListener { color ->
                    LogUtils.e(Integer.toHexString(color))
                    mNameColor = color
                    binding.btNameColor.setBackgroundColor(color)
                }
            }.showPopupWindow()
        }

        binding.btPicColor.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
            ColorPickerDialog(this).apply {
                this.setOnColorSelectListener { color ->
                    LogUtils.e(Integer.toHexString(color))
                    mPicColor = color
                    binding.btPicColor.setBackgroundColor(color)
                }
            }.showPopupWindow()
        }

        binding.ivIcon.setOnClickListener {
            Dali2KeySelectPicDialog(this).apply {
                this.setOnSelectListener(object : Dali2KeySelectPicDialog.OnSelectListener {
                    override fun onSelect(index: Int) {
                        mSelectPicIndex = index
                        LogUtils.e(index)
                    }

                    override fun onSelectLocal() {

                    }
                })
            }.showPopupWindow()
        }

        binding.tvSave.setOnClickListener {
            // An unset text becomes an empty string, so a null EditText value is rejected by the
            // emptiness check below.
            val name = binding.etName.text?.toString() ?: ""

            if (name.isEmpty()) {
                ToastUtils.showLong(
                    getViewTextOrNull("name_cannot_be_empty") ?: getString(R.string.name_cannot_be_empty)
                )
                return@setOnClickListener
            }

            // Each failed check shows a long toast and leaves the screen open without posting
            // anything.
            if (mSelectPicIndex < 0) {
                ToastUtils.showLong(
                    getViewTextOrNull("please_select_icon") ?: getString(R.string.please_select_icon)
                )
                return@setOnClickListener
            }

            val msg = EventBusAddMessageBean()
            // The posted key carries only the set flag, position 0, the picked icon index and the
            // name.
            val childBean = Dali2KeyChildBean().apply {
                this.isSet = true
                this.position = 0
                this.imgIndex = mSelectPicIndex
                this.name = name
            }
            msg.type = 1
            msg.dali2KeyChildBean = childBean
            EventBus.getDefault().post(msg)
        }
    }

    private fun deleteDialog() {
        CommonTipDialog(
            this,
            getViewTextOrNull("delete_tip") ?: getString(R.string.delete_tip),
            null
        ).apply {
            // The delete message holds only its type, with no key attached, and the screen stays
            // open after posting it.
            this.setOnClickListener {
                val msg = EventBusAddMessageBean()
                msg.type = 2
                EventBus.getDefault().post(msg)
            }
        }.showPopupWindow()
    }

    /**
     * Returns null when App.instance is null or no runtime text exists for the key, so callers
     * supply the resource fallback.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }
}
