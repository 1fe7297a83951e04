package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.utils.RingtoneService
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import com.hjq.toast.Toaster
import com.st.st25sdk.STException
import kotlinx.coroutines.delay
import razerdp.widget.QuickPopup
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import kotlin.math.roundToInt

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    private var mBuffer: ByteArray? = null
    private var mHasSendCount = 0
    private var mIsUseBle = false
    private var mSelectCount = 0
    private var writeDialog: QuickPopup? = null
    private var writeError = false
    private lateinit var mFunctionAdapter: FunctionAdapter
    private var mFunctionList: List<PowerFunctionBean> = ArrayList()
    private val startAddressSelectArray = ArrayList<Int>()

    //功能项大小选中数组
    private val funSizeSelectArray = ArrayList<Int>()
    private var mDoNFCType: Int = 0

    /**
     * Writes the selected function items to the NFC tag (or sends them over BLE),
     * verifying each written block and reporting the result in the write dialog.
     */
    private suspend fun writeNfcData(allData: ByteArray?) {
        // Both lists are rebuilt on every run, so they only ever hold the items selected in this
        // write.
        startAddressSelectArray.clear()
        funSizeSelectArray.clear()
        var mWritePasswordOk = false
        var mStartAddressArr = 0
        var mWriteSuccessCount = 0
        // A return inside this inline forEach leaves writeNfcData itself, so any failure stops all
        // later items from being written.
        mFunctionList.forEach { powerFunctionBean ->
            mDoNFCType = 1
            if (powerFunctionBean.isSelect) {
                // The password is written once, before the first selected item. If it fails, every
                // selected item is skipped, the success count stays short of mSelectCount, and no
                // success message appears.
                if (!mWritePasswordOk) {
                    mWritePasswordOk = writePassword(powerFunctionBean.starAddress, false)
                }
                if (mWritePasswordOk) {
                    startAddressSelectArray.add(powerFunctionBean.starAddress)
                    funSizeSelectArray.add(powerFunctionBean.FunctionSize)
                    val startAddress = powerFunctionBean.starAddress
                    // Remembers the first selected start address, which is used to write the
                    // password again after the loop. Zero means "unset", so an item at address 0
                    // would be replaced by the next one.
                    if (mStartAddressArr == 0) mStartAddressArr = powerFunctionBean.starAddress
                    var functionSize = powerFunctionBean.FunctionSize
                    // When allData is null, bytes is null and the read-failure branch below ends
                    // the whole write.
                    val bytes = allData?.readByteArrayBE(startAddress, functionSize)
                    //需要写到NFC的数据
                    //写NFC数据
                    if (bytes != null) {
                        //读取功能项
                        //获取功能项数据
                        // byte offset of the current item inside the function block
                        var offset = 0
                        // Items are laid out back to back, so offset is the running sum of
                        // ParameterSize. The last item is treated as the checksum byte.
                        powerFunctionBean.ParameterItems.forEachIndexed { index, item ->
                            LogUtils.e("write", item.Name, startAddress, offset, item.ParameterSize, bytes[offset].toInt() and 0xFF)
                            if (index == powerFunctionBean.ParameterItems.size - 1) {
                                LogUtils.e("校验和-----", bytes.toHexString(true))
                                // This runs on the last item, after every earlier edit is already
                                // in bytes. The checksum covers all bytes except the final one.
                                bytes[functionSize - 1] = Utils.getCheckSum(bytes.readByteArrayBE(0, bytes.size - 1))
                            } else {
                                if (item.IsCanEdited && item.IsDisplay) {
                                    // An empty edit falls back to the current value.
                                    var mParamValue = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue

                                    LogUtils.e("write IsDisplay", item.Name, mParamValue, startAddress, offset, item.ParameterSize)
                                    if ("字符串" == item.ValueType) {
                                        // For these names, the ASCII text goes into a zero-filled
                                        // buffer of the full item size. The whole buffer is
                                        // reversed before writing, so the fill bytes end up in
                                        // front.
                                        if ("灯具颜色" == item.Name || "灯具标识" == item.Name || "光照分布" == item.Name || "服务器IP" == item.Name) {
                                            val byteArray = ByteArray(item.ParameterSize)
                                            byteArray.writeByteArrayBE(mParamValue.toByteArray(Charsets.US_ASCII))
                                            bytes.writeByteArrayLE(byteArray.reversedArray(), offset, item.ParameterSize)
                                        } else {
                                            bytes.writeByteArrayLE(mParamValue.toByteArray(Charsets.US_ASCII), offset, item.ParameterSize)
                                        }
                                    } else {
                                        //先取出原始值
                                        //除以scale
                                        if (TextUtils.isEmpty(mParamValue)) mParamValue = if (TextUtils.isEmpty(item.Default)) "0" else item.Default
                                        // A trailing dot is dropped: "12." becomes "12", and "."
                                        // alone becomes "0".
                                        if (mParamValue.endsWith(".")) {
                                            mParamValue = if (mParamValue.length <= 1) {
                                                "0"
                                            } else {
                                                mParamValue.dropLast(1)
                                            }
                                        }
                                        // Time values are hours converted to seconds, e.g. "1.5"
                                        // gives 5400.
                                        val mFloatVal: Int = if ("时间" == item.ValueType) {
                                            (mParamValue.toFloat() * 3600).roundToInt()
                                        } else {
                                            // The entered value is divided by Scale to 2 decimals,
                                            // then truncated, e.g. "12.5" with Scale 0.1 gives
                                            // 125. A Scale of 0 makes divide throw
                                            // ArithmeticException.
                                            BigDecimal(mParamValue).divide(BigDecimal.valueOf(item.Scale.toDouble()), 2, RoundingMode.HALF_UP).toInt()
                                        }
                                        // Items wider than 4 bytes store the unscaled integer part
                                        // ("12.7" becomes "12") as BigInteger's minimal
                                        // two's-complement bytes.
                                        if (item.ParameterSize > 4) {
                                            LogUtils.e("write", item.Name, mParamValue, item.Scale, item.CurrentValue, item.editValue)
                                            mParamValue = if (mParamValue.split('.').size > 1) {
                                                mParamValue.split('.')[0]
                                            } else mParamValue
                                            val read = BigInteger(mParamValue, 10).toByteArray()
                                            bytes.writeByteArrayLE(read, offset, item.ParameterSize)
                                        } else {
                                            var size = item.ParameterSize
                                            var read: ByteArray?
                                            if (mFloatVal > -256 && mFloatVal < 256) {
                                                read = ByteArray(item.ParameterSize)
                                                when (size) {
                                                    1 -> read.writeInt8(mFloatVal)
                                                    2 -> read.writeInt16BE(mFloatVal)
                                                    // BigInteger gives the minimal two's-complement
                                                    // form, so 200 becomes the two bytes 0x00 0xC8, not
                                                    // three.
                                                    3 -> read = BigInteger(mFloatVal.toString(), 10).toByteArray()
                                                    else -> read.writeInt32BE(mFloatVal)
                                                }
                                                bytes.writeByteArrayLE(read, offset, size)
                                                LogUtils.e("write122", mParamValue, mFloatVal, read.toHexString(false), BigInteger(read))
                                            } else {
                                                // The minimal two's-complement form has a sign byte,
                                                // e.g. 40000 gives 0x00 0x9C 0x40.
                                                val toByteArray = BigInteger.valueOf(mFloatVal.toLong()).toByteArray()
                                                if (size < toByteArray.size) {
                                                    // keep only the lowest-order bytes that fit into the item
                                                    size -= 1
                                                    read = ByteArray(item.ParameterSize)
                                                    val bytes1 = BigInteger.valueOf(mFloatVal.toLong()).toByteArray()
                                                    var srcIndex = toByteArray.size - 1
                                                    for (i in size downTo 0) {
                                                        read[i] = bytes1[srcIndex]
                                                        srcIndex--
                                                    }
                                                    bytes.writeByteArrayBE(read.reversedArray(), offset, item.ParameterSize)
                                                } else {
                                                    val byteArray = ByteArray(item.ParameterSize)
                                                    // Places the value at offset size minus its length,
                                                    // so it ends on the item's last byte and the leading
                                                    // bytes stay zero.
                                                    byteArray.writeByteArrayBE(toByteArray, size - toByteArray.size, toByteArray.size)
                                                    bytes.writeByteArrayLE(byteArray, offset, size)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            offset += item.ParameterSize
                        }

                        try {
                            // Over BLE the tag is not touched here. Only the App.mBuffer copy is
                            // updated, and sendBleData sends it after the loop.
                            if (!mIsUseBle) {
                                //数据不在范围时重新计算校验和
                                if (getItemInfo(powerFunctionBean, bytes)) {
                                    bytes[functionSize - 1] = Utils.getCheckSum(bytes.readByteArrayBE(0, bytes.size - 1))
                                    LogUtils.e("----getItemInfo----", "数据不在范围")
                                }
                                LogUtils.e("----writeBytes----", powerFunctionBean.starAddress, bytes.toHexString())
                                // Each block is read back and compared. A mismatch gets one
                                // rewrite, and a second mismatch reports failure and stops the
                                // whole write.
                                App.myTag?.writeBytes(powerFunctionBean.starAddress, bytes)
                                powerFunctionBean.isVerifyError = false
                                val readBytes = App.myTag?.readBytes(powerFunctionBean.starAddress, bytes.size)
                                if (readBytes == null || !readBytes.contentEquals(bytes)) {

                                    App.myTag?.writeBytes(powerFunctionBean.starAddress, bytes)
                                    powerFunctionBean.isVerifyError = false
                                    val retryReadBytes = App.myTag?.readBytes(powerFunctionBean.starAddress, bytes.size)
                                    if (retryReadBytes == null || !retryReadBytes.contentEquals(bytes)) {
                                        runOnUiThread {
                                            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                                                text = getResString(R.string.write_fail, "write_fail", getResString(R.string.write_data_error, "write_data_error"))
                                                setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                                            }
                                            Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                                        }
                                        return
                                    }
                                }
                                // Edits become CurrentValue only after a verified write. The
                                // checksum item is skipped.
                                mWriteSuccessCount++
                                powerFunctionBean.ParameterItems.forEachIndexed { index, item ->
                                    if (index != powerFunctionBean.ParameterItems.size - 1) {
                                        if (!TextUtils.isEmpty(item.editValue)) {
                                            item.CurrentValue = item.editValue
                                        }
                                    }
                                }
                                powerFunctionBean.isChange = false
                            }
                            //写完反写基设
                            val buffer = App.mBuffer
                            // The bounds check keeps the copy into App.mBuffer inside the buffer
                            // when it is shorter than this block's end.
                            if (buffer != null && buffer.size >= powerFunctionBean.starAddress + bytes.size) {
                                for (index in bytes.indices) {
                                    buffer[powerFunctionBean.starAddress + index] = bytes[index]
                                }
                            }

                        } catch (e: STException) {
                            // Any tag exception aborts the remaining items as well.
                            showSTExceptionTip(e)
                            return
                        }

                    } else {
                        runOnUiThread {
                            writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                                text = getResString(R.string.write_fail, "write_fail", getResString(R.string.read_fail, "read_fail"))
                                setTextColor(ContextCompat.getColor(this@NFCDataActivity, R.color.red))
                            }
                            Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
                        }
                        return
                    }
                }
            }

        }
        if (mIsUseBle) {
            mHasSendCount = 0
            sendBleData()
        } else {
            if (writeError) {
                writePassword(mStartAddressArr, true)
            }
            //校验读写数据
            if (mWriteSuccessCount != mSelectCount) return
            LogUtils.e("--it.starAddress---", System.currentTimeMillis())

            // The wait is 388 ms per item, capped at 1000 ms from three items on, e.g. two items
            // wait 776 ms.
            if (mSelectCount < 3) {
                delay(388L * mSelectCount)
            } else delay(1000L)
            LogUtils.e("--it.starAddress---1111", System.currentTimeMillis())

            runOnUiThread {
                mFunctionAdapter.notifyDataSetChanged()
                writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.apply {
                    visibility = View.GONE
                }
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    setTextColor(
                        ContextCompat.getColor(this@NFCDataActivity, R.color.white_black)
                    )
                }
                writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)?.apply {
                    text = getResString(R.string.writing_success, "writing_success")
                    postDelayed({
                        onWriteSuccessDelayed(this, this@NFCDataActivity)
                    }, 1000)
                }
                Toaster.showLong(getResString(R.string.writing_success, "writing_success"))
            }
            // Vibration is off unless enabled, while the sound tip defaults to on.
            if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                VibrateUtils.vibrate(1000)
            }
            if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                startService(Intent(this, RingtoneService::class.java))
            }
        }
    }
}
