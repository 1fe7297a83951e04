package com.dallatro.easysetnew.ui

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityNfcBinding
import com.dallatro.easysetnew.utils.readByteArrayLE
import com.dallatro.easysetnew.utils.toHexString
import com.dallatro.easysetnew.utils.Utils
import java.math.BigInteger
import java.util.Locale

class NFCActivity : BaseBindingActivity<ActivityNfcBinding>(){
    /**
     * 具体某一项的数据是否超出范围
     * 判断具体的功能栏的具体值是不是合适，不合适则用默认值,根据数据类型来判断，枚举类型的判断与校验范围的最大值最小值的校验，字符串与时间类型不做判断
     */
    private fun getItemInfo(itemBean: PowerFunctionBean, itemArr: ByteArray): Boolean {
        // 现获取一些常规参数
        val functionId = itemBean.FunctionId
        val paraLength = itemBean.ParameterItems.size
        val functionByteSize = itemBean.FunctionSize
        var isMoreThan = false
        // On a length mismatch no item is checked or reset, and the method returns false.
        if (itemArr.size == functionByteSize) { // 实际数据的长度需与功能项的字节长度一致
            var start = 0
            itemBean.ParameterItems.forEach { paraItem ->
                val minValue = paraItem.MinValue.toFloat()
                val maxValue = paraItem.MaxValue.toFloat()
                LogUtils.e("----isMoreThan---333-",start,paraItem.ParameterSize)
                //根据开始下标与长度，读取该项的数据
                val itemB = itemArr.readByteArrayLE(start, paraItem.ParameterSize)
                if (paraItem.ValueType != "字符串" && paraItem.ValueType != "时间"){
                    val isNullArr = itemB.toHexString(false)
                    val bigInteger = BigInteger(isNullArr, 16)
                    // Scale is scaled by 100 and truncated. For example, Scale 0.1 gives 10, so
                    // raw 253 becomes 2530 and then 25.3 after dividing by 100.
                    val point = (100 * paraItem.Scale).toInt()//比例系数乘以100转为整数
                    // With Scale 1 and more than 13 decimal digits, the item is skipped. Its range
                    // is not checked and editValue is left unchanged.
                    if (!(bigInteger.toString().length > 13 && paraItem.Scale == 1.0F)) { //比例系数为1且数值位数超过13位时跳过，避免浮点数科学计数法的问题
                        val bigInteger1 = BigInteger.valueOf(point.toLong())
                        val valueAc = bigInteger.multiply(bigInteger1)
                        val valueAcDou = valueAc.toDouble()
                        //获取小数的位数，小数的位数等于2时，表示取百分位的数，等于1取十分位的数，否则，取整数的数
                        val pointNum = if (!TextUtils.isEmpty(paraItem.Scale.toString())) {
                            // The decimal places come from Scale's text form. For example, 0.1
                            // gives 1 and 0.01 gives 2. 1.0 gives 0 because its fraction is "0".
                            paraItem.Scale.toString().split("""\.""".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
                                when{
                                    it.size > 1 && it[1] != "0" -> it[1].length
                                    else -> 0
                                }
                            }
                        } else 0
                        //设置浮点型的小数位数
                        val point1 = when (pointNum) {
                            0 -> "%.0f"
                            1 -> "%.1f"
                            2 -> "%.2f"
                            else -> "%.0f"
                        }
                        //定义参数浮点型的值
                        val paramS: Float = when {
                            // Scale times 10 is truncated here. For example, Scale 0.5 gives 5, so
                            // the value is multiplied by 5 and then divided by 10.
                            bigInteger > BigInteger("2147483647") -> { //超过Int最大值的处理
                                if (paraItem.Scale == 1.0F) bigInteger.toString().toFloat() else {
                                    val point2 = paraItem.Scale * 10
                                    bigInteger.multiply(BigInteger.valueOf(point2.toInt().toLong())).divide(BigInteger("10")).toFloat()
                                }
                            }
                            // When Scale has no fractional digits, the raw value is used without
                            // scaling and stored in CurrentValue.
                            pointNum == 0 -> {
                                paraItem.CurrentValue = bigInteger.toString()
                                bigInteger.toString().toFloat()
                            }
                            else -> {
                                //如果上一种特殊情况没有判断到，则进入到这里
                                Utils.getFloatValue(
                                    String.format(Locale.CHINA, point1, valueAcDou / 100)
                                ).toFloat()
                            }
                        }
                        //参数项为枚举的处理，直接查看接收的数据是否有对应的枚举数据
                        if (paraItem.ValueType == "枚举"){
                            paraItem.ParameterStatuses?.let {
                                if (it.isNotEmpty()) {//判断接收的值是否存在于枚举值中
                                    if (!it.any { aa -> paramS == aa.StatusValue }) {//不存在则标记为超出范围
                                        LogUtils.e("----isMoreThan---1111-",paraItem.Name,paramS,it.size)
                                        isMoreThan = true
                                    }
                                }
                            }
                            // isMoreThan carries over between items. Once it is set, every later
                            // enum item is also reset to Default.
                            if(isMoreThan){
                                paraItem.editValue = paraItem.Default
                            }
                        } else if (paraItem.ValueType == "有符号数"){
                            //当最高位为1（值除以32768等于1）时，减去65536得到负数，再处理
                            val midRes: Float = if (bigInteger.toInt() / 32768 == 1){
                                Utils.getFloatValue(
                                    String.format(Locale.CHINA, "%.1f", (bigInteger.toInt() - 65536) * paraItem.Scale)
                                ).toFloat()
                            } else {
                                Utils.getFloatValue(
                                    String.format(Locale.CHINA, "%.1f", bigInteger.multiply(BigInteger.valueOf(point.toLong())).toFloat() / 100)
                                ).toFloat()
                            }
                            if (!(minValue.toFloat() <= midRes && midRes <= maxValue.toFloat())){
                                isMoreThan = true
                                paraItem.editValue = paraItem.Default
                            }
                        } else { //其他的情况
                            //参数项在最小值与最大值之间，说明没有问题
                            if (!(minValue.toFloat() <= paramS && paramS <= maxValue.toFloat())){
                                isMoreThan = true
                                paraItem.editValue = paraItem.Default
                                //更新为默认值
                            }
                        }
                    }
                }
                // The offset advances for string and time items too, so later items stay aligned.
                start += paraItem.ParameterSize
            }
        }
        LogUtils.e("----isMoreThan----",isMoreThan)
        // True if any item was out of range.
        return isMoreThan
    }

}
