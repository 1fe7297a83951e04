package com.dallatro.easysetnew.ui

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcDataBinding
import com.dallatro.easysetnew.utils.readByteArrayBE
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.Utils
import java.math.BigInteger
import java.util.Locale
import kotlin.text.Charsets
import kotlin.text.Regex

/**
 * Decodes the parameter items of each power function from the raw buffer in App.mBuffer, or takes
 * them from the local JSON, and copies the DALI settings into App fields and App.daliMap.
 */
class NFCDataActivity : BaseBindingActivity<ActivityNfcDataBinding>() {
    /**
     * When true, each item already holds its CurrentValue from the JSON file, so no buffer bytes
     * are read and no checksum is checked.
     */
    private var mIsUseLocalJsonFile = false
    private var mBuffer: ByteArray? = null
    /**
     * This counter is kept across setItemInfo calls, so the result depends on the order in which
     * the functions are passed in.
     */
    private var mDaliIndex: Int = 0

    /**
     * Fills CurrentValue of every item in powerFunctionBean from its bytes, checks the function's
     * checksum on its last item, and publishes the DALI values. It must be called once per
     * function, in address order, because mDaliIndex carries over from call to call.
     */
    private fun setItemInfo(powerFunctionBean: PowerFunctionBean) {
        // This is advanced by each item's ParameterSize at the end of every loop pass, skipped
        // items included, so items must be listed in the same order and with the same sizes as
        // their bytes.
        var functionDataStartAddr = powerFunctionBean.starAddress
        val functionId = powerFunctionBean.FunctionId
        // 0x1008/0x1010 take the current index without advancing it, and 0x1018/0x1020 take the
        // same index and then advance it. So each pair shares one daliIndex, and 0x1040/0x1060
        // with 0x1048/0x1068 share the next one.
        when (functionId) {
            0x1008, 0x1010 -> {
                powerFunctionBean.daliIndex = mDaliIndex
            }

            0x1018, 0x1020 -> {
                powerFunctionBean.daliIndex = mDaliIndex
                mDaliIndex++
                LogUtils.e("---powerFunctionBean----", powerFunctionBean.FunctionName, powerFunctionBean.daliIndex)
            }

            0x1040, 0x1060 -> {
                powerFunctionBean.daliIndex = mDaliIndex
            }
            0x1048, 0x1068 -> {
                powerFunctionBean.daliIndex = mDaliIndex
                mDaliIndex++
                LogUtils.e("---powerFunctionBean----", powerFunctionBean.FunctionName, powerFunctionBean.daliIndex)
            }
        }

        var parameterItemIndex = 0
        // This is the index of the last item, which holds the checksum. For an empty list it is -1
        // and the loop body never runs.
        val listSize: Int = powerFunctionBean.ParameterItems.size - 1
        for (powerFunctionItemBean in powerFunctionBean.ParameterItems) {
            // Items of a function whose name contains this text are neither decoded nor published,
            // but their bytes still advance the start address.
            if (!powerFunctionBean.FunctionName.contains("设备信息")) {
                if (mIsUseLocalJsonFile) {
                    when (functionId) {
                        0x1008 -> {
                            when (powerFunctionItemBean.Offset) {
                                4 -> {
                                    // String.toInt() throws if CurrentValue in the JSON is not a
                                    // plain integer.
                                    App.dimCurveType = powerFunctionItemBean.CurrentValue.toInt()
                                }

                                7 -> {
                                    App.minLum = powerFunctionItemBean.CurrentValue
                                    LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                }

                                8 -> {
                                    App.maxLum = powerFunctionItemBean.CurrentValue
                                }
                            }
                        }
                        // With hasTwoBaseParams, 0x1040 writes the second set of App fields and
                        // 0x1010/0x1060 write the first. Without it, all three write the first
                        // set.
                        0x1010, 0x1040, 0x1060 -> {
                            when (powerFunctionItemBean.Offset) {
                                4 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.dimCurveType2 = powerFunctionItemBean.CurrentValue.toInt()
                                        } else {
                                            App.dimCurveType = powerFunctionItemBean.CurrentValue.toInt()
                                        }
                                    } else {
                                        App.dimCurveType = powerFunctionItemBean.CurrentValue.toInt()
                                    }
                                }

                                10 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.minLum2 = powerFunctionItemBean.CurrentValue
                                        } else {
                                            App.minLum = powerFunctionItemBean.CurrentValue
                                            LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                        }
                                    } else {
                                        App.minLum = powerFunctionItemBean.CurrentValue
                                        LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                    }
                                }

                                11 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.maxLum2 = powerFunctionItemBean.CurrentValue
                                        } else {
                                            App.maxLum = powerFunctionItemBean.CurrentValue
                                        }
                                    } else {
                                        App.maxLum = powerFunctionItemBean.CurrentValue
                                    }
                                }

                                14 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.maxTemp2 = powerFunctionItemBean.CurrentValue.toInt()
                                        } else {
                                            App.maxTemp = powerFunctionItemBean.CurrentValue.toInt()
                                        }
                                    } else {
                                        App.maxTemp = powerFunctionItemBean.CurrentValue.toInt()
                                    }

                                }

                                15 -> {
                                    if (App.hasTwoBaseParams) {
                                        if (functionId == 0x1040) {
                                            App.minTemp2 = powerFunctionItemBean.CurrentValue.toInt()
                                        } else {
                                            App.minTemp = powerFunctionItemBean.CurrentValue.toInt()
                                        }
                                    } else {
                                        App.minTemp = powerFunctionItemBean.CurrentValue.toInt()
                                    }
                                }
                            }
                        }
                    }

                    // The type is chosen from the item's Default, not from its CurrentValue.
                    if (powerFunctionItemBean.Name == "DALI最小亮度设置") {
                        when (powerFunctionItemBean.Default.toInt()) {
                            0x1 -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 5
                                    } else {
                                        App.minLumType = 5
                                    }
                                } else {
                                    App.minLumType = 5
                                }
                            }

                            0x56 -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 0
                                    } else {
                                        App.minLumType = 0
                                    }
                                } else {
                                    App.minLumType = 0
                                }
                            }

                            0x6E -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 2
                                    } else {
                                        App.minLumType = 2
                                    }
                                } else {
                                    App.minLumType = 2
                                }
                            }

                            0x7F -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 3
                                    } else {
                                        App.minLumType = 3
                                    }
                                } else {
                                    App.minLumType = 3
                                }
                            }

                            0x91 -> {
                                if (App.hasTwoBaseParams) {
                                    if (functionId == 0x1040) {
                                        App.minLumType2 = 4
                                    } else {
                                        App.minLumType = 4
                                    }
                                } else {
                                    App.minLumType = 4
                                }
                            }
                        }
                    }
                } else if (!powerFunctionBean.noLocal
                    && App.mBuffer!!.size >= functionDataStartAddr + powerFunctionItemBean.ParameterSize
                ) {
                    // This branch runs only when the whole item fits inside the buffer. A short
                    // buffer leaves the item's CurrentValue unchanged, and the checksum is not
                    // checked either.
                    var parameterItemData = App.mBuffer!!.readByteArrayLE(functionDataStartAddr, powerFunctionItemBean.ParameterSize)
                    if ("字符串" == powerFunctionItemBean.ValueType) {
                        //这些字段按反序字节存储
                        when (powerFunctionItemBean.Name) {
                            "灯具标识", "服务器IP", "灯具颜色", "光照分布" -> {
                                // These four fields are stored in reverse byte order, so they are
                                // flipped before decoding.
                                var newByteArray = parameterItemData.reversedArray()
                                // Keeping only codes 1..127 drops NUL padding and any byte that
                                // decoded to a non-ASCII char.
                                val targetString = String(newByteArray, Charsets.US_ASCII).filter { it.code in 1..127 }
                                powerFunctionItemBean.CurrentValue = targetString
                            }

                            else -> {
                                var newByteArray = parameterItemData
                                val targetString = String(newByteArray, Charsets.US_ASCII).filter { it.code in 1..127 }
                                powerFunctionItemBean.CurrentValue = targetString
                            }
                        }
                    } else {
                        var paramValueStr = parameterItemData.toHexString(false)
                        // The bytes are read as one hex number, so hexValue is never negative.
                        // Signed values are handled further down.
                        val hexValue = BigInteger(paramValueStr, 16)
                        // This is the scale in hundredths, truncated. For example, Scale 0.1 gives
                        // 10 and Scale 1.0 gives 100.
                        val tmp = (powerFunctionItemBean.Scale * 100f).toInt()
                        val hexStrValue = hexValue.toString()

                        // The App fields get the raw, unscaled integer, before CurrentValue is
                        // formatted below.
                        when (powerFunctionBean.FunctionId) {
                            0x1008 -> {
                                when (powerFunctionItemBean.Offset) {
                                    4 -> {
                                        App.dimCurveType = hexValue.toInt()
                                    }

                                    7 -> {
                                        App.minLum = hexStrValue
                                        LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                    }

                                    8 -> {
                                        App.maxLum = hexStrValue
                                    }
                                }
                            }

                            0x1010, 0x1040, 0x1060 -> {
                                when (powerFunctionItemBean.Offset) {
                                    4 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.dimCurveType2 = hexStrValue.toInt()
                                            } else {
                                                App.dimCurveType = hexStrValue.toInt()
                                            }
                                        } else {
                                            App.dimCurveType = hexStrValue.toInt()
                                        }
                                    }

                                    10 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLum2 = hexStrValue
                                            } else {
                                                App.minLum = hexStrValue
                                                LogUtils.e("App.minLum", powerFunctionBean.FunctionName, powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                            }
                                        } else {
                                            App.minLum = hexStrValue
                                            LogUtils.e("App.minLum", powerFunctionItemBean.Name, App.minLum, App.maxLum, powerFunctionItemBean.Offset)
                                        }
                                    }

                                    11 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.maxLum2 = hexStrValue
                                            } else {
                                                App.maxLum = hexStrValue
                                            }
                                        } else {
                                            App.maxLum = hexStrValue
                                        }
                                    }

                                    14 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.maxTemp2 = hexStrValue.toInt()
                                            } else {
                                                App.maxTemp = hexStrValue.toInt()
                                            }
                                        } else {
                                            App.maxTemp = hexStrValue.toInt()
                                        }
                                    }

                                    15 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minTemp2 = hexStrValue.toInt()
                                            } else {
                                                App.minTemp = hexStrValue.toInt()
                                            }
                                        } else {
                                            App.minTemp = hexStrValue.toInt()
                                        }
                                    }
                                }
                            }
                        }
                        // This uses the same Default-to-type mapping as the local JSON branch
                        // above.
                        when (powerFunctionItemBean.Name) {//DALI最小亮度设置
                            "DALI最小亮度设置" -> {
                                when (powerFunctionItemBean.Default.toInt()) {
                                    0x1 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 5
                                            } else {
                                                App.minLumType = 5
                                            }
                                        } else {
                                            App.minLumType = 5
                                        }
                                    }

                                    0x56 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 0
                                            } else {
                                                App.minLumType = 0
                                            }
                                        } else {
                                            App.minLumType = 0
                                        }
                                    }

                                    0x6E -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 2
                                            } else {
                                                App.minLumType = 2
                                            }
                                        } else {
                                            App.minLumType = 2
                                        }
                                    }

                                    0x7F -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 3
                                            } else {
                                                App.minLumType = 3
                                            }
                                        } else {
                                            App.minLumType = 3
                                        }
                                    }

                                    0x91 -> {
                                        if (App.hasTwoBaseParams) {
                                            if (powerFunctionBean.FunctionId == 0x1040) {
                                                App.minLumType2 = 4
                                            } else {
                                                App.minLumType = 4
                                            }
                                        } else {
                                            App.minLumType = 4
                                        }
                                    }
                                }
                            }
                        }

                        // A result longer than 13 digits with scale 1 is kept as the exact
                        // BigInteger digits instead of passing through a Double.
                        if (hexStrValue.length > 13 && powerFunctionItemBean.Scale == 1f) {
                            powerFunctionItemBean.CurrentValue = hexStrValue
                        } else {
                            // Worked example: raw 250 with Scale 0.1 gives 250 × 10 = 2500, and
                            // 2500 / 100 formats as "25.0".
                            val hcValue = hexValue.multiply(BigInteger.valueOf(tmp.toLong()))

                            val valueDouble = hcValue.toDouble()
                            val scaleStr = powerFunctionItemBean.Scale.toString()
                            var decimalPlaces = 0
                            if (!TextUtils.isEmpty(scaleStr)) {
                                // The number of decimals comes from the text of Scale. "0.1" gives
                                // 1, "0.05" gives 2, and "1.0" gives 0 because its fraction is
                                // "0".
                                val parts = scaleStr.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (parts.size > 1 && parts[1] != "0") {
                                    decimalPlaces = parts[1].length
                                }
                            }
                            val pattern = when (decimalPlaces) {
                                1 -> "%.1f"
                                2 -> "%.2f"
                                else -> "%.0f"
                            }
                            // Locale.CHINA uses '.' as the decimal separator. The later split(".")
                            // depends on that.
                            val targetValue = String.format(Locale.CHINA, pattern, valueDouble / 100)
                            // With a whole-number scale, the unscaled raw value is stored and the
                            // formatted targetValue is unused.
                            if (decimalPlaces == 0) {
                                powerFunctionItemBean.CurrentValue = hexStrValue
                            } else {
                                powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                            }
                        }
                        //时间类型
                        if ("时间" == powerFunctionItemBean.ValueType) {
                            // The raw count is divided by 3600 and kept to two decimals. For
                            // example, 5400 gives "1.50". This overwrites the scaled value set
                            // above.
                            var time = hexValue.toFloat()
                            time /= 3600
                            val targetValue = String.format(Locale.CHINA, "%.2f", time)
                            powerFunctionItemBean.CurrentValue = targetValue
                        }
                        //枚举类型或不可编辑的功能项
                        if ("枚举" == powerFunctionItemBean.ValueType || !powerFunctionItemBean.IsCanEdited) {
                            if ("时间" == powerFunctionItemBean.ValueType) {
                                var time = hexValue.toFloat()
                                time /= 3600
                                val targetValue = String.format(Locale.CHINA, "%.2f", time)
                                powerFunctionItemBean.CurrentValue = targetValue

                                //时间保留两位小数，如20.00，需要转成20
                                val currentValue = powerFunctionItemBean.CurrentValue
                                //小数点后两位为00的都改成整数
                                val s = currentValue.split(".")
                                // "%.2f" with Locale.CHINA always yields a '.', so s[1] exists.
                                // For example, 72000 gives "20.00", which becomes "20".
                                if (s[1] == "00") {
                                    powerFunctionItemBean.CurrentValue = s[0]
                                }
                            } else {
                                val value = hexValue.multiply(BigInteger.valueOf(tmp.toLong())).toFloat() / 100
                                // && binds tighter than ||. The value is kept if it is in
                                // MinValue..MaxValue, or if the item is an enum, or if it is not
                                // editable. Otherwise Default replaces it.
                                if ((value >= powerFunctionItemBean.MinValue.toFloat()
                                            && value <= powerFunctionItemBean.MaxValue.toFloat()
                                            || "枚举" == powerFunctionItemBean.ValueType)
                                    || !powerFunctionItemBean.IsCanEdited
                                ) {
                                    if (powerFunctionItemBean.IsCanEdited) {
                                        val targetValue = String.format(Locale.CHINA, "%.1f", value)
                                        powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                                    } else {
                                        //大数值类型需要特殊处理
                                        if (hexValue > BigInteger("2147483647")) {
                                            // Values above Int.MAX_VALUE are kept as BigInteger
                                            // text so they don't lose digits through Float.
                                            if (powerFunctionItemBean.Scale == 1f) {
                                                powerFunctionItemBean.CurrentValue = hexValue.toString()
                                            } else {
                                                // Scale × 10 is truncated and the result is divided
                                                // by 10 in whole numbers. For example, raw
                                                // 3000000000 with Scale 0.5 gives 3000000000 × 5 /
                                                // 10 = 1500000000.
                                                val num1 = BigInteger.valueOf((powerFunctionItemBean.Scale * 10).toInt().toLong())
                                                val multiplyResult = hexValue.multiply(num1)
                                                val divideResult = multiplyResult.divide(BigInteger("10"))
                                                powerFunctionItemBean.CurrentValue = divideResult.toString()
                                            }
                                        } else {
                                            val targetValue = String.format(Locale.CHINA, "%.1f", value)
                                            powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                                        }
                                    }
                                } else {
                                    powerFunctionItemBean.CurrentValue = powerFunctionItemBean.Default
                                }
                            }
                        }

                        if ("有符号数" == powerFunctionItemBean.ValueType) {
                            // The value is read as 16-bit two's complement. A quotient of 1 means
                            // the raw value is in 32768..65535. Larger raw values give 2 or more
                            // and fall through to the unsigned path.
                            val tempValue = hexValue.toInt() / 32768

                            if (tempValue == 1) {
                                // Worked example: raw 65526 gives 65526 − 65536 = −10, and −10 ×
                                // Scale 0.1 shows as "-1.0".
                                val file1 = (hexValue.toInt() - 65536) * powerFunctionItemBean.Scale
                                val targetValue = String.format(Locale.CHINA, "%.1f", file1)
                                powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                            } else {
                                val value = hexValue.multiply(BigInteger.valueOf(tmp.toLong())).toFloat() / 100
                                val targetValue = String.format(Locale.CHINA, "%.1f", value)
                                powerFunctionItemBean.CurrentValue = Utils.getFloatValue(targetValue)
                            }
                        }
                        if ("出厂日期" == powerFunctionItemBean.Name) {
                            // Only a 3-byte date is formatted; any other size keeps the value from
                            // above. With bytes [15, 6, 24] the result is "2024-6-15".
                            if (parameterItemData.size == 3) {
                                val fileData = String.format(
                                    Locale.CHINA,
                                    "20%d-%d-%d", Utils.byteToInt(parameterItemData[2]), Utils.byteToInt(parameterItemData[1]), Utils.byteToInt(parameterItemData[0])
                                )

                                powerFunctionItemBean.CurrentValue = fileData
                            }
                        }
                    }
                    //每个功能区最后一条数据为校验值
                    val powerFunctionSize = powerFunctionBean.FunctionSize - 1
                    // This runs on the last item only, and only for selectable functions read from
                    // the buffer. That item's CurrentValue holds the stored checksum and must
                    // parse as an integer.
                    if (parameterItemIndex == listSize && powerFunctionBean.isCanSelect && !mIsUseLocalJsonFile) {
                        val verifyDataStartAddr = powerFunctionBean.starAddress//从功能区首地址开始计算
                        // The checksum covers every byte of the function except the final checksum
                        // byte, counted from the function's start address.
                        val readVerifyDataBuffer = App.mBuffer!!.readByteArrayBE(verifyDataStartAddr, powerFunctionSize)
                        //计算校验和
                        val verifyData = Utils.getCheckSum(readVerifyDataBuffer) and 0xFF
                        val showVerifyData = powerFunctionItemBean.CurrentValue.toInt()
                        // These functions carry no checksum, so they are never flagged.
                        if (powerFunctionBean.FunctionId == 0x1028 || powerFunctionBean.FunctionId == 0x1070
                            || powerFunctionBean.FunctionId == 0x1050
                            || powerFunctionBean.FunctionId == 0x800
                        ) {//没有校验
                            powerFunctionBean.isVerifyError = false
                        } else {
                            powerFunctionBean.isVerifyError = run {
                                (verifyData != showVerifyData)
                            }
                        }
                        LogUtils.e("isVerifyError", powerFunctionBean.FunctionName, powerFunctionBean.isVerifyError, powerFunctionBean.isChange)
                        // This is a one-shot flag. A function loaded from defaults is marked as
                        // changed, and its checksum error is cleared after the check above.
                        if (powerFunctionBean.isUseDefault) {
                            powerFunctionBean.isChange = true
                            powerFunctionBean.isUseDefault = false
                            powerFunctionBean.isVerifyError = false
                        }
                    }
                }

                // Entries are keyed by field name plus daliIndex, so both functions that share an
                // index write to the same keys.
                if (functionId == 0x1008 || functionId == 0x1010 || functionId == 0x1040 || functionId == 0x1060) {
                    if (powerFunctionItemBean.Name.startsWith("调光曲线选择")) {
                        // The DALI最小亮度 branch below reads this entry, so the 调光曲线选择 item must come
                        // first for the same daliIndex.
                        App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最小亮度")) {
                        App.daliMap["minLum" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue

                        // minRangeLum depends on the dimCurveType entry for this index. If that
                        // entry is missing or is not "1", the second value is used.
                        when (powerFunctionItemBean.Default.toInt()) {
                            0x56 -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "0"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "3"
                                    } else {
                                        "86"
                                    }
                            }

                            0x6E -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "2"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "7"
                                    } else {
                                        "110"
                                    }
                            }

                            0x7F -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "3"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "10"
                                    } else {
                                        "127"
                                    }
                            }

                            0x91 -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "4"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] =
                                    if (App.daliMap["dimCurveType" + powerFunctionBean.daliIndex] == "1") {
                                        "16"
                                    } else {
                                        "145"
                                    }
                            }

                            0x1 -> {
                                App.daliMap["minLumType" + powerFunctionBean.daliIndex] = "5"
                                App.daliMap["minRangeLum" + powerFunctionBean.daliIndex] = "1"
                            }
                        }
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最大亮度")) {
                        App.daliMap["maxLum" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最暖色温")) {
                        App.daliMap["maxTemp" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    } else if (powerFunctionItemBean.Name.startsWith("DALI最冷色温")) {
                        App.daliMap["minTemp" + powerFunctionBean.daliIndex] = powerFunctionItemBean.CurrentValue
                    }
                }
            }

            //每条数据的开始地址
            functionDataStartAddr += powerFunctionItemBean.ParameterSize
            // parameterItemIndex counts every item, skipped ones included, so it can be compared
            // with listSize to find the checksum item.
            parameterItemIndex++
        }
    }

}
