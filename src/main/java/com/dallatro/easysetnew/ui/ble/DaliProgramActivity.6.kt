package com.dallatro.easysetnew.ui.ble

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.writeByteArrayBE
import com.dallatro.easysetnew.utils.writeByteArrayLE
import com.dallatro.easysetnew.utils.writeInt16BE
import com.dallatro.easysetnew.utils.writeInt32BE
import com.dallatro.easysetnew.utils.writeInt8
import java.math.BigInteger
import java.math.RoundingMode
import java.util.Locale

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {
    private var mIsUseLocalJsonFile = false

    private var mBuffer: ByteArray? = null

    /**
     * 将读回来的数据解析到各参数项，并计算校验和
     */
    private fun setItemInfo(dataBean: PowerFunctionBean) {
        // Device-info functions parse nothing, but the address still advances per item.
        val isDeviceInfoFun = dataBean.FunctionName.contains("设备信息")
        LogUtils.e(
            "setItemInfo",
            dataBean.FunctionName + "  startAddress:" + dataBean.starAddress + " funId:" + dataBean.FunctionId
        )
        var startAddress = dataBean.starAddress
        val parameterItemsSize = dataBean.ParameterItems.size
        var index = 0
        for (bean in dataBean.ParameterItems) {
            if (!isDeviceInfoFun) {
                // With a local JSON file, values come from the item's CurrentValue instead of the
                // device buffer. No checksum is computed afterwards.
                if (mIsUseLocalJsonFile) {
                    //取出调光曲线类型
                    val funId = dataBean.FunctionId
                    if (funId == 0x1010 || funId == 0x1040) {
                        when (bean.Offset) {
                            4 ->
                                if (App.hasTwoBaseParams) {
                                    if (funId == 0x1040) {
                                        App.dimCurveType2 = bean.CurrentValue.toInt()
                                    } else {
                                        App.dimCurveType = bean.CurrentValue.toInt()
                                    }
                                } else {
                                    App.dimCurveType = bean.CurrentValue.toInt()
                                }
                            10 -> App.minLum = bean.CurrentValue
                            11 -> App.maxLum = bean.CurrentValue
                            14 -> App.maxTemp = bean.CurrentValue.toInt()
                            15 -> App.minTemp = bean.CurrentValue.toInt()
                        }
                    } else if (funId == 0x1008) {
                        when (bean.Offset) {
                            4 ->
                                App.dimCurveType = bean.CurrentValue.toInt()
                            7 -> App.minLum = bean.CurrentValue
                            8 -> App.maxLum = bean.CurrentValue
                        }
                    }
                    //设置最小亮度类型
                    if (bean.Name == "DALI最小亮度设置") {
                        // minLumType is chosen from the item's Default, not its current value. A
                        // Default not listed here leaves minLumType unchanged.
                        when (bean.Default.toInt()) {
                            1 -> App.minLumType = 5
                            0x56 -> App.minLumType = 0
                            0x6E -> App.minLumType = 2
                            0x7F -> App.minLumType = 3
                            0x91 -> App.minLumType = 4
                        }
                    }
                } else {
                    if (!dataBean.noLocal) {
                        // Items that would read past the end of the buffer keep their previous
                        // CurrentValue.
                        if (App.mBuffer!!.size >= startAddress + bean.ParameterSize) {
                            val data = App.mBuffer!!.readByteArrayLE(startAddress, bean.ParameterSize)
                            if ("字符串" == bean.ValueType) {
                                // These three string items are stored in reversed byte order. The
                                // checksum step reverses them the same way.
                                if (bean.Name != "灯具颜色" && bean.Name != "灯具标识" && bean.Name != "光照分布") {
                                    // Keeping only codes 1..127 removes NUL padding and any byte
                                    // above 0x7F.
                                    bean.CurrentValue =
                                        String(data, Charsets.US_ASCII).filter { it.code in 1..127 }.toString()
                                } else {
                                    bean.CurrentValue = String(data.reversedArray(), Charsets.US_ASCII).filter { it.code in 1..127 }.toString()
                                }
                            } else {
                                var showValue = ""

                                val onlyOneFlag: Float
                                // The hex string carries no sign, so value is always non-negative.
                                val value = data.toHexString(false).toBigInteger(16)

                                // Scale is multiplied by 100 into an integer and later divided
                                // back. For example Scale 0.1 gives 10, and raw 235 gives 2350 /
                                // 100 = 23.5.
                                val sclae = (100 * bean.Scale).toInt()

                                onlyOneFlag = bean.Scale
                                when (dataBean.FunctionId) {
                                    0x1008 -> {
                                        when (bean.Offset) {
                                            4 ->
                                                App.dimCurveType = value.toInt()

                                            7 -> App.minLum = value.toString()
                                            8 -> App.maxLum = value.toString()
                                        }
                                    }
                                    0x1010, 0x1040 -> {
                                        when (bean.Offset) {
                                            4 ->
                                                if (App.hasTwoBaseParams) {
                                                    if (dataBean.FunctionId == 0x1040) {
                                                        App.dimCurveType2 = value.toString().toInt()
                                                    } else {
                                                        App.dimCurveType = value.toString().toInt()
                                                    }
                                                } else {
                                                    App.dimCurveType = value.toString().toInt()
                                                }

                                            10 -> App.minLum = value.toString()
                                            11 -> App.maxLum = value.toString()
                                            14 -> App.maxTemp = value.toString().toInt()
                                            15 -> App.minTemp = value.toString().toInt()
                                        }
                                    }
                                }
                                //DALI最小亮度
                                if (bean.Name == "DALI最小亮度设置") {
                                    when (bean.Default.toInt()) {
                                        1 -> App.minLumType = 5
                                        0x56 -> App.minLumType = 0
                                        0x6E -> App.minLumType = 2
                                        0x7F -> App.minLumType = 3
                                        0x91 -> App.minLumType = 4
                                    }
                                }
                                // With Scale 1, numbers longer than 13 digits keep their exact
                                // digits instead of passing through a double.
                                if (value.toString().length > 13 && onlyOneFlag == 1f) {
                                    showValue = value.toString()
                                } else {
                                    val result = value.multiply(sclae.toBigInteger())
                                    val dbValue =
                                        result.toDouble()
                                    var point = 0
                                    // The number of decimals comes from Scale's text. 0.1 gives 1,
                                    // 0.01 gives 2, and 1.0 gives 0 because its fraction is "0".
                                    if (!TextUtils.isEmpty(bean.Scale.toString())) {
                                        val parts = bean.Scale.toString().split(".".toRegex()).dropLastWhile { it.isEmpty() }
                                            .toTypedArray()
                                        if (parts.size > 1 && parts[1] != "0") {
                                            point = parts[1].length
                                        }
                                    }
                                    val formatStr =
                                        when (point) {
                                            1 -> "%.1f"
                                            2 -> "%.2f"
                                            else -> "%.0f"
                                        }


                                    // When Scale has no fractional digits, the raw value is shown
                                    // unscaled.
                                    showValue = if (point == 0) {
                                        "${value}"
                                    } else {
                                        Utils.getFloatValue(String.format(Locale.CHINA, formatStr, dbValue / 100))
                                    }
                                }
                                if ("时间" == bean.ValueType) {
                                    LogUtils.e("时间-----", data.toHexString(true))
                                    // Raw seconds are shown as whole hours, so 7200 gives "2" and
                                    // 5400 gives "1".
                                    showValue = String.format(Locale.CHINA, "%d", value.toInt() / 3600)
                                }
                                if ("枚举" == bean.ValueType || !bean.IsCanEdited) {
                                    if ("时间" == bean.ValueType) {
                                        // Locale.CHINA uses '.' as the decimal point, so the split
                                        // works. 5400 gives "1.50" and 7200 gives "2".
                                        showValue = String.format(Locale.CHINA, "%.2f", value.toFloat() / 3600)
                                        //如果结果是以.00来，则只显示整数部分
                                        val split = showValue.split(".")
                                        if (split[1] == "00") {
                                            showValue = split[0]
                                        }
                                    } else {
                                        val dbValue = (value.multiply(sclae.toBigInteger()).toFloat()) / 100
                                        val minValue = bean.MinValue.toFloat()
                                        val inRange = dbValue >= minValue && dbValue <= bean.MaxValue.toFloat()
                                        // An editable, non-enum value outside MinValue..MaxValue
                                        // is replaced by the item's Default.
                                        if (!inRange && "枚举" != bean.ValueType && bean.IsCanEdited) {
                                            showValue = bean.Default
                                        } else if (bean.IsCanEdited) {
                                            showValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", dbValue))
                                        } else if (value > 2147483647.toBigInteger()) {
                                            //大于int最大值的数字特殊处理
                                            showValue = if (onlyOneFlag == 1f) {
                                                "${value}"
                                            } else {
                                                val value1 = (bean.Scale * 10).toInt()
                                                (value.multiply(value1.toBigInteger())
                                                    .divide(10.toBigInteger())).toString()
                                            }
                                        } else {
                                            showValue = Utils.getFloatValue(String.format(Locale.CHINA, "%.1f", dbValue))
                                        }
                                    }
                                }
                                if ("有符号数" == bean.ValueType) {
                                    //如果有符号位
                                    if (value.toInt() / 0x8000 == 1) {
                                        showValue = Utils.getFloatValue(
                                            String.format(
                                                Locale.CHINA, "%.1f",
                                                (value.toInt() - 65536) * bean.Scale
                                            )
                                        )
                                    } else {
                                        showValue = Utils.getFloatValue(
                                            String.format(
                                                Locale.CHINA,
                                                "%.1f", value.multiply(sclae.toBigInteger()).toFloat() / 100
                                            )
                                        )
                                    }
                                }
                                // The three date bytes are read in reverse, as
                                // year-within-century, month, then day.
                                if ("出厂日期" == bean.Name) {
                                    if (data.size == 3) {
                                        showValue = String.format(
                                            Locale.CHINA, "20%d-%d-%d",
                                            Utils.byteToInt(data[2]),
                                            Utils.byteToInt(data[1]),
                                            Utils.byteToInt(data[0])
                                        )
                                    }
                                }
                                bean.CurrentValue = showValue
                            }
                        }
                    }
                }

            }
            index++
            if (index == parameterItemsSize && dataBean.isCanSelect) {
                LogUtils.e("setItemInfo", dataBean.FunctionName, bean.CurrentValue, dataBean.starAddress)
            }
            // This advances for every item, even skipped ones, so later items stay aligned with
            // their byte offsets.
            startAddress += bean.ParameterSize
        }
        //计算校验和
        if (dataBean.isCanSelect && !mIsUseLocalJsonFile) {
            var startAddress: Int = dataBean.starAddress
            val data0710 = ByteArray(dataBean.FunctionSize)
            // Function 0x800 skips the checksum rebuild and is never marked as a verification
            // error.
            if (dataBean.FunctionId == 0x800) {
                dataBean.isVerifyError = false
            } else {
                var byteStartAddress = 0
                for ((itemIndex, bean) in dataBean.ParameterItems.withIndex()) {
                    if (itemIndex == dataBean.ParameterItems.size - 1) {
                        // The last parameter item holds the stored checksum. Its slot in data0710
                        // is overwritten with the sum of bytes 0 to FunctionSize-2, so the items
                        // before it must already be packed.
                        data0710[dataBean.FunctionSize - 1] = Utils.getCheckSum(data0710.readByteArrayBE(0, dataBean.FunctionSize - 1))
                        val checkSum = Utils.getCheckSum(data0710.readByteArrayBE(0, dataBean.FunctionSize - 1)).toInt() and 0xFF
                        // A mismatch between the recomputed checksum, masked to 0..255, and the
                        // checksum value read for the last item flags the function as failing
                        // verification.
                        dataBean.isVerifyError = checkSum != bean.CurrentValue.toInt()
                        LogUtils.e("getCheckSum", checkSum, dataBean.FunctionSize,
                            checkSum.toString(16), dataBean.starAddress)
                    } else {
                        // A pending edit takes priority over the value read back, so the checksum
                        // reflects what would be written.
                        var value =
                            if (TextUtils.isEmpty(bean.editValue)) bean.CurrentValue else bean.editValue
                        var data: ByteArray? = null
                        //字符串 单占一个字节 转ASCLL码
                        if ("字符串" == bean.ValueType) {
                            data = if (bean.Name != "灯具颜色" && bean.Name != "灯具标识" && bean.Name != "光照分布") {
                                value.toByteArray(Charsets.US_ASCII)
                            } else {
                                // The text is padded to ParameterSize and then reversed, matching
                                // how these items are read back.
                                val byte = ByteArray(bean.ParameterSize)
                                byte.writeByteArrayBE(value.toByteArray(Charsets.US_ASCII))
                                byte.reversedArray()
                            }
                            data0710.writeByteArrayLE(data, byteStartAddress, bean.ParameterSize)
                        } else {
                            // An empty value counts as 0. A trailing "." is dropped, so "12."
                            // becomes "12" and "." becomes "0".
                            if (TextUtils.isEmpty(value)) {
                                value = "0"
                            }
                            if (value.endsWith(".")) {
                                value = if (value.length > 1) {
                                    value.substring(0, value.length - 1)
                                } else {
                                    "0"
                                }
                            }
                            //根据当前字节的大小
                            var valueInt = 0
                            if ("时间" == bean.ValueType) {
                                //如果是时间的话就直接取出原始的值 进行保存
                                data = App.mBuffer!!.readByteArrayLE(startAddress, bean.ParameterSize)
                                data0710.writeByteArrayLE(data, byteStartAddress, bean.ParameterSize)
                                LogUtils.e("getCheckSum时间",
                                    bean.Name,
                                    data.toHexString(),
                                    startAddress,
                                    bean.ParameterSize
                                )
                            } else {
                                //如果是时间需要转换为秒为单位进行计算
                                if ("时间" == bean.ValueType) {
                                    //将小时转秒
                                    valueInt = value.toInt() * 3600
                                } else {
                                    //按精度换算为原始整数值
                                    val toBigDecimal = value.toBigDecimal()
                                    // Converts the display value back to the raw integer. For
                                    // example "23.5" with Scale 0.1 gives 235.00, and toInt gives
                                    // 235.
                                    valueInt = toBigDecimal.divide(
                                        bean.Scale.toDouble().toBigDecimal(),
                                        2,
                                        RoundingMode.HALF_UP
                                    )
                                        .toInt()
                                }
                                // Fields wider than 4 bytes drop any fractional part and store the
                                // integer text unscaled, as a big-endian BigInteger.
                                if (bean.ParameterSize > 4) {
                                    var tempValue =
                                        value.split('.')
                                    if (tempValue.size > 1) {
                                        value = tempValue[0]
                                    }
                                    data = BigInteger(value, 10).toByteArray()
                                    data0710.writeByteArrayLE(data, byteStartAddress, bean.ParameterSize)
                                } else {
                                    //如果字节数小于4则直接写入类型为int的数据
                                    var byteCount = bean.ParameterSize
                                    // 0xFFFFFF00.toInt() is -256, so this branch only takes values
                                    // from -255 to 255.
                                    if (valueInt > 0xFFFFFF00.toInt() && valueInt < 0x00000100) {
                                        data = ByteArray(bean.ParameterSize)
                                        when (byteCount) {
                                            1 -> {
                                                data.writeInt8(valueInt)
                                            }

                                            2 -> {
                                                data.writeInt16BE(valueInt)
                                            }

                                            3 -> {
                                                data = BigInteger(valueInt.toString(), 10).toByteArray()
                                            }

                                            else -> {
                                                data.writeInt32BE(valueInt)
                                            }
                                        }
                                        data0710.writeByteArrayLE(data, byteStartAddress, byteCount)
                                    } else {
                                        val toBigInteger = valueInt.toBigInteger()
                                        val bigIntValue = toBigInteger.toByteArray()

                                        // The BigInteger bytes are big-endian two's complement and
                                        // are right-aligned in the field. For example 300 is
                                        // [0x01, 0x2C], which becomes [0, 0, 0x01, 0x2C] in 4
                                        // bytes.
                                        if (byteCount >= bigIntValue.size) {
                                            val index = byteCount - bigIntValue.size
                                            val byte = ByteArray(bean.ParameterSize)
                                            byte.writeByteArrayBE(bigIntValue, index, bigIntValue.size)
                                            data0710.writeByteArrayLE(byte, byteStartAddress, byteCount)
                                        } else {
                                            // The BigInteger array is longer than the field, for
                                            // example 40000 gives [0x00, 0x9C, 0x40] for 2 bytes.
                                            // Only the lowest ParameterSize bytes are kept, giving
                                            // 0x9C40.
                                            byteCount--
                                            val byte = ByteArray(bean.ParameterSize)
                                            val toBigInteger = valueInt.toBigInteger()
                                            val bigIntValue = toBigInteger.toByteArray()
                                            var skipByte = bigIntValue.size - 1
                                            while (byteCount > -1) {
                                                byte[byteCount] = bigIntValue[skipByte]
                                                skipByte--
                                                byteCount--
                                            }
                                            data0710.writeByteArrayBE(byte.reversedArray(),
                                                byteStartAddress,
                                                bean.ParameterSize)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // byteStartAddress is relative to data0710, while startAddress is absolute in
                    // App.mBuffer. Both advance by every item's size.
                    byteStartAddress += bean.ParameterSize
                    startAddress += bean.ParameterSize

                }
            }
        }
    }
}
