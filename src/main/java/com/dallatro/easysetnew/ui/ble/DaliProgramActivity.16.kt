package com.dallatro.easysetnew.ui.ble

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.utils.Utils
import java.io.File
import java.math.BigInteger
import java.util.Locale

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    companion object {
        fun launch(context: Context, file: File) {
            val intent = Intent(context, NFCDataActivity::class.java)
            intent.putExtra("file", file)
            context.startActivity(intent)
        }
    }

    private fun setFunItem(funCode: Int, hexD: String, item: PowerFunctionItemBean, powerChannelId: Int) {
        if (item.ValueType == "字符串") {
            if (item.Name == "灯具颜色" || item.Name == "灯具标识" || item.Name == "光照分布") {
                val result = StringBuilder()
                for (c in hexD) {
                    // Keeps only characters with codes 1..127, which drops NUL padding and
                    // anything outside ASCII.
                    if (c.code in 1..127) {
                        result.append(c)
                    }
                }
                item.CurrentValue = result.toString()
            } else {
                val result = StringBuilder()
                for (c in hexD) {
                    if (c.code in 1..127) {
                        result.append(c)
                    }
                }
                item.CurrentValue = result.toString()
            }
        } else {
            // Throws NumberFormatException if hexD is empty or not hex.
            val value = BigInteger(hexD, 16)
            // Scale in hundredths, truncated: Scale 0.1 gives 10, and Scale 1.0 gives 100. Later
            // steps divide by 100 to undo this.
            val scale = (item.Scale * 100).toInt()
            var result = value.toString()
            when (funCode) {
                0x1008 -> {
                    when (item.Offset) {
                        // Function 0x1008 carries curve and luminance at offsets 4/7/8. 0x1010 and
                        // 0x1040 use offsets 4/10/11/14/15.
                        4 -> App.dimCurveType = value.toInt()
                        7 -> App.minLum = result
                        8 -> App.maxLum = result
                    }
                }

                0x1010, 0x1040 -> {
                    when (item.Offset) {
                        4 -> {
                            // With two base parameter sets, 0x1040 feeds the second curve and
                            // 0x1010 feeds the first. With one set, both feed the first.
                            if (App.hasTwoBaseParams) {
                                if (funCode == 0x1040) {
                                    App.dimCurveType2 = result.toInt()
                                } else
                                    App.dimCurveType = result.toInt()
                            } else
                                App.dimCurveType = result.toInt()
                        }

                        10 -> App.minLum = result
                        11 -> App.maxLum = result
                        14 -> App.maxTemp = result.toInt()
                        15 -> App.minTemp = result.toInt()
                    }
                }

            }
            if (item.Name == "DALI最小亮度设置") {
                // Default identifies the minimum-brightness variant. The same Default-to-type
                // mapping is repeated per channel in daliMap below.
                when (item.Default.toInt()) {
                    86 -> App.minLumType = 0
                    1 -> App.minLumType = 5
                    127 -> App.minLumType = 3
                    110 -> App.minLumType = 2
                    145 -> App.minLumType = 4
                }
            }
            // Results longer than 13 digits at Scale 1 are kept as the exact decimal string, so
            // they never pass through a double.
            if (result.length > 13 && item.Scale == 1.0f) {
                item.CurrentValue = result
            } else {
                val scaleValue = BigInteger.valueOf(scale.toLong())
                val valueDecimal = value.multiply(scaleValue).toDouble()
                val scaleText = item.Scale.toString()
                // Number of decimal places in the scale, "0" after the point counts as none
                val decimalPlaces = if (!TextUtils.isEmpty(scaleText)) {
                    // Decimal places come from Float.toString: 1.0 gives "1.0", which counts as 0;
                    // 0.1 gives 1; 0.01 gives 2.
                    val parts = scaleText.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (parts.size > 1 && parts[1] != "0") parts[1].length else 0
                } else {
                    0
                }
                // 设置格式化样式
                val formatPattern = when (decimalPlaces) {
                    1 -> "%.1f"
                    2 -> "%.2f"
                    else -> "%.0f"
                }
                if (decimalPlaces == 0) {
                    item.CurrentValue = result
                } else {
                    // For example, hex 0123 = 291 with Scale 0.1 gives 291 × 10 = 2910, then 2910
                    // / 100 = 29.1, formatted "29.1".
                    val realValue = String.format(Locale.CHINA, formatPattern, valueDecimal / 100)
                    item.CurrentValue = Utils.getFloatValue(realValue)
                }
            }
            // Seconds to whole hours by integer division, so 5400 gives "1".
            if (item.ValueType == "时间") {
                result = String.format(Locale.CHINA, "%d", value.toInt() / 3600)
                item.CurrentValue = result
            }
            if (item.ValueType == "枚举" || !item.IsCanEdited) {
                if (item.ValueType == "时间") {
                    // Two-decimal hours: 5400 gives "1.50", and 7200 gives "2.00", which is cut to
                    // "2". Locale.CHINA uses '.', so temp[1] exists.
                    result = String.format(Locale.CHINA, "%.2f", value.toFloat() / 3600)
                    item.CurrentValue = result
                    val temp = item.CurrentValue.split(".")
                    if (temp[1] == "00") {
                        item.CurrentValue = temp[0]
                    }
                } else {
                    val realValue = (value.multiply(BigInteger.valueOf(scale.toLong())))
                        .toFloat() / 100f
                    // An out-of-range value on an editable non-enum item falls back to Default.
                    // Enum or read-only items still show the scaled value.
                    if (realValue < item.MinValue.toFloat() || realValue > item.MaxValue.toFloat()) {
                        if (item.ValueType != "枚举" && item.IsCanEdited) {
                            item.CurrentValue = item.Default
                        } else {
                            if (item.IsCanEdited) {
                                val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                                item.CurrentValue = Utils.getFloatValue(tempValue)
                            } else {
                                // Above Int.MAX_VALUE a float loses digits, so integer BigInteger
                                // math is used with Scale in tenths. For example, Scale 0.5 gives
                                // value × 5 / 10.
                                if (value > BigInteger("2147483647")) {
                                    if (item.Scale == 1f) {
                                        item.CurrentValue = result
                                    } else {
                                        val bigValue = BigInteger.valueOf((item.Scale * 10).toInt().toLong())
                                        item.CurrentValue = (value.multiply(bigValue))
                                            .divide(BigInteger("10")).toString()
                                    }
                                } else {
                                    val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                                    item.CurrentValue = Utils.getFloatValue(tempValue)
                                }
                            }
                        }
                    } else {
                        if (item.IsCanEdited) {
                            val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                            item.CurrentValue = Utils.getFloatValue(tempValue)
                        } else {
                            if (value > BigInteger("2147483647")) {
                                if (item.Scale == 1f) {
                                    item.CurrentValue = result
                                } else {
                                    val bigValue = BigInteger.valueOf((item.Scale * 10).toInt().toLong())
                                    item.CurrentValue =
                                        (value.multiply(bigValue)).divide(BigInteger("10")).toString()
                                }
                            } else {
                                val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                                item.CurrentValue = Utils.getFloatValue(tempValue)
                            }
                        }
                    }
                }
            }
            if (item.ValueType == "有符号数") {
                // Treats the value as 16-bit two's complement: 32768..65535 are negative. For
                // example, 0xFFF6 = 65526 gives (65526 − 65536) × Scale = −10 × Scale. Values of
                // 65536 and above divide to 2 or more, so they take the positive branch.
                if (value.toInt() / 32768 == 1) {
                    val realValue = (value.toInt() - 65536) * item.Scale
                    val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                    item.CurrentValue = Utils.getFloatValue(tempValue)
                } else {
                    val bigValue = BigInteger.valueOf(scale.toLong())
                    val realValue = (value.multiply(bigValue)).toFloat() / 100
                    val tempValue = String.format(Locale.CHINA, "%.1f", realValue)
                    item.CurrentValue = Utils.getFloatValue(tempValue)
                }
            }
            if (item.Name == "出厂日期") {
                // hexD holds day, month, year as hex byte pairs in that order. The year prints in
                // decimal after "20" with no zero padding.
                if (hexD.length == 6) {
                    val year = hexD.substring(4, 6)
                    val month = hexD.substring(2, 4)
                    val day = hexD.substring(0, 2)
                    item.CurrentValue = String.format(
                        Locale.CHINA,
                        "20%d-%d-%d",
                        year.toInt(16),
                        month.toInt(16),
                        day.toInt(16)
                    )
                }
            }
        }
        // This runs after every branch above, so the map always gets the formatted CurrentValue.
        // minRangeLum reads this channel's "dimCurveType" entry, so the curve item must be handled
        // before the "DALI最小亮度" item. Otherwise the non-"1" ranges (86/127/110/145) are used.
        if (funCode == 0x1008 || funCode == 0x1010 || funCode == 0x1040 || funCode == 0x1060) {
            if (item.Name.startsWith("调光曲线选择")) {
                App.daliMap["dimCurveType$powerChannelId"] = item.CurrentValue
            } else if (item.Name.startsWith("DALI最小亮度")) {
                App.daliMap["minLum$powerChannelId"] = item.CurrentValue
                when (item.Default.toInt()) {
                    86 -> {
                        App.daliMap["minLumType$powerChannelId"] = "0"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "3" else "86"
                    }
                    1 -> {
                        App.daliMap["minLumType$powerChannelId"] = "5"
                        App.daliMap["minRangeLum$powerChannelId"] = "1"
                    }
                    127 -> {
                        App.daliMap["minLumType$powerChannelId"] = "3"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "10" else "127"
                    }
                    110 -> {
                        App.daliMap["minLumType$powerChannelId"] = "2"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "7" else "110"
                    }
                    145 -> {
                        App.daliMap["minLumType$powerChannelId"] = "4"
                        App.daliMap["minRangeLum$powerChannelId"] = if (App.daliMap["dimCurveType$powerChannelId"] == "1") "16" else "145"
                    }
                }
            } else if (item.Name.startsWith("DALI最大亮度")) {
                App.daliMap["maxLum$powerChannelId"] = item.CurrentValue
            } else if (item.Name.startsWith("DALI最暖色温")) {
                App.daliMap["maxTemp$powerChannelId"] = item.CurrentValue
            } else if (item.Name.startsWith("DALI最冷色温")) {
                App.daliMap["minTemp$powerChannelId"] = item.CurrentValue
            }
        }
    }

    private fun writePassword(addrCode: Int, isClose: Boolean): Boolean {
        return true
    }
}
