package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.bhm.ble.BleManager
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.BleProgramEventBean
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.dialog.PasswordDialog
import com.dallatro.easysetnew.utils.KotlinUtils
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import razerdp.widget.QuickPopup
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    private var mBuffer: ByteArray? = null
    private var mIsDoWrite: Boolean = false
    private var mHasSendCount: Int = 0
    /**
     * Parallel to funSizeSelectArray: entry i of each describes packet i.
     */
    private val startAddressSelectArray: MutableList<Int> = mutableListOf()
    private val funSizeSelectArray: MutableList<Int> = mutableListOf()
    private var mUserInputPw: String? = null
    private var mDevUserPw: String? = null
    private var mUserNewPw: String? = null
    private var mUserOldPw: String? = null
    /**
     * Reset to -1 by sendBleData after the first packet carries the password.
     */
    private var mUserPwType: Int = 0 //密码类型 -1：不需要设置密码
    private var mSelectAllCount: Int = 0 //总共需要下发的次数
    private var mBleDoType: Int = 0 //3：设置密码
    private var writeDialog: QuickPopup? = null
    private var mWriteFunList: MutableList<PowerFunctionBean> = mutableListOf()
    private var mWriteIndex: Int = 0  // 写入的index
    private var mIsWriteState = 0 //写数据状态 1.正在写数据

    private fun sendBleData() {
        App.mBuffer?.let { buffer ->
            if (mHasSendCount < mSelectAllCount && mHasSendCount < startAddressSelectArray.size) {
                // Addresses are turned into 4-byte block numbers and the end block is inclusive:
                // start 10, size 6 gives blocks 2 to 4, so 3 blocks (12 bytes from byte 8) are
                // read.
                val start = startAddressSelectArray[mHasSendCount] / 4
                val end =
                    (startAddressSelectArray[mHasSendCount] + funSizeSelectArray[mHasSendCount]) / 4
                val size = end - start + 1
                val data: ByteArray = buffer.readByteArrayBE(start * 4, size * 4)
                val bus = EventBusBean(1, data)
                bus.firstDataBlock = start
                bus.writeSize = size
                if (mUserPwType > -1) {
                    if (TextUtils.isEmpty(mUserNewPw)) {
                        // With no new password this sends 16777215, which becomes "ffffff" below,
                        // one of the two values busReceive treats as no password.
                        mUserNewPw = "16777215"
                    }
                    // Set to -1 so the new password rides only on the first packet of this batch.
                    mUserPwType = -1
                    bus.mNeedSetUserPw = true
                    // toInt throws NumberFormatException on any non-digit password text.
                    val ms = Integer.toString(mUserNewPw!!.toInt(10), 16).padStart(6, '0')
                    LogUtils.e("writeUserPw11111")
                    ms.run {
                        // Inputs above 16777215 give more than six hex digits and are skipped,
                        // leaving mNeedSetUserPw true with no mUserNewPw.
                        if (length == 6) {
                            val v = KotlinUtils.hexStringToByteArray(this)
                            val pw = buffer.readByteArrayBE(8, 8)
                            pw.writeByteArrayBE(v, 3)
                            bus.mUserNewPw = pw
                        }
                    }
                }
                LogUtils.e("write--------", start, size, data.toHexString(true))
                EventBus.getDefault().post(bus)
                // Only one packet goes out per call; the next must be started by another call once
                // this one is answered.
                mHasSendCount++
            }
        }
    }

    override fun onDestroy() {
        // Drops every BLE link and event subscription before teardown so no callback reaches a
        // finished activity.
        BleManager.get().disConnectAll()
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        stopService(Intent(this, RingtoneService::class.java))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun busReceive(eventBusMsgBean: BleProgramEventBean?) {
        if (eventBusMsgBean == null) return
        if (eventBusMsgBean.type == 2) {
            if (eventBusMsgBean.funList != null && !mIsDoWrite) {
                // Blocks repeated type 2 events; it is cleared only by the timeout posted in
                // writeFunData.
                mIsDoWrite = true
                val devUserPw = mDevUserPw
                var isUsePw = true //true：需要校验用户输入的密码
                // These two device values mean no password is set, so the write starts without
                // asking.
                if (devUserPw != "16777215" && devUserPw != "000000") {
                    if (!TextUtils.isEmpty(devUserPw) && mUserPwType > -1) {
                        // A user who already gave the matching old password while changing it is
                        // not asked again.
                        if (mUserPwType == 1 && !TextUtils.isEmpty(
                                mUserOldPw
                            ) && mUserOldPw
                            == devUserPw
                        ) {
                            isUsePw = false
                        } else if (mUserPwType == 2 && !TextUtils.isEmpty(
                                mUserOldPw
                            ) && mUserOldPw
                            == devUserPw
                        ) {
                            isUsePw = false
                        }
                    }
                    if (isUsePw) {
                        if (TextUtils.isEmpty(mUserInputPw)) {
                            runOnUiThread {
                                val dialog = PasswordDialog(this@DaliProgramActivity)
                                dialog.setOnCheckPwListener { pw ->
                                    if (!TextUtils.isEmpty(pw)) {
                                        // The entered value is kept even when wrong, so the next
                                        // event goes through the mismatch branch and its toast
                                        // first.
                                        mUserInputPw = pw
                                        App.mUserInputPw = pw
                                        App.mIsInputPw = true
                                        if (!TextUtils.isEmpty(pw) && pw == devUserPw) {
                                            dialog.dismiss()
                                            writeFunData(eventBusMsgBean)
                                        } else {
                                            showWarnToast(getResString(R.string.password_error,"password_error"))
                                        }
                                    }
                                }
                                dialog.showPopupWindow()
                            }
                        } else {
                            // A cached password from an earlier entry is reused and only re-asked
                            // for when it no longer matches the device.
                            if (mUserInputPw != devUserPw) {
                                runOnUiThread {
                                    showWarnToast(getResString(R.string.password_error,"password_error"))
                                    val dialog = PasswordDialog(this@DaliProgramActivity)
                                    dialog.setOnCheckPwListener { pw ->
                                        if (!TextUtils.isEmpty(pw) && pw == devUserPw) {
                                            mUserInputPw = pw
                                            App.mUserInputPw = pw
                                            App.mIsInputPw = true
                                            dialog.dismiss()
                                            writeFunData(eventBusMsgBean)
                                        } else {
                                            showWarnToast(getResString(R.string.password_error,"password_error"))
                                        }
                                    }
                                    dialog.showPopupWindow()
                                }
                            } else {
                                writeFunData(eventBusMsgBean)
                            }
                        }
                    } else {
                        writeFunData(eventBusMsgBean)
                    }
                } else {
                    writeFunData(eventBusMsgBean)
                }
            }
        }

    }

    private fun writeFunData(eventBusMsgBean: BleProgramEventBean) {
        val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
        tvTitle?.text = getResString(R.string.nfc_write_operation, "nfc_write_operation")
        mIsWriteState = 1
        mWriteIndex = 0
        mWriteFunList.clear()
        mWriteFunList.addAll(eventBusMsgBean.funList)
        if (eventBusMsgBean.mNeedSetUserPw && eventBusMsgBean.mUserNewPw != null) {
            binding.root.postDelayed({
                if (!isFinishing) {
                    mIsDoWrite = false
                    // States 2 and 4 mean the write ended in time; any other state posts 2003 and
                    // shows the timeout.
                    if (mIsWriteState != 2) {
                        EventBus.getDefault().post(EventBusBean(2003, null))
                        tvTitle?.let {
                            if (mIsWriteState != 2 && mIsWriteState != 4)
                                it.text = getResString(R.string.operation_timed_out,"operation_timed_out")
                        }
                    }
                }
            }, (eventBusMsgBean.funList.size * 800 + 1000).toLong())
            mBleDoType = 3
            eventBusMsgBean.mUserNewPw?.let {
                // Only the password block at address 11 is sent here; startWriteFunData is not
                // called on this path.
                writeDataByAddress(11.toShort(), it)
            }
        } else {
            binding.root.postDelayed({
                if (!isFinishing) {
                    mIsDoWrite = false
                    if (mIsWriteState != 2) {
                        EventBus.getDefault().post(EventBusBean(2003, null))
                        tvTitle?.let {
                            if (mIsWriteState != 2 && mIsWriteState != 4)
                                it.text = getResString(R.string.operation_timed_out,"operation_timed_out")
                        }
                    }
                }
            }, (eventBusMsgBean.funList.size * 800).toLong())
            mBleDoType = 5
            startWriteFunData()
        }
    }

    private fun startWriteFunData() {
        if (mWriteIndex < mWriteFunList.size) {
            val bean = mWriteFunList[mWriteIndex]
            val address = bean.starAddress
            val len = bean.FunctionSize
            var bFunBuffer: ByteArray? = null
            App.mBuffer?.let {
                bFunBuffer = it.readByteArrayBE(address, len)
            }
            // Without a cached device buffer the block starts as zeros, so items that are not
            // written go out as 0.
            if (bFunBuffer == null) {
                bFunBuffer = ByteArray(len)
            }
            bFunBuffer?.let {
                val bFun = it
                LogUtils.e("write", bean.FunctionName, address, len, bFun.toHexString())
                var paraOffset = 0
                bean.ParameterItems.onEachIndexed { index, item ->
                    LogUtils.e(
                        "write",
                        item.Name,
                        address,
                        paraOffset,
                        item.ParameterSize,
                        bFun[paraOffset].toInt() and 0xFF
                    )
                    if (index == bean.ParameterItems.size - 1) {
                        // The last parameter item is always replaced by a one-byte checksum over
                        // every earlier byte of the block, so the item list must end with it and
                        // its value in the item is never used.
                        bFun[len - 1] = Utils.getCheckSum(bFun.readByteArrayBE(0, bFun.size - 1))
                    } else {
                        // Items that are hidden or read-only keep the bytes already read from the
                        // device buffer.
                        if (item.IsCanEdited && item.IsDisplay) {
                            var currentValue =
                                if (TextUtils.isEmpty(item.editValue)) {
                                    item.CurrentValue
                                } else {
                                    item.editValue
                                }
                            LogUtils.e(
                                "write IsDisplay",
                                item.Name,
                                currentValue,
                                address,
                                paraOffset,
                                item.ParameterSize
                            )
                            if ("字符串" == item.ValueType) {
                                when(item.Name){
                                    "灯具颜色", "灯具标识", "光照分布" -> {
                                        val bArray = ByteArray(item.ParameterSize)
                                        bArray.writeByteArrayBE(currentValue.toByteArray(Charsets.US_ASCII))
                                        bFun.writeByteArrayLE(bArray.reversedArray(), paraOffset, item.ParameterSize)
                                    }
                                    else -> bFun.writeByteArrayLE(currentValue.toByteArray(Charsets.US_ASCII), paraOffset, item.ParameterSize)
                                }
                            } else {
                                currentValue = if (TextUtils.isEmpty(currentValue)) {
                                    "0"
                                } else {
                                    currentValue
                                }
                                // A trailing point is dropped, "12." becomes "12" and a lone "."
                                // becomes "0", since both parsers reject it.
                                if(currentValue.endsWith(".")){
                                    currentValue = if (currentValue.length > 1) currentValue.substring(0, currentValue.length-1) else "0"
                                }
                                val curValue = if("时间" == item.ValueType){
                                    // Hours become seconds, "2" gives 7200; a decimal such as
                                    // "1.5" throws NumberFormatException here.
                                    val value = BigDecimal(currentValue.toInt() * 3600)
                                     value.toInt()
                                }else{
                                     BigDecimal(currentValue)
                                        .divide(BigDecimal.valueOf(item.Scale.toDouble()), 2, RoundingMode.HALF_UP).toInt()
                                }
                                if (item.ParameterSize > 4) {
                                    LogUtils.e(
                                        "write",
                                        item.Name,
                                        currentValue,
                                        item.Scale,
                                        item.CurrentValue,
                                        item.editValue
                                    )
                                    // Values wider than 4 bytes skip Scale: the raw decimal input
                                    // is cut at the point ("12.7" becomes 12) and its BigInteger
                                    // bytes are written.
                                    currentValue = currentValue.split('.').let { if(it.size > 1) it[0] else currentValue }
                                    val bigInt = BigInteger(currentValue, 10).toByteArray()
                                    bFun.writeByteArrayLE(bigInt, paraOffset, item.ParameterSize)
                                } else {
                                    val parameterSize = item.ParameterSize
                                    if(curValue > -256 && curValue < 256) {
                                        var bigInt : ByteArray = ByteArray(item.ParameterSize)
                                        when (parameterSize) {
                                            1 -> bigInt.writeInt8(curValue)
                                            2 -> bigInt.writeInt16BE(curValue)
                                            3 -> {
                                                // This gives BigInteger's shortest two's-complement
                                                // bytes, not three: 200 becomes 00 C8 and 5 becomes
                                                // 05.
                                                bigInt = BigInteger(curValue.toString(), 10).toByteArray()
                                            }
                                            else -> bigInt.writeInt32BE(curValue)
                                        }
                                        bFun.writeByteArrayLE(bigInt, paraOffset, parameterSize)
                                        LogUtils.e("write122", currentValue, curValue, bigInt.toHexString(false), BigInteger(bigInt))
                                    }else {
                                        val bInt = BigInteger.valueOf(curValue.toLong())
                                            .toByteArray()
                                        if (parameterSize >= bInt.size) {
                                            // 高位补0，右对齐
                                            val bArray = ByteArray(item.ParameterSize)
                                            bArray.writeByteArrayBE(bInt, parameterSize - bInt.size, bInt.size)
                                            bFun.writeByteArrayLE(bArray, paraOffset, parameterSize)
                                        } else {
                                            // 只保留低位的 parameterSize 个字节
                                            val bArray = ByteArray(item.ParameterSize)
                                            var bIndex = bInt.size - 1
                                            for (p in parameterSize - 1 downTo 0) {
                                                bArray[p] = bInt[bIndex]
                                                bIndex -= 1
                                            }
                                            bFun.writeByteArrayBE(bArray.reversedArray(), paraOffset, item.ParameterSize)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Offsets come from summing sizes, so items must be in block order and add up
                    // to len.
                    paraOffset += item.ParameterSize
                }

                // mWriteIndex is not advanced here, so the next function waits for another call.
                writeDataByAddress(bean.starAddress.toShort(), bFun)
                // Mirrors the written bytes into the shared buffer so later reads see them;
                // skipped if the block would run past its end.
                App.mBuffer?.let { b ->
                    if (b.size >= bean.starAddress + bFun.size) {
                        for (index in bFun.indices) {
                            b[bean.starAddress + index] = bFun[index]
                        }
                    }
                }
            }

        } else {
            // Also reached straight away when the function list is empty.
            mBleDoType = 8
            writeDataFinish()
        }
    }

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(
                context,
                NFCDataActivity::class.java
            )
            // File is Serializable, so it is passed under the "file" key.
            intent.putExtra("file", file)
            context.startActivity(intent)
        }

    }


}
