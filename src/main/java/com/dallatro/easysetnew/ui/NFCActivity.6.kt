package com.dallatro.easysetnew.ui

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.ui.dialog.DaliRepairDialog
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import kotlin.math.roundToInt
import razerdp.basepopup.BasePopupWindow
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup

// Part of the NFCActivity class: the copy dialog, the write dialog, the success
// feedback and the PWM write path. Members declared in other parts that this
// part calls:
//   fun setDoWritePartNum(isDoWritePartNum: Boolean)
//   fun productIdToBytes(productId: String): ByteArray
//   fun showCopyDialog(isCopy: Boolean)
//   fun writePassword(address: Int, reset: Boolean): Boolean
//   private fun showSTExceptionTip(e: STException)
//   private fun writeFuDanCurrent(electricCurrent: String)
//   private fun writeStCurrent(electricCurrent: String)
//   private fun getDutyCycle(electricCurrent: Float): Float
//   private fun computeControlFromPeriodAndPulseWidth(control: ByteArray, period: Int, pulseWidth: Int, pwmEnable: Boolean)
//   fun getViewTextOrNull(keyStr: String): String?
class NFCActivity : BaseBindingActivity<ActivityNfcBinding?>() {
    private var mDaliRepairDialog: DaliRepairDialog? = null
    internal var mJsonProductId : String = ""

    /**
     * 0表示未读写，1表示读取 2 表示读取完成 3 表示写入  4 表示写入成功
     */
    internal var mDoType = 0
    internal var mNfcVUtil: NfcVUtil? = null
    internal var mPwmTag: ST25DVPwmTag? = null
    internal var mBleToNfcFragment: BleToNfcStepFragment? = null
    private var mPowerFunctionBean: PowerFunctionBean? = null

    // 频率，占空比
    private var mFrequency = 0 // 频率
    private var mDutyCycle = 0f
    private var mIsSelectAdditional = false // 是否选择了附加功能
    private var writePwmData1 = byteArrayOf(
        0x00.toByte(),
        0x00.toByte(),
        0x00.toByte(),
        0x00.toByte()
    )
    private var pwmData1 = byteArrayOf(
        0x02.toByte(),
        0x00.toByte(),
        0x00.toByte(),
        0x00.toByte()
    )


    private var isDoWritePartNum = false

    fun showCopyDialog() {
        // 5 marks the copy/paste dialog as open. It is not one of the 0–4 states listed above, so
        // other handlers can tell it apart from an active read or write.
        mDoType = 5
        mDaliRepairDialog = DaliRepairDialog(this)
        mDaliRepairDialog?.setOnClickListener(object : DaliRepairDialog.OnClickListener{
            override fun copy(isSelectAdditional: Boolean) {
                mDoType = 1
                mIsSelectAdditional = isSelectAdditional
                mBleToNfcFragment?.setMIsSelectAdditional(mIsSelectAdditional)
                showCopyDialog(true)
            }

            // Pasting is allowed only once a read has finished (mDoType 2). Otherwise the user is
            // told to copy first, and the state is left unchanged.
            override fun paste(isSelectAdditional: Boolean) {
                mIsSelectAdditional = isSelectAdditional
                mBleToNfcFragment?.setMIsSelectAdditional(mIsSelectAdditional)
                if(mDoType == 2){
                    mDoType = 3
                    showCopyDialog(false)
                }else{
                    val string = getViewTextOrNull("copy_tip2") ?: getString(R.string.copy_tip2)
                    Toaster.showLong(string)

                }
            }

        })
        // Any way of closing the dialog drops back to the idle state 0, even mid copy or paste.
        mDaliRepairDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener(){
            override fun onDismiss() {
                mDoType = 0
            }

        })
        mDoType = 5
        mDaliRepairDialog?.showPopupWindow()
    }

    private var writeDialog: QuickPopup? = null
    private fun showWriteDialog() {
        // Back press and outside taps are disabled, so this dialog closes only through the cancel
        // buttons.
        writeDialog = QuickPopupBuilder.with(this)
            .contentView(R.layout.dialog_nfc_write)
            .config(QuickPopupConfig()
                .backpressEnable(false)
                .outSideDismiss(false)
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
                .withClick(R.id.tv_cancel, {
                    writeDialog?.dismiss()
                })
                .withClick(R.id.tv_cancel1, {
                    writeDialog?.dismiss()
                })
                .withClick(R.id.tv_write, {
                    // Nothing is written without a product id. Block 2 is written only after
                    // writePassword(0, false) succeeds.
                    if(mJsonProductId.isNotEmpty()){
                        val data = productIdToBytes(mJsonProductId)
                        if(writePassword(0,false)){
                            App.myTag?.writeBytes(2,data)
                            showSuccess()
                        }

                    }
                })
            )
            .show()
        // Closing the dialog clears the part-number write mode that is switched on just below.
        writeDialog?.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                setDoWritePartNum(false)
            }

        })
        isDoWritePartNum = true
        val imageView = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        imageView?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
    }


    internal fun showSuccess() {
        // This may be called from the NFC write path, so view updates are posted to the UI thread.
        // If writeDialog was never shown, the title and icon updates are skipped but the toast
        // still shows.
        runOnUiThread(Runnable {
            writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility = View.GONE
            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                text = getViewTextOrNull("writing_success")?:getString(R.string.writing_success)
                // After 1000 ms the title returns to the waiting prompt, ready for the next tag.
                postDelayed(Runnable {
                    text = getViewTextOrNull("nfc_write_wait") ?: getString(R.string.nfc_write_wait)
                }, 1000)
            }

            val string = getViewTextOrNull("writing_success") ?: getString(R.string.writing_success)
            showSuccessToast(string)

        }) // 更新UI状态

        // Vibration is off unless enabled in preferences. The sound defaults to on.
        if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
            VibrateUtils.vibrate(1000)
        }
        if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
            this.startService(
                Intent(
                    this,
                    RingtoneService::class.java
                )
            )
        }
    }

    internal fun writePwm() {
        // Manufacturer type 2 writes through NfcV memory blocks; any other type writes one ST25DV
        // PWM control block and needs mPwmTag.
        LogUtils.e("writePwm", App.mManufacturerType)
        if (App.mManufacturerType == 2) {
            runOnUiThread(Runnable {
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                    View.VISIBLE
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getViewTextOrNull("nfc_write_operation") ?: getString(R.string.nfc_write_operation)
                }

            })
            // At least three parameter items are required. Item 0 is the frequency and item 1 the
            // duty cycle. A non-empty edited value overrides the current value. A non-numeric
            // value makes toFloat throw NumberFormatException.
            if (mPowerFunctionBean != null
                && mPowerFunctionBean!!.ParameterItems != null
                && mPowerFunctionBean!!.ParameterItems.size > 2
            ) {
                val pwmFqBean = mPowerFunctionBean!!.ParameterItems[0]
                val pwmZkbBean = mPowerFunctionBean!!.ParameterItems[1]
                val pwmFq: String =
                    if (TextUtils.isEmpty(pwmFqBean.editValue)
                    ) pwmFqBean.CurrentValue else pwmFqBean.editValue
                val pwmZkb: String =
                    if (TextUtils.isEmpty(pwmZkbBean.editValue)
                    ) pwmZkbBean.CurrentValue else pwmZkbBean.editValue

                mDutyCycle = getDutyCycle(pwmZkb.toFloat())
                mFrequency = pwmFq.toFloat().toInt()
                val pwmMap: Map<Int, Int> = mapOf(
                    0 to 0x00000040,
                    1 to 0x00000100,
                    2 to 0x00000400,
                    3 to 0x00001000,
                    4 to 0x00000040,
                    5 to 0x00000100,
                    6 to 0x00000400,
                )
                // Frequencies 0..6 are indices to a full-scale count. Any other value writes
                // nothing and shows no result. The duty count is full scale times duty / 100,
                // rounded; for example index 2 (1024) at 50 gives 512.
                if (pwmMap.containsKey(mFrequency)) {
                    // 占空比
                    var color = pwmMap.get(mFrequency)!!
                    var result = ((color * mDutyCycle) / 100).roundToInt()

                    val valueIn1To4 = Utils.shortToByteBig(result.toShort())
                    // The duty count goes into writePwmData1 at offset 2.
                    writePwmData1.writeByteArrayLE(valueIn1To4, 2)
                    val nfcVUtil =
                        mNfcVUtil
                    if (nfcVUtil != null) {
                        // Byte 0 of pwmData1 carries the frequency index, and bytes 1..3 stay 0.
                        pwmData1.set(0, mFrequency.toByte())

                        val writeStatus1 = nfcVUtil.writeMemory(244, writePwmData1)
                        val writeStatus2 = nfcVUtil.writeMemory(245, pwmData1)

                        // Success needs both blocks, 244 and 245, to be written.
                        if (writeStatus1 && writeStatus2) {
                            writeFuDanCurrent(pwmZkb)
                            showSuccess()
                        } else {
                            var pwdBytes = byteArrayOf(
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte(),
                                "00".toInt(16).toByte()
                            )
                            // On failure, the password is presented. If the tag rejects it, the
                            // same bytes are written to block 229. Both blocks are then retried
                            // once; a second failure ends in the error toast.
                            if (!nfcVUtil.presentPwd(pwdBytes)) {
                                nfcVUtil.writeMemory(229, pwdBytes)
                            }
                            val retryStatus1 = nfcVUtil.writeMemory(244, writePwmData1)
                            val retryStatus2 = nfcVUtil.writeMemory(245, pwmData1)
                            if (retryStatus1 && retryStatus2) {
                                writeFuDanCurrent(pwmZkb)
                                showSuccess()
                            } else {
                                val string = getViewTextOrNull("write_fail_tip") ?: getString(R.string.write_fail_tip)
                                showErrorToast(string)
                            }
                        }

                        // This logs the first-attempt statuses, not the retry results.
                        LogUtils.e(
                            "mManufacturerType-----",
                            writePwmData1.toHexString(true),
                            writeStatus1,
                            pwmData1.toHexString(true),
                            writeStatus2,
                            pwmZkb,
                            mDutyCycle,
                            result
                        )
                    }


                }
            }
        } else {
            if (mPwmTag != null) {
                runOnUiThread(Runnable {
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.visibility =
                        View.VISIBLE
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                        text = getViewTextOrNull("nfc_write_operation") ?: getString(R.string.nfc_write_operation)
                    }

                })
                if (mPowerFunctionBean != null
                    && mPowerFunctionBean!!.ParameterItems != null
                    && mPowerFunctionBean!!.ParameterItems.size > 2
                ) {
                    val pwmFqBean = mPowerFunctionBean!!.ParameterItems[0]
                    val pwmZkbBean = mPowerFunctionBean!!.ParameterItems[1]
                    val pwmFq: String =
                        if (TextUtils.isEmpty(pwmFqBean.editValue)
                        ) pwmFqBean.CurrentValue else pwmFqBean.editValue
                    val pwmZkb: String =
                        if (TextUtils.isEmpty(pwmZkbBean.editValue)
                        ) pwmZkbBean.CurrentValue else pwmZkbBean.editValue

                    mDutyCycle = getDutyCycle(pwmZkb.toFloat())
                    // This table differs from the NfcV one at index 5 (0xCE4 instead of 0x100).
                    val pwmMap: Map<Int, Int> = mapOf(
                        0 to 0x00000040,
                        1 to 0x00000100,
                        2 to 0x00000400,
                        3 to 0x00001000,
                        4 to 0x00000040,
                        5 to 0x00000CE4,
                        6 to 0x00000400,
                    )

                    mFrequency = pwmFq.toFloat().toInt()
                    // Values below 64 are indices into pwmMap, larger values are the frequency itself
                    var pwmFrequency = 0x00000CE4
                    // 0xCE4 stays as the fallback when an index below 64 is not in the table.
                    if (mFrequency < 64) {
                        if (pwmMap.containsKey(mFrequency) && pwmMap.get(mFrequency) != null) {
                            pwmFrequency = pwmMap.get(mFrequency)!!
                        }
                    } else {
                        pwmFrequency = mFrequency
                    }


                    // pwmFrequency is never zero here. Table values are non-zero, and direct
                    // values are at least 64. The period is 16,000,000 / pwmFrequency with integer
                    // division; for example, 0x1000 (4096) gives 3906, and a duty of 25 then gives
                    // a pulse width of 976.5, rounded to 977.
                    val frequency = 16 * 1000 * 1000 / pwmFrequency
                    val fractionOnDuration = frequency * mDutyCycle / 100
                    try {
                        val control = ByteArray(4)
                        computeControlFromPeriodAndPulseWidth(
                            control,
                            frequency,
                            fractionOnDuration.roundToInt(),
                            true
                        )
                        LogUtils.e(
                            "writePwm---------",
                            pwmFq, pwmFrequency,
                            control.toHexString(true)
                        )
                        (mPwmTag)?.writeSingleBlock(248, control)
                        writeStCurrent(pwmZkb)
                        showSuccess()

                    } catch (e: STException) {
                        // A tag leaving the field gets its own message, and memory write errors
                        // use the shared ST tip. Everything else falls back to a generic update
                        // error.
                        when (e.error) {
                            STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> {
                                val string = getViewTextOrNull("tag_not_in_the_field") ?: getString(R.string.tag_not_in_the_field)
                                showErrorToast(string)
                            }
                            STException.STExceptionCode.MEMORY_WRITE_ERROR -> {
                                showSTExceptionTip(e)
                            }
                            else -> {
                                e.printStackTrace()
                                val string =
                                    getViewTextOrNull("error_while_updating_the_tag") ?: getString(R.string.error_while_updating_the_tag)
                                showErrorToast(string)
                            }
                        }
                    }

                }
            }
        }
    }

}
