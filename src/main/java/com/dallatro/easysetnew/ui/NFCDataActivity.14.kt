package com.dallatro.easysetnew.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {
    companion object {
        fun launch(context: Context, file: File) {
            context.startActivity(Intent(context, NFCDataActivity::class.java).apply {
                // File is Serializable, so it is passed as a Serializable extra under the key
                // "file".
                putExtra("file", file)
            })
        }

    }

    /**
     * Returns true when any checked value is an unknown enum status or out of range. Those bytes
     * in itemArr are overwritten in place with the item's default.
     */
    private fun getItemInfo(
        powerFunctionBean: PowerFunctionBean,
        itemArr: ByteArray
    ): Boolean {
        var isMoreThan = false
        // Only an array of exactly FunctionSize bytes is checked. Any other size returns false
        // with itemArr untouched.
        if (itemArr.size == powerFunctionBean.FunctionSize) {
            var startIndex = 0
            powerFunctionBean.ParameterItems.forEach {
                // Malformed limits fail here with a NumberFormatException
                it.MinValue.toFloat()
                it.MaxValue.toFloat()
                LogUtils.e("----isMoreThan---333-", startIndex, it.ParameterSize)
                val valueArr = itemArr.readByteArrayLE(startIndex, it.ParameterSize)
                if ("字符串" != it.ValueType) {
                    val valueHexString = valueArr.toHexString(false)
                    val value10 = BigInteger(valueHexString, 16)
                    // The scale is kept as hundredths, so Scale 0.1 gives 10, and a raw 250
                    // becomes 2500 / 100 = 25.0.
                    val scale = (it.Scale * 100).toInt()
                    // With Scale 1, raw values longer than 13 decimal digits skip every check
                    // below.
                    if (value10.toString().length <= 13 || it.Scale != 1f) {
                        val resultValue = value10.multiply(
                            BigInteger.valueOf(scale.toLong())
                        ).toDouble()
                        // Number of decimal places of the scale factor
                        val scaleString = it.Scale.toString()
                        val scaleLength = if (!TextUtils.isEmpty(scaleString)) {
                            val scaleParts = scaleString.split(Regex("\\."))
                                .dropLastWhile { part -> part.isEmpty() }
                                .toTypedArray()
                            // "0.1" gives 1 and "0.01" gives 2. "1.0" gives 0, because a lone "0"
                            // fraction does not count.
                            if (scaleParts.size > 1 && scaleParts[1] != "0") scaleParts[1].length else 0
                        } else {
                            0
                        }
                        val format = when (scaleLength) {
                            1 -> {
                                "%.1f"
                            }
                            2 -> {
                                "%.2f"
                            }
                            else -> {
                                "%.0f"
                            }
                        }
                        if (scaleLength == 0) {
                            // With no decimal places, CurrentValue holds the raw unscaled number.
                            it.CurrentValue = value10.toString()
                        } else {
                            Utils.getFloatValue(
                                String.format(Locale.CHINA, format, resultValue.div(100))
                            ).toFloat()
                        }
                        // Range and status checks run only for enum or non-editable items, never
                        // for time items.
                        if (("枚举" == it.ValueType || !it.IsCanEdited) && "时间" != it.ValueType) {
                            val currentValue =
                                value10.multiply(BigInteger.valueOf(scale.toLong())).toFloat() / 100
                            if (!(currentValue >= it.MinValue.toFloat() && currentValue <= it.MaxValue.toFloat())
                                && "枚举" != it.ValueType && it.IsCanEdited
                            ) {
                                it.Default.toFloat()
                            } else if (it.IsCanEdited) {
                                Utils.getFloatValue(
                                    String.format(Locale.CHINA, "%.1f", currentValue)
                                ).toFloat()
                            } else {
                                val currentFloatValue =
                                    if (value10 > BigInteger("2147483647")) {
                                        if (it.Scale == 1f) {
                                            value10.toString().toFloat()
                                        } else {
                                            val scaleResult =
                                                value10.multiply(
                                                    BigInteger.valueOf(
                                                        (it.Scale * 10).toInt().toLong()
                                                    )
                                                )
                                                    .divide(BigInteger("10"))
                                            scaleResult.toFloat()
                                        }
                                    } else {
                                        Utils.getFloatValue(
                                            String.format(Locale.CHINA, "%.1f", currentValue)
                                        ).toFloat()
                                    }
                                if ("枚举" == it.ValueType) {
                                    val parameterStatuses = it.ParameterStatuses
                                    if (parameterStatuses?.isNotEmpty() == true) {
                                        // An enum value must equal one StatusValue exactly. A null
                                        // or empty status list never flags the value.
                                        if (!parameterStatuses.any {
                                                currentFloatValue == it.StatusValue
                                            }) {
                                            LogUtils.e(
                                                "----isMoreThan---1111-",
                                                it.Name,
                                                currentFloatValue,
                                                parameterStatuses.size
                                            )
                                            // Once set, this stays true, so every later item that
                                            // reaches these checks is also rewritten with its
                                            // default.
                                            isMoreThan = true
                                        }
                                    }
                                    if (isMoreThan) {
                                        setDataToByteArray(it, itemArr, startIndex)
                                    }
                                } else if ("时间" != it.ValueType && "字符串" != it.ValueType) {
                                    val currentMinValue = it.MinValue.toFloat()
                                    val currentMaxValue = it.MaxValue.toFloat()
                                    if (!(currentMinValue <= currentFloatValue && currentFloatValue <= currentMaxValue)) {
                                        isMoreThan = true
                                    }
                                    if (isMoreThan) {
                                        setDataToByteArray(it, itemArr, startIndex)
                                    }
                                }
                            }
                        }
                    }
                    if ("有符号数" == it.ValueType) {
                        // A value from 32768 to 65535 is read as a negative 16-bit number, so
                        // 65526 becomes (65526 - 65536) * Scale = -10 * Scale.
                        if (value10.toInt() / 32768 == 1) {
                            Utils.getFloatValue(
                                String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    (value10.toInt() - 65536) * it.Scale
                                )
                            ).toFloat()
                        } else {
                            Utils.getFloatValue(
                                String.format(
                                    Locale.CHINA,
                                    "%.1f",
                                    value10.multiply(
                                        BigInteger.valueOf(scale.toLong())
                                    ).toFloat()
                                            / 100
                                )
                            ).toFloat()
                        }
                    }
                }
                // Parameters sit back to back, each starting where the previous one's
                // ParameterSize ends.
                startIndex += it.ParameterSize
            }
        }
        LogUtils.e("----isMoreThan----", isMoreThan)
        return isMoreThan
    }

    private fun setDataToByteArray(
        item: PowerFunctionItemBean,
        byteArr: ByteArray,
        offsetNum: Int
    ) {
        // Default is parsed as a number. Non-numeric text throws NumberFormatException.
        val valueDouble = item.Default
        // A time default is in hours and is stored as seconds, so "1.5" becomes 5400. Other
        // defaults are divided by Scale, so "25" with Scale 0.1 becomes 250. The fraction is then
        // dropped.
        val returnByte: Int =
            if (item.ValueType == "时间") {
                (valueDouble.toFloat() * 3600).roundToInt()
            } else {
                // 计算器
                BigDecimal(valueDouble)
                    // 除法函数是处理不尽的情况
                    .divide(
                        BigDecimal.valueOf(item.Scale.toDouble()),
                        2,
                        RoundingMode.HALF_UP
                    )
                    // 转换成Int
                    .toInt()
            }
        var length: ByteArray
        val len = item.ParameterSize
        if (returnByte > -256 && returnByte < 256) {
            length = ByteArray(item.ParameterSize)
            when (len) {
                1 -> {
                    length.writeInt8(returnByte)
                }
                2 -> {
                    length.writeInt16BE(returnByte)
                }
                3 -> {
                    // BigInteger gives minimal two's-complement bytes, so 200 becomes two bytes,
                    // 0x00 0xC8.
                    length = BigInteger(returnByte.toString(), 10).toByteArray()
                }
                else -> {
                    length.writeInt32BE(returnByte)
                }
            }
            byteArr.writeByteArrayLE(length, offsetNum, len)
            LogUtils.e(
                "write122",
                valueDouble,
                returnByte,
                length.toHexString(false),
                BigInteger(length)
            )
        } else {
            // Larger values use minimal two's-complement bytes, so 1000 gives 0x03 0xE8.
            val valueArr = BigInteger.valueOf(returnByte.toLong()).toByteArray()
            // 判断剩下的值是不是大于等于数组长度 （不够）
            if (len >= valueArr.size) {
                // xx is how many leading zero bytes pad the value up to ParameterSize.
                val xx = len - valueArr.size
                val arrSrc = ByteArray(item.ParameterSize)
                arrSrc.writeByteArrayBE(valueArr, xx, valueArr.size)
                byteArr.writeByteArrayLE(arrSrc, offsetNum, len)

            } else {
                // The value has more bytes than the field, so only the last len bytes are kept.
                // With len 2, 70000 (0x01 0x11 0x70) keeps 0x11 0x70.
                var xx1 = len - 1
                val arrSrc = ByteArray(item.ParameterSize)
                val valueArr1 =
                    BigInteger.valueOf(returnByte.toLong()).toByteArray()
                var xx2 = valueArr.size - 1
                while (xx1 > -1) {
                    arrSrc[xx1] = valueArr1[xx2]
                    xx2--
                    xx1--
                }

                byteArr.writeByteArrayBE(arrSrc.reversedArray(), offsetNum, item.ParameterSize)
            }
        }
    }
}
