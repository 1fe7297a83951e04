package com.dallatro.easysetnew.ui

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {
    //是否正在执行写卡
    var isDoWrite = false
    //是否通过蓝牙
    private var mIsUseBle = false
    //写入弹框
    var writeDialog: QuickPopup? = null

    private val mFunctionList = mutableListOf<PowerFunctionBean>()

    private fun showWriteDialog() {
        /**
         * 先对设置的数值进行校验是否是在可填范围值内
         */
        for (bean in mFunctionList) {
            // Unselected functions are neither checked nor block the dialog.
            if (!bean.isSelect){
                continue
            }
            //功能开关的值，偏移5为1时才校验后续的符号数
            var functionSw = false
            //上一个符号数的值(1-10V调光)
            var lastLevelValue = 0f
            //偏移5的值(1-10V调光)
            var levelMode = 0
            //上一个非百分比的值
            var currentMinValue = -1

            val parameterBeans = bean.ParameterItems
            var isCheckPass = true

            //未到达最小值的次数
            var error_hdmi_num = 0
            //最小值
            var error_hdmi_min_value = -1
            for (it in parameterBeans) {
                //不可编辑的不用处理
                if(!it.IsCanEdited){
                    continue
                }
                val mMin = it.MinValue.toFloat()
                val mMax = it.MaxValue.toFloat()
                // An edited value takes precedence over the stored value.
                val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                //数值
                if (TextUtils.isEmpty(currentValue) || (it.ValueType == "枚举" || it.ValueType == "字符串")){
                    if (it.ValueType == "字符串"){
                        val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                        // The limit is in UTF-8 bytes, not characters: three CJK characters take 9
                        // bytes.
                        val byteSize = currentValue.toByteArray(Charsets.UTF_8).size
                        if (byteSize > it.ParameterSize){
                            val itemName = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name
                            val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                            Toaster.showLong(getResString(R.string.write_error_tip1, "write_error_tip1", parentName, itemName))
                            return
                        }
                    }
                } else {
                    val cv = currentValue.toFloat()
                    // Both bounds are inclusive.
                    if (!(mMin <= cv && cv <= mMax)){
                        val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                        if (bean.FunctionId == 1536 || bean.FunctionId == 1544 || bean.FunctionId == 2048){
                            val itemString = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name
                            // A trailing empty piece is dropped, so "[X]abc" gives "abc", while
                            // "[X]" stays whole because only one piece is left.
                            val nameParts = itemString.split("]".toRegex()).dropLastWhile { part -> part.isEmpty() }.toTypedArray()
                            var resultName = itemString
                            if (nameParts.size > 1){
                                resultName = nameParts[1]
                            }

                            // For 1536 and 1544 a short code is prefixed, matched on Name rather
                            // than Others_Name. The first key found wins.
                            if (bean.FunctionId != 2048){
                                if (it.Name.contains("无人守候亮度")){
                                    resultName = "[AL]$resultName"
                                } else if (it.Name.contains("无人守候色温")){
                                    resultName = "[AC]$resultName"
                                } else if (it.Name.contains("渐入感应时间")){
                                    resultName = "[F1]$resultName"
                                } else if (it.Name.contains("感应亮度")){
                                    resultName = "[PL]$resultName"
                                } else if (it.Name.contains("感应色温")){
                                    resultName = "[PC]$resultName"
                                } else if (it.Name.contains("感应守候时间")){
                                    resultName = "[T2]$resultName"
                                } else if (it.Name.contains("渐出感应时间")){
                                    resultName = "[F2]$resultName"
                                } else if (it.Name.contains("无人守候时间")){
                                    resultName = "[T3]$resultName"
                                } else if (it.Name.contains("渐出到关闭时间")){
                                    resultName = "[F3]$resultName"
                                }
                            }

                            Toaster.showLong(getResString(R.string.write_error_tip1, "write_error_tip1", parentName, resultName))
                        }else{
                            val itemName = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name
                            Toaster.showLong(getResString(R.string.write_error_tip1, "write_error_tip1", parentName, itemName))
                        }
                        return
                    }
                }

                if (bean.FunctionName.contains("1-10V调光")){
                    // Items that are not editable were skipped above, so levelMode is read only
                    // from an editable offset 5.
                    if (it.Offset == 5){
                        levelMode = if (!TextUtils.isEmpty(it.editValue)) it.editValue.toInt() else it.CurrentValue.toInt()
                    }
                    if (!it.IsCanEdited){
                        //不可编辑的不管
                        continue
                    }

                    if (!it.ValueType.contains("符号数")){
                        //非符号数不用处理
                        continue
                    }

                    if (it.Offset <= 1){
                        //偏移值不大于1的不用处理
                        continue
                    }
                    val ctValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                    var ctValueFloat = ctValue.toFloat()
                    // A zero of 0f means no reference yet. If the first value is also zero, the
                    // stored CurrentValue becomes the reference and nothing is compared.
                    if (lastLevelValue == 0f){
                        if (ctValueFloat == 0f){
                            lastLevelValue = it.CurrentValue.toFloat()
                            continue
                        }
                    }else{
                        // Reference values must fall from one offset to the next: offset 4 may
                        // equal the previous value, any other offset must be strictly lower.
                        // Example: previous 80, offset 4 at 80 passes, offset 7 at 80 fails.
                        if ((it.Offset == 4 && ctValueFloat > lastLevelValue)
                            || (it.Offset != 4 && ctValueFloat >= lastLevelValue)){
                            // When offset 5 is 1, offset 6 skips the ordering check but still
                            // becomes the reference below.
                            if (levelMode == 1 && it.Offset == 6){
                                //偏移5的值为1时偏移6不做此校验
                            }else{
                                val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                                val subName = if (TextUtils.isEmpty(it.Others_Name)) it.Name else it.Others_Name

                                if (it.Offset == 4 && ctValueFloat > lastLevelValue){
                                    val string = getResString(R.string.ten_v_error_tip_parent, "ten_v_error_tip_parent", parentName, subName)
                                    Toaster.showLong(string)
                                }else{
                                    Toaster.showLong(getResString(R.string.ten_v_error_tip1_parent, "ten_v_error_tip1_parent", parentName, subName))
                                }
                                return
                            }
                        }else{
                            // A zero that passed is swapped for the stored CurrentValue before it
                            // becomes the next reference.
                            if (ctValueFloat == 0f){
                                ctValueFloat = it.CurrentValue.toFloat()
                            }
                        }
                    }

                    lastLevelValue = ctValueFloat

                }else if (bean.FunctionId == 2048){
                    // Items are read in list order, so only items after an offset 5 of "1" are
                    // checked. Offset 3 is read before that switch and sets the starting minimum
                    // for percentage items.
                    if (it.Offset == 5 && currentValue == "1"){
                        functionSw = true
                    } else if (it.Offset == 3){
                        val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                        error_hdmi_min_value = currentValue.toInt()
                    }

                    if (!functionSw){
                        continue
                    }

                    //偏移值大于5且显示范围的项
                    if (it.Offset > 5 && it.IsDisplayRange){
                        //符号数
                        if (it.ValueType.contains("符号数")){
                            val currentValue = if (!TextUtils.isEmpty(it.editValue)) it.editValue else it.CurrentValue
                            val current = currentValue.toInt()
                            // Percentage and non-percentage values form two separate
                            // non-decreasing chains. A failing value does not replace the minimum,
                            // so later items are compared with the last passing one.
                            if ("%" == it.Unit){
                                //百分比值不小于上一个时校验通过
                                if (error_hdmi_min_value == -1 || current >= error_hdmi_min_value){
                                    error_hdmi_min_value = current
                                }else{
                                    // Only the first percentage item stops here with its own
                                    // message. Later failures, and every non-percentage failure,
                                    // only clear isCheckPass and are reported after the loop.
                                    if (error_hdmi_num == 0){
                                        val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                                        Toaster.showLong(getResString(R.string.clo_start_electricity_lv_error_tip_1, "clo_start_electricity_lv_error_tip_1", parentName))
                                        return
                                    }
                                    isCheckPass = false
                                }
                                error_hdmi_num ++
                            }else{
                                //数值不小于上一个时校验通过
                                if (currentMinValue == -1 || current >= currentMinValue){
                                    currentMinValue = current
                                }else{
                                    isCheckPass = false
                                }
                            }
                        }
                    }
                }

            }

            // Reached after every parameter of this function has been checked, so one generic
            // message covers all deferred failures.
            if (!isCheckPass){
                val parentName = if (TextUtils.isEmpty(bean.Others_FunctionName)) bean.FunctionName else bean.Others_FunctionName
                Toaster.showLong(getResString(R.string.error_tip6, "error_tip6", parentName))
                return
            }

        }

        val dialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(QuickPopupConfig()
                .backpressEnable(false)
                .outSideDismiss(false)
                .autoMirrorEnable(true)
                .withShowAnimation(AnimationHelper.asAnimation()
                    .withScale(ScaleConfig.CENTER)
                    .toShow())//显示动画
                .withDismissAnimator(AnimationHelper.asAnimator()
                    .withAlpha(AlphaConfig.OUT)
                    .toDismiss())
                .gravity(Gravity.CENTER)
                .backgroundColor(R.color.black_50)
                .withClick(R.id.tv_cancel,{ _ ->  //退出写卡
                    writeDialog?.dismiss()
                    isDoWrite = false
                })
                .withClick(R.id.tv_cancel1,{ _ ->  //退出蓝牙写卡
                    writeDialog?.dismiss()
                    isDoWrite = false
                })
                .withClick(R.id.tv_write,{ _ ->  //开始写卡
                    autoWrite()
                })
            ).show()

        // The click handlers read writeDialog when clicked, which happens after this assignment.
        writeDialog = dialog
        val ivLoading = dialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        // In Bluetooth mode the tip and first cancel button are hidden, and the Bluetooth cancel
        // and write buttons are shown.
        if (mIsUseBle){//通过蓝牙写卡
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)?.visibility = View.VISIBLE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)?.visibility = View.VISIBLE
        }
        ivLoading?.let {
            Glide.with(this)
                .load(R.mipmap.ic_loading)
                .into(ivLoading)

        }

    }

}
