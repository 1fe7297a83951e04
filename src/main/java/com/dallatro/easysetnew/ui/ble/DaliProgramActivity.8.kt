package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.VibrateUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.FunctionAdapter
import com.dallatro.easysetnew.ui.NFCDataActivity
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
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import razerdp.widget.QuickPopup

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    companion object {
        fun launch(context: Context, file: File) {
            context.startActivity(
                Intent(
                    context,
                    NFCDataActivity::class.java
                ).apply {
                    putExtra("file", file)
                }
            )
        }
    }

    private var mBuffer: ByteArray? = null
    var mSelectCount = 0;
    private var mHasSendCount = 0;
    private var mIsUseBle = false;

    private var writeDialog: QuickPopup? = null
    private var writeError = false

    lateinit var mFunctionAdapter: FunctionAdapter
    lateinit var mFunctionList: MutableList<PowerFunctionBean>

    private val startAddressSelectArray = mutableListOf<Int>()
    private val funSizeSelectArray = mutableListOf<Int>()
    private var mDoNFCType = 0;


    /**
     * For each selected function whose password check passes, builds a block of FunctionSize
     * bytes, encodes the displayed parameters into it and puts a checksum in its last byte. In NFC
     * mode each block is written to the tag; in BLE mode the blocks are only mirrored into
     * App.mBuffer and then sent through sendBleData.
     */
    private fun writeNfcData(mBuffer: ByteArray?) {
        startAddressSelectArray.clear()
        funSizeSelectArray.clear()
        var selectCount = 0;
        var startAddress = 0;
        mFunctionList.forEach { fitem ->
            mDoNFCType = 1;
            if (!fitem!!.isSelect) {
                return@forEach
            }
            var passwordOk = writePassword(fitem!!.starAddress,false)
            if (passwordOk) {
                startAddressSelectArray.add(fitem!!.starAddress)
                funSizeSelectArray.add(fitem!!.FunctionSize)
                val funStartAddress = fitem.starAddress
                // Zero doubles as "not yet set", so this keeps the first non-zero start address
                // that passed the password check. It is reused for the retry on writeError.
                if(startAddress == 0)
                {
                    startAddress = funStartAddress
                }
                // Parameters that are hidden or not encoded keep the bytes read from mBuffer. With
                // no buffer they are written as zeros.
                val fundata = mBuffer?.readByteArrayBE(funStartAddress, fitem.FunctionSize)
                    ?: ByteArray(
                        fitem.FunctionSize
                    )
                LogUtils.e("write",fitem.FunctionName,funStartAddress,fitem.FunctionSize,fundata.toHexString())
                var offset = 0
                fitem.ParameterItems.forEachIndexed { index, parItem ->
                    LogUtils.e("write",parItem.Name,funStartAddress,offset,parItem.ParameterSize,fundata[offset].toInt() and 0xff)
                    // The checksum goes into byte FunctionSize - 1 whatever the last item's offset
                    // is. It must run after all other parameters are encoded, since it covers
                    // bytes 0 to size - 2.
                    if (index == fitem.ParameterItems.size - 1) {
                        // The last item holds the checksum over all preceding bytes
                        val dataWriteCrc = fundata.readByteArrayBE(0, fundata.size-1)
                        fundata[fitem.FunctionSize - 1] =
                            Utils.getCheckSum(dataWriteCrc)
                    } else {
                        if (parItem.IsDisplay) {
                            // A non-empty edited value wins over the stored one.
                            val currentValue =
                                if (TextUtils.isEmpty(parItem.editValue)) parItem.CurrentValue else parItem.editValue
                            LogUtils.e("write IsDisplay",parItem.Name,currentValue,funStartAddress,offset,parItem.ParameterSize)
                            when {
                                "\u5b57\u7b26\u4e32" == parItem.ValueType -> {
                                    when {
                                        "\u706f\u5177\u989c\u8272" == parItem.Name
                                                || "\u706f\u5177\u6807\u8bc6" == parItem.Name
                                                || "\u5149\u7167\u5206\u5e03" == parItem.Name -> {
                                            // These fields are stored in reversed byte order
                                            val mBufferByte = ByteArray(parItem.ParameterSize)
                                            mBufferByte.writeByteArrayBE(currentValue.toByteArray(Charsets.US_ASCII))
                                            fundata.writeByteArrayLE(
                                                mBufferByte.reversedArray(),
                                                offset,
                                                parItem.ParameterSize
                                            )
                                        }
                                        else -> {
                                            fundata.writeByteArrayLE(
                                                currentValue.toByteArray(Charsets.US_ASCII),
                                                offset,
                                                parItem.ParameterSize
                                            )
                                        }
                                    }
                                }
                                else -> {
                                    var mp =
                                        if (TextUtils.isEmpty(currentValue)) "0" else currentValue
                                    // A trailing dot is dropped, so "12." becomes "12" and "."
                                    // becomes "0".
                                    mp =
                                        if (mp.endsWith(".")) if (mp.length <= 1) "0" else mp.substring(
                                            0,
                                            mp.length - 1
                                        ) else mp
                                    // Time values are whole numbers multiplied by 3600, so "2"
                                    // gives 7200. Other values are divided by Scale, rounded
                                    // HALF_UP to two places, then truncated by intValue. For
                                    // example, "25" with Scale 0.1 gives 250. Scale must be
                                    // non-zero, or divide throws ArithmeticException.
                                    var mcv = if ("\u65f6\u95f4" == parItem.ValueType) mp.toInt() * 3600 else BigDecimal(mp).divide(
                                        BigDecimal.valueOf(
                                            parItem.Scale.toDouble()
                                        ), 2, RoundingMode.HALF_UP
                                    ).intValue()
                                    // Wide fields take the integer part of the typed text without
                                    // scaling, so "123.7" is written as 123 in BigInteger
                                    // two's-complement bytes.
                                    if (parItem.ParameterSize > 4) {
                                        LogUtils.e(
                                            "write",parItem.Name,
                                            mp,
                                            parItem.Scale,
                                            parItem.CurrentValue,
                                            parItem.editValue
                                        )
                                        val mpList = mp.split('.')
                                        if (mpList.size > 1) {
                                            mp = mpList[0]
                                        }
                                        val mBufferByte = BigInteger(mp, 10).toByteArray()
                                        fundata.writeByteArrayLE(
                                            mBufferByte,
                                            offset,
                                            parItem.ParameterSize
                                        )
                                    } else {
                                        val parSize = parItem.ParameterSize
                                        // Small values use the fixed-width writers. Size 3 uses
                                        // BigInteger's minimal bytes instead, so 200 becomes 00
                                        // C8, because its high bit would otherwise read as a sign.
                                        if (mcv > -256 && mcv < 256) {
                                            var mBufferByte =
                                                ByteArray(parItem.ParameterSize)
                                            when (parSize) {
                                                1 -> {
                                                    mBufferByte.writeInt8(mcv)
                                                }
                                                2 -> {
                                                    mBufferByte.writeInt16BE(mcv)
                                                }
                                                3 -> {
                                                    mBufferByte = BigInteger(
                                                        "$mcv",
                                                        10
                                                    ).toByteArray()
                                                }
                                                else -> {
                                                    mBufferByte.writeInt32BE(mcv)
                                                }
                                            }
                                            fundata.writeByteArrayLE(
                                                mBufferByte,
                                                offset,
                                                parSize
                                            )
                                            LogUtils.e(
                                                "write122",
                                                mp,
                                                mcv,
                                                mBufferByte.toHexString(
                                                    false
                                                ),
                                                BigInteger(mBufferByte)
                                            )
                                        } else {
                                            // BigInteger gives the shortest two's-complement
                                            // bytes, so 300 becomes 01 2C.
                                            var mBufferBytebe =
                                                BigInteger.valueOf(mcv.toLong()).toByteArray()
                                            if (parSize >= mBufferBytebe.size) {
                                                // If the bytes fit, they are right-aligned in the
                                                // field. For example, 2 bytes in a 4-byte field
                                                // start at index 2.
                                                val start = parSize - mBufferBytebe.size
                                                var mBufferByte =
                                                    ByteArray(parItem.ParameterSize)
                                                mBufferByte.writeByteArrayBE(
                                                    mBufferBytebe,
                                                    start,
                                                    mBufferBytebe.size
                                                )
                                                fundata.writeByteArrayLE(mBufferByte, offset, parSize)
                                            } else {
                                                var mBufferByte =
                                                    ByteArray(parItem.ParameterSize)
                                                // If the bytes don't fit, only the low-order parSize
                                                // bytes are kept. For example, 70000 (01 11 70) in a
                                                // 2-byte field keeps 11 70.
                                                var j = mBufferBytebe.size - 1
                                                for (i in parSize - 1 downTo 0) {
                                                    mBufferByte[i] = mBufferBytebe[j]
                                                    j--
                                                }
                                                fundata.writeByteArrayBE(
                                                    mBufferByte.reversedArray(), offset,
                                                    parItem.ParameterSize
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The offset advances past every parameter, displayed or not, so the layout
                    // follows ParameterItems order exactly.
                    offset += parItem.ParameterSize
                }
                try {
                    if (!mIsUseBle) {
                        // An STException thrown here skips the count and the value promotion
                        // below. A failed function is therefore never counted and keeps its edited
                        // values pending.
                        App.myTag?.writeBytes(funStartAddress, fundata)
                        selectCount += 1;

                        // Edited values become the current ones only after a successful write. The
                        // checksum item is left out.
                        fitem.ParameterItems.forEachIndexed { index, item ->
                            if (index != fitem.ParameterItems.size - 1) {
                                if (!TextUtils.isEmpty(item.editValue)) {
                                    item.CurrentValue = item.editValue
                                }
                            }
                        }
                        fitem.isChange = false

                    }
                    // The shared buffer is updated in both modes, but only when it is long enough
                    // to hold the whole block.
                    if (App.mBuffer != null && App.mBuffer!!.size >= (funStartAddress + fundata.size)) {
                        for (i in fundata.indices) {
                            App.mBuffer!![(funStartAddress + i)] = fundata[i]
                        }
                    }

                } catch (e: STException) {
                    // The error is reported and the loop moves on to the next selected function.
                    showSTExceptionTip(e)
                }
            }
        }
        if (!mIsUseBle) {
            if (writeError) {
                // Runs the password step again with the true flag, at the first address recorded
                // above.
                writePassword(startAddress,true)
            }
            // Success is shown only if every selected function was written. Any failed or
            // password-rejected function leaves the counts unequal.
            if (selectCount == mSelectCount) {
                runOnUiThread {
                    mFunctionAdapter.notifyDataSetChanged()
                    writeDialog?.findViewById<AppCompatImageView>(R.id.iv_loading)?.isVisible =
                        false
                    val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)

                    tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                    tvTitle?.text = getResString(R.string.writing_success, "writing_success")
                    // After one second the title goes back to the waiting prompt.
                    tvTitle?.postDelayed({
                        tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.white_black))
                        tvTitle?.text = getResString(R.string.nfc_write_wait, "nfc_write_wait")
                    }, 1000)
                    Toaster.showLong(getResString(R.string.writing_success, "writing_success"))
                }
                // Vibration is off unless enabled, while the sound defaults to on.
                if (SPUtils.getInstance().getBoolean("key_shock_tip")) {
                    VibrateUtils.vibrate(1000)
                }
                if (SPUtils.getInstance().getBoolean("key_voice_tip", true)) {
                    startService(Intent(this, RingtoneService::class.java))
                }
            }
        } else {
            // The send counter is reset before BLE transmission starts.
            mHasSendCount = 0
            sendBleData()
        }


    }

    /**
     * The sound plays for every STException. Only a missing tag and the security or
     * block-protection codes change the dialog; any other code gives no message.
     */
    private fun showSTExceptionTip(e: STException) {
        startService(Intent(this@DaliProgramActivity, RingtoneService::class.java))
        if (e.error === STException.STExceptionCode.TAG_NOT_IN_THE_FIELD) {
            Toaster.showLong(
                getResString(
                    R.string.tag_not_in_the_field,
                    "tag_not_in_the_field"
                )
            )
            runOnUiThread {
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                tvTitle?.text = getResString(
                    R.string.write_fail, "write_fail", getResString(
                        R.string.write_data_error,
                        "write_data_error"
                    )
                )
                tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        } else if ((e.error === STException.STExceptionCode.WRONG_SECURITY_STATUS) || (e.error === STException.STExceptionCode.ISO15693_BLOCK_PROTECTED) || (e.error === STException.STExceptionCode.ISO15693_BLOCK_IS_LOCKED)) {
            runOnUiThread {
                val tvTitle = writeDialog?.findViewById<AppCompatTextView>(R.id.tv_title)
                // mDoNFCType picks the cause shown: 1 for a password error, 2 for a write-password
                // error, anything else for a data error.
                tvTitle?.text = when (mDoNFCType) {
                    1 -> getResString(
                        R.string.write_fail, "write_fail", getResString(
                            R.string.password_error,
                            "password_error"
                        )
                    )
                    2 -> getResString(
                        R.string.write_fail, "write_fail", getResString(
                            R.string.write_password_error,
                            "write_password_error"
                        )
                    )
                    else -> getResString(
                        R.string.write_fail, "write_fail", getResString(
                            R.string.write_data_error,
                            "write_data_error"
                        )
                    )
                }
                tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.red))
                Toaster.showLong(getResString(R.string.write_fail_tip, "write_fail_tip"))
            }
        }
    }
}
