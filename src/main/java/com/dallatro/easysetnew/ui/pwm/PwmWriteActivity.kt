/*
 * Every write path reads each selected function's first two items, preferring editValue over
 * CurrentValue. It treats item 0 as a pulse index and item 1 as a current, and converts the
 * current into a duty cycle with getDutyCycle over mElectricArray and mDutyCycleArray. The pulse
 * index then picks a step count that sets the period, and the duty share of it gives the pulse
 * width. NFC paths report success once, and only when the number of written functions equals
 * mSelectCount. The BLE path leaves the result to later EventBus events. The subclass must fill
 * the function list, mSelectCount, both tables and a tag handle before calling autoWrite.
 */
package com.dallatro.easysetnew.ui.pwm

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.VibrateUtils
import com.bumptech.glide.Glide
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.utils.NFCUtils
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.st.st25sdk.STException
import com.st.st25sdk.type5.STType5PasswordInterface
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.basepopup.QuickPopupBuilder
import razerdp.basepopup.QuickPopupConfig
import razerdp.util.animation.AlphaConfig
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig
import razerdp.widget.QuickPopup

/**
 * NFCPwmActivity's PWM write, moved here unchanged so that NFCPwmFuncActivity writes its one
 * function the same way: the write dialog, then for each selected function of mFunctionList
 * either ST25DVPwmTag block 248 + the current at mPwmCurrentAddress, or (App.mManufacturerType 2)
 * NfcV blocks 244/245 + the current, or over BLE EventBus type 1 once the device confirmed
 * mProductID (types 4 and 5; 2 and 3 report the result). Subclasses register with EventBus and
 * name the list adapter that a write refreshes (mFunctionAdapter).
 */
abstract class PwmWriteActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {
    abstract val mFunctionAdapter: RecyclerView.Adapter<*>
    /**
     * Only functions with isSelect are written, and success is measured against mSelectCount, so
     * the two must agree.
     */
    var mFunctionList: MutableList<PowerFunctionBean> = arrayListOf()
    /**
     * Set by the subclass once an NfcV tag is connected. While it is null, the type-2 path writes
     * nothing and never reports success.
     */
    var mNfcVUtil: NfcVUtil? = null
    var mPwmTag: ST25DVPwmTag? = null
    var isDoWrite = false
    protected var mSelectCount = 0
    protected var mProductID: String = ""  //PID
    /**
     * While true, product id replies (type 5) are ignored.
     */
    protected var isStop = false
    /**
     * Sent as block 245 on type-2 tags and as the second array over BLE. Its byte 0 is overwritten
     * with the pulse index before each use.
     */
    var pwmData1: ByteArray? = null
    protected var mIsUseBle = false
    protected val mDutyCycleArray: MutableList<Float> = arrayListOf()
    protected val mElectricArray: MutableList<Float> = arrayListOf()
    /**
     * Byte address of the current. 52 maps to block 13, offset 0.
     */
    protected var mPwmCurrentAddress = 52
    var writeDialog: QuickPopup? = null
    /**
     * Set by a matching type 5 reply and cleared by type 2 or 3, so every new BLE write asks for
     * the product id again.
     */
    private var misGetProductId = false
    /**
     * Set when a block is locked or when a password step throws. It limits writePassword to one
     * fallback attempt and triggers the password rewrite after the ST loop.
     */
    private var writeError = false

    internal fun autoWrite() {  //写入操作
        // The first BLE call only asks for the product id. A matching type 5 reply in busReceive
        // calls autoWrite again, this time with misGetProductId set.
        if (mIsUseBle && !misGetProductId) {
            EventBus.getDefault().post(EventBusBean(4, null))
            return
        }
        if (mIsUseBle) {
            // Dialog changes go through runOnUiThread so they are safe from whichever thread
            // autoWrite is called on.
            runOnUiThread {
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ?.setVisibility(View.VISIBLE)
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    ?.text = getResString(R.string.nfc_write_operation, "nfc_write_operation")
            }
            mFunctionList.forEach { it ->
                if (it.isSelect) {
                    // Functions with fewer than three parameter items are skipped without any
                    // message.
                    if (it.ParameterItems != null && it.ParameterItems.size > 2) {
                        val item0 = it.ParameterItems[0]
                        val item1 = it.ParameterItems[1]
                        val pulse: String =
                            if (TextUtils.isEmpty(item0.editValue)) {
                                item0.CurrentValue
                            } else {
                                item0.editValue
                            }
                        val duty: String =
                            if (TextUtils.isEmpty(item1.editValue)) {
                                item1.CurrentValue
                            } else {
                                item1.editValue
                            }
                        if (App.mManufacturerType == 2) {
                            val dutyCycle = getDutyCycle(duty.toFloat())
                            val time1: Int =
                                pulse.toFloat().toInt()
                            // The pulse index 0 to 6 selects a step count. An index outside the
                            // map sends nothing for that function.
                            val map = mapOf(
                                0 to 64,
                                1 to 256,
                                2 to 1024,
                                3 to 4096,
                                4 to 64,
                                5 to 256,
                                6 to 1024
                            )
                            if (map.containsKey(time1)) {
                                val value = map[time1]!!
                                // Example: index 2 selects 1024, and a 50 % duty cycle gives 512.
                                // Rounded to a Short, this goes from offset 2 into pwmData2 via
                                // writeByteArrayLE.
                                val value0 = value * dutyCycle / 100
                                val value1 = value0.roundToInt().toShort()
                                val pwmData2 = byteArrayOf(0x00, 0x00, 0x00, 0x00)
                                val data3 = Utils.shortToByteBig(value1)
                                pwmData2.writeByteArrayLE(data3, 2)
                                pwmData1?.let { data ->
                                    data[0] = time1.toByte()
                                }
                                // The raw current string travels with both arrays in a type 1
                                // event marked as PWM.
                                val busBean = EventBusBean(1, pwmData2, pwmData1, duty)
                                busBean.isPwm = true
                                EventBus.getDefault().post(busBean)
                            }
                        } else {
                            val dutyCycle = getDutyCycle(duty.toFloat())
                            var time: Int =
                                pulse.toFloat().toInt()
                            val map = mapOf(
                                0 to 64,
                                1 to 256,
                                2 to 1024,
                                3 to 4096,
                                4 to 64,
                                5 to 3300,
                                6 to 1024
                            )

                            // An index outside the map is used directly as the step count.
                            if (map.containsKey(time)) {
                                time = map[time]!!
                            }
                            // Example: index 2 maps to 1024, and 1 000 000 000 / (62.5 × 1024) =
                            // 15625. With a 40 % duty cycle the pulse width becomes 6250.
                            val frequency = (1_000_000_000 / (62.5 * time)).toInt()
                            val i: Float = frequency * dutyCycle / 100
                            val byteArray = ByteArray(4)
                            // Uses the same layout as computeControlFromPeriodAndPulseWidth with
                            // the output enabled. For 15625 (0x3D09) this gives byte 0 = 0x09 and
                            // byte 1 = 0x3D.
                            byteArray[1] = ((frequency and 0x7F00) shr 8).toByte()
                            byteArray[0] = (frequency and 0xFF).toByte()
                            // Infix calls evaluate left to right: mask, shift, then set bit 7. For
                            // 6250 (0x186A), byte 3 becomes 0x98 and byte 2 becomes 0x6A.
                            val i1 = ((i.roundToInt()) and 0x7F00) shr 8 or 0x80
                            byteArray[3] = i1.toByte()
                            byteArray[2] = (i.roundToInt() and 0xFF).toByte()
                            val busBean = EventBusBean(1, byteArray)
                            busBean.isPwm = true
                            EventBus.getDefault().post(busBean)
                        }
                    }
                }
            }
        } else if (App.mManufacturerType == 2) {
            runOnUiThread {
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ?.setVisibility(View.VISIBLE)
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                    ?.text = getResString(R.string.nfc_write_operation, "nfc_write_operation")
            }
            // Counts the functions whose two blocks and current were all written. showSuccess
            // reports only when this count equals mSelectCount.
            var isWriteCount = 0
            mFunctionList.forEach { it ->
                if (it.isSelect) {
                    if (it.ParameterItems != null && it.ParameterItems.size > 2) {
                        val item0 = it.ParameterItems[0]
                        val item1 = it.ParameterItems[1]
                        val pulse: String =
                            if (TextUtils.isEmpty(item0.editValue)) {
                                item0.CurrentValue
                            } else {
                                item0.editValue
                            }
                        val duty: String =
                            if (TextUtils.isEmpty(item1.editValue)) {
                                item1.CurrentValue
                            } else {
                                item1.editValue
                            }
                        val dutyCycle = getDutyCycle(duty.toFloat())
                        val time1: Int =
                            pulse.toFloat().toInt()
                        val map = mapOf(
                            0 to 64,
                            1 to 256,
                            2 to 1024,
                            3 to 4096,
                            4 to 64,
                            5 to 256,
                            6 to 1024
                        )
                        if (map.containsKey(time1)) {
                            val value = map[time1]!!
                            val value0 = value * dutyCycle / 100
                            val value1 = value0.roundToInt().toShort()
                            val pwmData2 = byteArrayOf(0x00, 0x00, 0x00, 0x00)
                            val data3 = Utils.shortToByteBig(value1)
                            pwmData2.writeByteArrayLE(data3, 2)
                            pwmData1?.let { data ->
                                data[0] = time1.toByte()
                            }
                            mNfcVUtil?.let { mNfcVUtil ->
                                val success = mNfcVUtil.writeMemory(244, pwmData2)
                                val success2 = mNfcVUtil.writeMemory(245, pwmData1)
                                if (success && success2) {
                                    writeFuDanCurrent(duty)
                                    isWriteCount++
                                } else {
                                    // Placeholder tag password
                                    val pwd = byteArrayOf(
                                        "00".toInt(16).toByte(),
                                        "00".toInt(16).toByte(),
                                        "00".toInt(16).toByte(),
                                        "00".toInt(16).toByte()
                                    )
                                    // If presenting the password fails, the password is written to
                                    // block 229. Then both data blocks are retried once.
                                    if (!mNfcVUtil.presentPwd(pwd)) {
                                        mNfcVUtil.writeMemory(229, pwd)
                                    }
                                    val success0 = mNfcVUtil.writeMemory(244, pwmData2)
                                    val success1 = mNfcVUtil.writeMemory(245, pwmData1)
                                    if (success0 && success1) {
                                        writeFuDanCurrent(duty)
                                        isWriteCount++
                                    } else {
                                        // A failed retry shows a toast and leaves the count short,
                                        // so no success is reported for this write.
                                        showErrorToast(getResString(R.string.write_fail_tip, "write_fail_tip"))
                                    }
                                }
                                LogUtils.e("mManufacturerType-----", pwmData2.toHexString(true), success, pwmData1?.toHexString(true), success2)
                            }

                        }

                    }
                }
            }
            // Called once after all functions, and reports only when every selected function was
            // written.
            showSuccess(isWriteCount)
        } else {
            // The ST path needs mPwmTag. Without it nothing happens and the dialog keeps waiting.
            mPwmTag?.let { mPwmTag ->
                runOnUiThread {
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                        ?.setVisibility(View.VISIBLE)
                    writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                        ?.text = getResString(R.string.nfc_write_operation, "nfc_write_operation")
                }
                var isWriteCount = 0
                for (functionItem in mFunctionList) {
                    if (!functionItem.isSelect) continue
                    // The password of the area holding starAddress is presented first. A function
                    // whose password step fails is skipped and stays uncounted.
                    if (!writePassword(functionItem.starAddress, false)) {
                        continue
                    }
                    if (functionItem.ParameterItems != null && functionItem.ParameterItems.size > 2) {

                        val item0 = functionItem.ParameterItems[0]
                        val item1 = functionItem.ParameterItems[1]
                        val pulse: String =
                            if (TextUtils.isEmpty(item0.editValue)) {
                                item0.CurrentValue
                            } else {
                                item0.editValue
                            }
                        val duty: String =
                            if (TextUtils.isEmpty(item1.editValue)) {
                                item1.CurrentValue
                            } else {
                                item1.editValue
                            }
                        val dutyCycle = getDutyCycle(duty.toFloat())
                        var time: Int =
                            pulse.toFloat().toInt()
                        val map = mapOf(
                            0 to 64,
                            1 to 256,
                            2 to 1024,
                            3 to 4096,
                            4 to 64,
                            5 to 3300,
                            6 to 1024
                        )
                        if (map.containsKey(time)) {
                            time = map[time]!!
                        }
                        val frequency = (1_000_000_000 / (62.5 * time)).toInt()
                        val i: Float = frequency * dutyCycle / 100
                        try {
                            val bArr = ByteArray(4)
                            // The frequency value is the period, and the duty share of it is the
                            // pulse width, with the output bit set.
                            computeControlFromPeriodAndPulseWidth(bArr, frequency, i.roundToInt(), true)
                            mPwmTag.writeSingleBlock(248, bArr)
                            // writeStCurrent can throw too. In that case block 248 is already
                            // written, but the function is not counted.
                            writeStCurrent(duty)
                            isWriteCount++
                        } catch (e: STException) {
                            when (e.error) {
                                STException.STExceptionCode.TAG_NOT_IN_THE_FIELD -> ToastUtils.showLong(
                                    getResString(
                                        R.string.tag_not_in_the_field,
                                        "tag_not_in_the_field"
                                    )
                                )
                                // A locked block only sets writeError. The rewrite happens after
                                // the loop.
                                STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED -> {
                                    writeError = true
                                }
                                else -> {
                                    e.printStackTrace()
                                    ToastUtils.showLong(
                                        getResString(
                                            R.string.error_while_updating_the_tag,
                                            "error_while_updating_the_tag"
                                        )
                                    )
                                }
                            }
                        }

                    }
                }
                // After a lock error, the reset branch of writePassword writes the password for
                // the area of address 0, which also clears writeError.
                if (writeError) {
                    writePassword(0, true)
                }
                // Success is reported only when every selected function was written. A partial
                // write leaves the dialog loading with no message.
                if (isWriteCount == mSelectCount) {
                    runOnUiThread {
                        mFunctionAdapter.notifyDataSetChanged()
                        writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                            ?.setVisibility(View.GONE)
                        writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.let { tvTitle ->
                            tvTitle.text = getResString(R.string.writing_success, "writing_success")
                            tvTitle.postDelayed({
                                tvTitle.text = getResString(R.string.nfc_write_wait, "nfc_write_wait")
                            }, 1000)
                        }
                        ToastUtils.showLong(getResString(R.string.writing_success, "writing_success"))
                    }
                    // Vibration is off unless key_shock_tip is set. The ringtone plays unless
                    // key_voice_tip is set to false.
                    if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                        VibrateUtils.vibrate(1000)
                    }
                    if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                        startService(Intent(this, RingtoneService::class.java))
                    }
                    ToastUtils.showLong(getResString(R.string.writing_success, "writing_success"))
                }
            }
        }

    }

    /**
     * Fills the PWM control word from period and pulse width values.
     *
     * @param ctrl           Control word byte array with the following format :
     *                       - byte 0 : LSB period
     *                       - byte 1 : MSB period (7 bits)
     *                       - byte 2 : LSB pulse width
     *                       - byte 3 : MSB pulse width (7 bits), bit 7 enables the PWM output
     * @param period         period
     * @param pulseWidth     pulse width
     * @param pwmEnable      enable/disable the PWM output
     */
    private fun computeControlFromPeriodAndPulseWidth(
        ctrl: ByteArray?,
        period: Int,
        pulseWidth: Int,
        pwmEnable: Boolean
    ) {
        ctrl?.let { control ->
            if (control.size >= 4) {
                // Example: period 15625 (0x3D09) gives bytes 09 3D. Pulse width 6250 (0x186A) with
                // the output enabled gives 6A 98. Bits above 15 of either value are masked away.
                control[1] = ((period and 0x7F00) shr 8).toByte()
                control[0] = (period and 0xFF).toByte()

                if (pwmEnable) {
                    control[3] = ((pulseWidth and 0x7F00) shr 8 or 0x80).toByte()
                } else {
                    control[3] = ((pulseWidth and 0x7F00) shr 8).toByte()
                }
                control[2] = (pulseWidth and 0xFF).toByte()
            }
        }
    }

    private fun writeFuDanCurrent(data: String) {
        // Splits the byte address into a block and an offset. 52 gives block 13, offset 0, and 55
        // gives block 13, offset 3.
        val startAddress = mPwmCurrentAddress / 4  //地址
        val write = mPwmCurrentAddress % 4    //偏移
        val current = ByteArray(2)
        // The current string is truncated to an integer before being written as 16 bits. For
        // example, "350.7" becomes 350.
        current.writeInt16BE(data.toFloat().toInt())
        // At offset 3 the two bytes would run into the next block, so an 8-byte buffer spanning
        // two blocks is written, with the current at that offset.
        if (write > 2) {
            val block = ByteArray(8)
            block.writeByteArrayLE(current, write, 2)
            LogUtils.e("writeFuDanCurrent", data, block.toHexString(true))
            mNfcVUtil?.writeBlock(startAddress, block)
        } else {
            val block = ByteArray(4)
            block.writeByteArrayLE(current, 0, 2)
            LogUtils.e("writeFuDanCurrent", data, block.toHexString(true))
            mNfcVUtil?.writeBlock(startAddress, block)
        }
    }

    /**
     * Uses the same block and offset split as writeFuDanCurrent but writes through the ST tag. An
     * STException propagates to autoWrite's catch.
     */
    @Throws(STException::class)
    private fun writeStCurrent(data: String) {
        val startAddress = mPwmCurrentAddress / 4  //地址
        val write = mPwmCurrentAddress % 4    //偏移
        val current = ByteArray(2)
        current.writeInt16BE(data.toFloat().toInt())
        if (write > 2) {
            val block = ByteArray(8)
            block.writeByteArrayLE(current, write, 2)
            mPwmTag?.writeBlocks(startAddress, block)
        } else {
            val block = ByteArray(4)
            block.writeByteArrayLE(current, 0, 2)
            mPwmTag?.writeBlocks(startAddress, block)
        }
    }

    /**
     * A partial success does nothing, so the dialog stays in its loading state.
     */
    private fun showSuccess(success: Int) {
        if (success == mSelectCount) {
            runOnUiThread {
                mFunctionAdapter.notifyDataSetChanged()
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ?.setVisibility(View.GONE)
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.let { tvTitle ->
                    tvTitle.text = getResString(R.string.writing_success, "writing_success")
                    // After one second the title goes back to the waiting text. isDoWrite is still
                    // set, so another tag can be written.
                    tvTitle.postDelayed({
                        tvTitle.text = getResString(R.string.nfc_write_wait, "nfc_write_wait")
                    }, 1000)
                }
                ToastUtils.showLong(getResString(R.string.writing_success, "writing_success"))
            }
            if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                VibrateUtils.vibrate(1000)
            }
            if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                startService(Intent(this, RingtoneService::class.java))
            }
            ToastUtils.showLong(getResString(R.string.writing_success, "writing_success"))
        }
    }

    /**
     * Presents, or with reset writes, the password of the area that holds address. Any password
     * length other than 64 returns false, and autoWrite then skips that function.
     */
    private fun writePassword(address: Int, reset: Boolean): Boolean {
        var passwordNumber = 0
        try {
            val areaId: Int = NFCUtils.getAreaIdFromAddressInBytesForType5Tag(address)
            passwordNumber = (App.myTag as STType5PasswordInterface).getPasswordNumber(areaId)
            val passwordLength = (App.myTag as STType5PasswordInterface).getPasswordLength(passwordNumber)
            if (passwordLength == 64) {
                // Placeholder tag password
                val password = byteArrayOf(
                    "00".toInt(16).toByte(), "00".toInt(16).toByte(), "00".toInt(16).toByte(), "00".toInt(16).toByte(),
                    "00".toInt(16).toByte(), "00".toInt(16).toByte(), "00".toInt(16).toByte(), "00".toInt(16).toByte()
                )
                if (reset) {
                    LogUtils.e("writePassword-----33333333333333333")
                    writeError = false
                    (App.myTag as STType5PasswordInterface).writePassword(passwordNumber, password)
                    return true
                } else {
                    LogUtils.e("writePassword-----11111111111111111")
                    (App.myTag as STType5PasswordInterface).presentPassword(passwordNumber, password)
                    return true
                }
            }
        } catch (e: STException) {
            // Only the first STException gets one more present with a fixed 8-byte password.
            // passwordNumber is still 0 if the failure came before it was read. Because writeError
            // stays set afterwards, later failures only show the tip.
            if (!writeError) {
                writeError = true
                try {
                    LogUtils.e("writePassword-----2222222222222222222")
                    (App.myTag as STType5PasswordInterface).presentPassword(
                        passwordNumber,
                        byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
                    )
                    return true
                } catch (e: STException) {
                    showSTExceptionTip(e)
                }

            } else {
                showSTExceptionTip(e)
            }
        }
        return false
    }

    /**
     * Always starts the ringtone, then names the failure for known codes. Other error codes get no
     * toast.
     */
    private fun showSTExceptionTip(e: STException) {
        startService(Intent(this, RingtoneService::class.java))
        if (e.error == STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
            ToastUtils.showLong(getResString(R.string.tag_not_in_the_field, "tag_not_in_the_field"))
        } else if (e.error == STException.STExceptionCode.WRONG_SECURITY_STATUS ||
            e.error == STException.STExceptionCode.ISO15693_BLOCK_PROTECTED ||
            e.error == STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED
        ) {
            ToastUtils.showLong(getResString(R.string.no_permission, "no_permission"))
        }
    }

    /**
     * The dialog cannot be closed with back or an outside tap. Only the cancel buttons close it,
     * and both clear isDoWrite.
     */
    @SuppressLint("InflateParams")
    protected fun showWriteDialog() {
        writeDialog = QuickPopupBuilder.with(this@PwmWriteActivity)
            .contentView(R.layout.dialog_nfc_write)
            .config(
                QuickPopupConfig().backpressEnable(false)
                    .outSideDismiss(false)
                    .autoLocated(true)
                    .withShowAnimation(
                        AnimationHelper.asAnimation()
                            .withScale(ScaleConfig.CENTER)
                            .toShow()
                    )
                    .withDismissAnimator(
                        AnimationHelper.asAnimator()
                            .withAlpha(AlphaConfig.OUT)
                            .toDismiss()
                    ).gravity(Gravity.CENTER)
                    .backgroundColor(R.color.black_50)
                    .withClick(
                        R.id.tv_cancel
                    ) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                    }.withClick(
                        R.id.tv_cancel1
                    ) {
                        writeDialog?.dismiss()
                        isDoWrite = false
                    }.withClick(
                        R.id.tv_write
                    ) {
                        // The write button calls autoWrite directly, so on NFC it writes through
                        // whatever tag handle is currently set.
                        autoWrite()
                    }
            )
            .show()
        val ivLoading = writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
        // For BLE the tap hint is hidden and the cancel/write pair is shown, because the user
        // starts the write from the button instead of with a tag.
        if (mIsUseBle) {
            val tvTip = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_tip)
            val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
            val tvCancel = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel)
            val tvCancel1 = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_cancel1)
            val tvWrite = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_write)
            tvTip?.visibility = View.GONE
            tvCancel?.visibility = View.GONE
            tvCancel1?.visibility = View.VISIBLE
            tvWrite?.visibility = View.VISIBLE
            tvTitle?.text = getResString(R.string.ble_nfc_tip2, "ble_nfc_tip2")
        }
        ivLoading?.let {
            Glide.with(this).load(R.mipmap.ic_loading).into(it)
        }
    }

    // Linear interpolation of the duty cycle from the current table
    private fun getDutyCycle(electricCurrent: Float): Float {
        if (electricCurrent == 0f) return 0f
        var xi = 0f
        var x0 = 0f
        var y = mDutyCycleArray.lastOrNull() ?: 0f
        var y0 = 0f
        // Picks the first table current that is at least the requested one, together with its
        // predecessor. Example: with currents 100, 200, 300 and duty cycles 20, 50, 90, a current
        // of 150 uses 100 and 200 and gives 20 + 30 × 50 / 100 = 35. A current of 50 interpolates
        // from 0 and gives 10.
        for ((index, value) in mElectricArray.withIndex()) {
            if (electricCurrent <= value) {
                xi = value
                x0 = if (index > 0) {
                    mElectricArray[index - 1]
                } else {
                    0f
                }
                y = mDutyCycleArray[index]
                if (index > 0) {
                    y0 = mDutyCycleArray[index - 1]
                }
                break
            }
        }
        // When no table current is large enough, xi and x0 both stay 0 and the last duty cycle is
        // returned. For example, 400 gives 90. Empty tables give 0.
        if (xi == x0) return y
        val cVar = ((y - y0) / (xi - x0)) * (electricCurrent - x0) + y0
        LogUtils.e("c", cVar, "electricCurrent", electricCurrent)
        return cVar
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: EventBusBean?) {
        eventBusMsgBean?.let {
            if (it.type == 2) {
                if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                    VibrateUtils.vibrate(1000)
                }
                if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                    startService(Intent(this, RingtoneService::class.java))
                }
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)
                    ?.setVisibility(View.GONE)
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.let { tvTitle ->
                    tvTitle.text = getResString(R.string.writing_success, "writing_success")
                    tvTitle.postDelayed({
                        tvTitle.text = getResString(R.string.nfc_write_wait, "nfc_write_wait")
                    }, 1000)
                }
                ToastUtils.showShort(getResString(R.string.writing_success, "writing_success"))
                misGetProductId = false
            } else if (it.type == 3) {
                misGetProductId = false
                ToastUtils.showShort(getResString(R.string.ble_write_fail_tip, "ble_write_fail_tip"))
            } else if (it.type == 5) {
                if (!TextUtils.isEmpty(it.productId) && !isStop) {
                    // Only a matching product id starts the actual write. A mismatch shows
                    // error_tip3 and leaves misGetProductId false.
                    if (it.productId == mProductID) {
                        misGetProductId = true
                        autoWrite()
                    } else {
                        ToastUtils.showLong(getResString(R.string.error_tip3, "error_tip3"))
                    }
                }
            }
        }
    }

    /**
     * A non-empty App text for keyStr wins. A missing or empty one falls back to the string
     * resource.
     */
    protected fun getResString(resId: Int, keyStr: String): String {
        val value = App.instance?.getViewTextOrNull(keyStr)
        return if (value.isNullOrEmpty()) {
            getString(resId)
        } else {
            value
        }
    }
}
