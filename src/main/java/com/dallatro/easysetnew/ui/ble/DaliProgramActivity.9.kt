package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleProgramEventBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.utils.KotlinUtils
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import org.greenrobot.eventbus.EventBus
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup
import java.io.File

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
    /**
     * Must be assigned before showWriteDialog runs, or the first access throws.
     */
    lateinit var mFunctionList: List<PowerFunctionBean>
    private var writeDialog: QuickPopup? = null
    private var mUserNewPw :String? = null
    /**
     * -1 means no user password is sent with the write.
     */
    private var mUserPwType = -1
    private var isDoWrite = false

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    /**
     * Checks every selected function before the dialog opens. The first failure shows a toast and
     * returns, so no dialog appears.
     */
    private fun showWriteDialog() {
        for (mBean in mFunctionList) {
            if (mBean.isSelect) {
                val mList = mBean.ParameterItems
                var isValid = true
                var isTen = false
                var ten1value = 0f
                var clo_open1 = -1
                var clo_open2 = -1
                var clo_open4 = 0
                var clo_uoff_type = 0
                for (mItem in mList) {
                    if (mItem.IsCanEdited) {
                        val minV = mItem.MinValue.toFloat()
                        val maxV = mItem.MaxValue.toFloat()
                        // An edited value takes precedence over the device's current value.
                        val val1 =
                            if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                        // Empty, enum and string items skip the numeric range check. Strings are
                        // limited by their UTF-8 byte count, not their character count, so three
                        // CJK characters use 9 bytes of ParameterSize.
                        if (TextUtils.isEmpty(val1) || mItem.ValueType == "枚举" || mItem.ValueType == "字符串") {
                            if (mItem.ValueType == "字符串") {
                                if (val1.toByteArray().size > mItem.ParameterSize) {
                                    Toaster.showLong(
                                        getResString(
                                            R.string.write_error_tip1,
                                            "write_error_tip1",
                                            if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName,
                                            if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name
                                        )
                                    )
                                    return
                                }
                            }
                        } else {
                            // Any other editable item must hold text that parses as a float,
                            // otherwise this throws.
                            val value = val1.toFloat()
                            if (value < minV || value > maxV) {
                                val strName =
                                    if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                var strSubName = if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name

                                // For these functions the shown item name loses its bracket tag.
                                // Only 0x600 and 0x608 then get a short tag chosen from the
                                // internal Name.
                                if (mBean.FunctionId == 0x600 || mBean.FunctionId == 0x608 || mBean.FunctionId == 0x800) {
                                    // Keep the part of the item name after the "]" tag, if there is one
                                    val subNames = strSubName.split("]".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    // Example: "[AL]Level" splits into "[AL" and "Level", and
                                    // "Level" is kept.
                                    var strTempName = if (subNames.size > 1) subNames[1] else strSubName
                                    if (mBean.FunctionId != 0x800) {
                                        // The first branch whose substring is contained in Name
                                        // wins, so branch order decides names that contain several
                                        // of these substrings.
                                        when {
                                            mItem.Name.contains("无人守候亮度") -> {
                                                strTempName = "[AL]$strTempName"
                                            }
                                            mItem.Name.contains("无人守候色温") -> {
                                                strTempName = "[AC]$strTempName"
                                            }
                                            mItem.Name.contains("渐入感应时间") -> {
                                                strTempName = "[F1]$strTempName"
                                            }
                                            mItem.Name.contains("感应亮度") -> {
                                                strTempName = "[PL]$strTempName"
                                            }
                                            mItem.Name.contains("感应色温") -> {
                                                strTempName = "[PC]$strTempName"
                                            }
                                            mItem.Name.contains("感应守候时间") -> {
                                                strTempName = "[T2]$strTempName"
                                            }
                                            mItem.Name.contains("渐出感应时间") -> {
                                                strTempName = "[F2]$strTempName"
                                            }
                                            mItem.Name.contains("无人守候时间") -> {
                                                strTempName = "[T3]$strTempName"
                                            }
                                            mItem.Name.contains("渐出到关闭时间") -> {
                                                strTempName = "[F3]$strTempName"
                                            }
                                        }
                                    }
                                    strSubName = strTempName
                                }
                                Toaster.showLong(
                                    getResString(
                                        R.string.write_error_tip1,
                                        "write_error_tip1",
                                        strName,
                                        strSubName
                                    )
                                )
                                return
                            }
                        }

                        // For 1-10V dimming functions, signed editable items with Offset above 1
                        // must form a descending chain. Offset 4 may equal the previous value,
                        // other offsets must be strictly lower, and Offset 6 is exempt when the
                        // Offset 5 value is 1. Example: 80, then 80 at Offset 4 passes, then 80 at
                        // Offset 7 is rejected.
                        if (mBean.FunctionName.contains("1-10V调光")) {
                            if (mItem.Offset == 5) {
                                val valType =
                                    if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                // The Offset 5 value must be integer text, or toInt throws.
                                clo_uoff_type = valType.toInt()
                            }

                            if (mItem.IsCanEdited) {
                                if (mItem.ValueType.contains("符号数") && mItem.Offset > 1) {
                                    val val2 =
                                        if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                    var value = val2.toFloat()
                                    // A reference of 0 means "none yet", so a chain whose value
                                    // resolves to 0 is re-seeded by the next item instead of being
                                    // compared.
                                    if (ten1value == 0f) {
                                        if (value == 0f) {
                                            value = mItem.CurrentValue.toFloat()
                                        }
                                        ten1value = value
                                    } else {
                                        if (mItem.Offset == 4 && value > ten1value) {
                                            val strName =
                                                if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                            val strSubName =
                                                if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name
                                            Toaster.showLong(
                                                getResString(
                                                    R.string.ten_v_error_tip_parent,
                                                    "ten_v_error_tip_parent",
                                                    strName,
                                                    strSubName
                                                )
                                            )
                                            return
                                        } else if (mItem.Offset != 4 && value >= ten1value) {
                                            // clo_uoff_type only exempts Offset 6 if the Offset 5
                                            // item came earlier in ParameterItems, so this relies
                                            // on the list being ordered by offset.
                                            if (clo_uoff_type != 1 || mItem.Offset != 6) {
                                                val strName =
                                                    if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                                val strSubName =
                                                    if (!TextUtils.isEmpty(mItem.Others_Name)) mItem.Others_Name else mItem.Name
                                                Toaster.showLong(
                                                    getResString(
                                                        R.string.ten_v_error_tip1_parent,
                                                        "ten_v_error_tip1_parent",
                                                        strName,
                                                        strSubName
                                                    )
                                                )
                                                return
                                            }
                                        } else if (value == 0f) {
                                            value = mItem.CurrentValue.toFloat()
                                        }
                                        ten1value = value
                                    }
                                }
                            }
                        } else if (mBean.FunctionId == 0x800) {
                            if (mItem.Offset == 5 && val1 == "1") {
                                isTen = true
                            } else if (mItem.Offset == 3) {
                                val valType =
                                    if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                clo_open2 = valType.toInt()
                            }

                            // isTen is never cleared within a function, so every item after the
                            // Offset 5 flag is checked.
                            if (isTen && mItem.Offset > 5) {
                                if (mItem.IsDisplayRange && mItem.ValueType.contains("符号数")) {
                                    val valType =
                                        if (!TextUtils.isEmpty(mItem.editValue)) mItem.editValue else mItem.CurrentValue
                                    val vv = valType.toInt()
                                    if (mItem.Unit == "%") {
                                        // Example: Offset 3 is 10, then "%" items 20 and 15. The
                                        // 15 follows an earlier "%" item, so it only marks isValid
                                        // false and the generic error is shown after the loop. A
                                        // first "%" item below 10 gets its own message at once.
                                        if (clo_open2 == -1 || vv >= clo_open2) {
                                            clo_open2 = vv
                                        } else {
                                            if (clo_open4 != 0) {
                                                isValid = false
                                            } else {
                                                val name =
                                                    if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                                                Toaster.showLong(
                                                    getResString(
                                                        R.string.clo_start_electricity_lv_error_tip_1,
                                                        "clo_start_electricity_lv_error_tip_1",
                                                        name
                                                    )
                                                )
                                                return
                                            }
                                        }
                                        clo_open4++
                                    } else {
                                        if (clo_open1 == -1 || vv >= clo_open1) {
                                            clo_open1 = vv
                                        } else {
                                            isValid = false
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // Order faults flagged inside the loop are reported once, after all items of the
                // function have been scanned.
                if (!isValid) {
                    val name =
                        if (!TextUtils.isEmpty(mBean.Others_FunctionName)) mBean.Others_FunctionName else mBean.FunctionName
                    Toaster.showLong(
                        getResString(
                            R.string.error_tip6,
                            "error_tip6",
                            name
                        )
                    )
                    return
                }
            }
        }
        // Back press and outside taps are disabled, so only the cancel buttons close the dialog.
        writeDialog = QuickPopupBuilder.with(this)
                .contentView(R.layout.dialog_nfc_write)
                .config(QuickPopupConfig().backpressEnable(false).outSideDismiss(false)
                    .autoMirrorEnable(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation()
                            .withScale(ScaleConfig.CENTER)
                            .toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator()
                            .withAlpha(AlphaConfig.OUT)
                            .toDismiss()
                    )
                    .gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(
                        R.id.tv_cancel,
                        { v: View? ->
                            if (writeDialog != null) {
                                writeDialog!!.dismiss()
                            }
                            // Cancelling clears isDoWrite so a later write can start.
                            isDoWrite = false
                        }
                    )
                    .withClick(
                        R.id.tv_cancel1,
                        { v: View? ->
                            if (writeDialog != null) {
                                writeDialog!!.dismiss()
                            }
                            isDoWrite = false
                        }
                    )
                    .withClick(
                        R.id.tv_write,
                        { v: View? ->
                            val event = BleProgramEventBean()
                            event.type = 2
                            // The password is only attached when a password type has been chosen.
                            if (mUserPwType > -1)
                            {
                                // Default user password (0xFFFFFF)
                                if(mUserNewPw==null||mUserNewPw==""){
                                    mUserNewPw = "16777215"
                                }
                                event.mNeedSetUserPw = true
                                // The decimal password becomes six hex digits, for example "255"
                                // gives "0000ff", which is three bytes. Above 16777215 the hex
                                // string is longer than six digits, so no bytes are set while
                                // mNeedSetUserPw stays true. Integer.valueOf throws on non-numeric
                                // text.
                                var pw_all = Integer.valueOf(mUserNewPw!!).toString(16).padStart(6,'0')
                                LogUtils.e("writeUserPw22222",mUserPwType)
                                if(pw_all.length == 6){
                                    event.mUserNewPw = KotlinUtils.hexStringToByteArray(pw_all)
                                }
                            }
                            // A fresh list holding only the selected functions, in mFunctionList
                            // order, is sent with the event.
                            event.funList = ArrayList()
                            for (bean in mFunctionList) {
                                if (bean.isSelect) {
                                    event.funList.add(bean)
                                }
                            }
                            // The dialog is not dismissed here. The write itself is left to
                            // EventBus subscribers of BleProgramEventBean.
                            EventBus.getDefault().post(event)
                        }
                    )
            )
            .show()
        // Views are looked up after show(), once the content layout has been inflated.
        val tv_title = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        val iv_loading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        val tv_tip = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
        val tv_cancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
        val tv_cancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
        val tv_write = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
        if (tv_cancel != null) {
            // Only tv_cancel1 and tv_write are offered in this confirm state.
            tv_cancel.visibility = View.GONE
        }
        if (tv_cancel1 != null) {
            tv_cancel1.visibility = View.VISIBLE
        }
        if (tv_write != null) {
            tv_write.visibility = View.VISIBLE
        }
        if (tv_title != null) {
            tv_title.text = getResString(R.string.is_write,"is_write")
        }
        if (tv_tip != null) {
            // The tip shows only the program icon below an empty text.
            tv_tip.text = ""
            tv_tip.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                0,
                R.mipmap.ic_ble_program
            )
        }
        if (iv_loading != null) {
            Glide.with(this).load(R.mipmap.ic_loading).into(iv_loading)
        }
    }

}
