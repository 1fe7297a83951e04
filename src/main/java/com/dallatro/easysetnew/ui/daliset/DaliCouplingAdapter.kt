/*
 * Binds each PowerFunctionItemBean row into one of three panels: fade time/rate, brightness, or
 * colour temperature. The first two adapter positions always get the time panel, and other rows
 * are routed by text in their Name. The shown value is editValue when that is non-empty, otherwise
 * CurrentValue. Out-of-range values are clamped by writing the bound back into item.editValue.
 * Labels prefer text from App's getViewTextOrNull and fall back to string resources.
 */
package com.dallatro.easysetnew.ui.daliset

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import java.util.Locale
import kotlin.math.pow

class DaliCouplingAdapter : BaseQuickAdapter<PowerFunctionItemBean, BaseViewHolder>(R.layout.list_item_dali_coup_child) {

    private var isEditChange: Boolean = false

    private var mIsTouchLumSeek = false
    private var isTouTempView = false


    /**
     * Colour-temperature bounds for clamping and the range label; for example, a stored 50 becomes
     * 80 and 2000 becomes 1000.
     */
    private val minTemp = 80
    private val maxTemp = 1000
    /**
     * Brightness bounds are kept as strings so they can go straight into editValue and the range
     * text. Because minLum is 0, the "non-zero and below minLum" clamps only fire for negative
     * values.
     */
    private val minLum = "0"
    private val maxLum = "254"
    /**
     * Fifteen fade-time labels indexed by value - 1, so value 1 shows "0.7" and value 15 shows
     * "90.5".
     */
    private val mFadeTimeArr =
        arrayOf("0.7", "1.0", "1.4", "2.0", "2.8", "4.0", "5.7", "8.0", "11.3", "16.0", "22.6", "32.0", "45.3", "64.0", "90.5")
    /**
     * Fifteen fade-rate labels indexed by value - 1, so value 1 shows "358" and value 15 shows
     * "2.8".
     */
    private val mFadeRateArr = arrayOf(
        "358",
        "253",
        "179",
        "127",
        "89.4",
        "63.3",
        "44.7",
        "31.6",
        "22.4",
        "15.8",
        "11.2",
        "7.9",
        "5.6",
        "4.0",
        "2.8"
    )


    override fun convert(helper: BaseViewHolder, item: PowerFunctionItemBean) {
        val mClLumTime = helper.getView<ConstraintLayout>(R.id.cl_time)
        val mClLum = helper.getView<ConstraintLayout>(R.id.cl_lum)
        val mClTemp = helper.getView<ConstraintLayout>(R.id.cl_temp)

        // Position, not Name, selects the time panel, so reordering the data changes which rows
        // show fade settings.
        val position = getItemPosition(item)
        // A pending edit takes precedence over the device's current value.
        val value = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
        LogUtils.e("DaliCoupProvider---- ", position)
        val tvNameTime = helper.getView<AppCompatTextView>(R.id.tv_name_time)
        val tvNameLum = helper.getView<AppCompatTextView>(R.id.tv_name_lum)
        val tvNameTemp = helper.getView<AppCompatTextView>(R.id.tv_name_temp)
        // Others_Name overrides Name for display only; branch matching below still tests
        // item.Name.
        val recallName = if (TextUtils.isEmpty(item.Others_Name)) item.Name else item.Others_Name
        tvNameTime.text = recallName
        tvNameLum.text = recallName
        tvNameTemp.text = recallName

        // Recycled holders may still show a panel from an earlier row, so all three are hidden
        // first. If no branch matches, the row stays blank.
        mClLumTime.visibility = View.GONE
        mClLum.visibility = View.GONE
        mClTemp.visibility = View.GONE

        // Branch order matters: a name containing several of the tested substrings takes the first
        // match, and the suffix test comes before both contains tests.
        when {
            position == 0 || position == 1 -> {//时间
                mClLumTime.visibility = View.VISIBLE
                val mTvLumTime = helper.getView<AppCompatTextView>(R.id.tv_lum_time)
                if (position == 0) {
                    helper.setText(R.id.tv_time_min, context.getString(R.string.result4, mFadeRateArr[0], 1))
                    helper.setText(R.id.tv_time_max, context.getString(R.string.result4, mFadeRateArr[mFadeRateArr.size - 1], 15))
                    // Value 3 gives index 2, which shows "179" with 3. Values 0 or 16 fall outside
                    // 0..14 and show "0".
                    val tempI = value.toInt() - 1
                    if (tempI in 0 until mFadeRateArr.size) {
                        mTvLumTime.text = context.getString(R.string.result4, mFadeRateArr[value.toInt() - 1], value.toInt())
                    } else {
                        mTvLumTime.text = "0"
                    }
                } else {
                    // Position 1 uses the fade-time table, so value 1 gives "0.7" with 1.
                    helper.setText(R.id.tv_time_min, "<0.7s[0]")
                    helper.setText(R.id.tv_time_max, "90.5s[15]")
                    val tempI = value.toInt() - 1
                    if (tempI in 0 until mFadeTimeArr.size) {
                        mTvLumTime.text = context.getString(R.string.result5, mFadeTimeArr[tempI], tempI + 1)
                    } else {
                        mTvLumTime.text = "0s"
                    }
                }

                // Value 16 overrides whatever text either time row set above, replacing it with
                // the disable label and dimming the panel.
                if (value.toInt() == 16) {
                    mClLumTime.alpha = .6f
                    mTvLumTime.text = getViewTextOrNull("disable") ?: context.getString(R.string.disable)
                } else {
                    mClLumTime.alpha = 1f
                }

            }
            // The clamp writes only item.editValue, while the text below still shows the unclamped
            // value from this bind.
            item.Name.endsWith("步进值") -> {
                mClLum.visibility = View.VISIBLE
                val mTvLum = helper.getView<AppCompatTextView>(R.id.tv_lum)
                if (!TextUtils.isEmpty(value)) {
                    val currentValue = value.toFloat()
                    if (currentValue != 0f && currentValue < minLum.toFloat()) {
                        item.editValue = minLum
                    }
                    // Zero is treated as disabled: the panel is dimmed and the label is replaced.
                    if (value.toInt() == 0) {
                        mClLum.alpha = .6f
                        mTvLum.text = getViewTextOrNull("disable") ?: context.getString(R.string.disable)
                    } else {
                        mClLum.alpha = 1f
                        mTvLum.text = value
                    }
                }
            }
            item.Name.contains("色温") -> {
                val mEtTemp = helper.getView<AppCompatTextView>(R.id.et_temp)
                val mTvStateTemp = helper.getView<AppCompatTextView>(R.id.tv_status)
                mClTemp.visibility = View.VISIBLE
                // 65535 hides the editable row and shows the remember status. The when below
                // leaves the temperature text untouched for this value.
                if (value.toFloat() == 65535f) {
                    mTvStateTemp.visibility = View.VISIBLE
                    mTvStateTemp.text = getViewTextOrNull("temp_remember") ?: context.getString(R.string.temp_remember)
                    helper.setGone(R.id.ll_temp_et, true)

                } else {
                    mTvStateTemp.visibility = View.GONE
                    helper.setVisible(R.id.ll_temp_et, true)

                }
                val tmpStr = String.format(
                    Locale.CHINA,
                    (getViewTextOrNull("range") ?: context.getString(R.string.range)),
                    minTemp.toString(),
                    maxTemp.toString()
                )
                helper.setText(R.id.tv_progress_range_temp, tmpStr)

                // Truncates fractional input, so "250.7" is treated as 250 for the case choice and
                // the clamps.
                val valueInt = value.toFloat().toInt()
                when (valueInt) {
                    0 -> {
                        mEtTemp.text = context.getString(R.string.temp3, 0, "0")
                    }
                    65535 -> {}//记忆模式
                    else -> {
                        var currentTemp = value
                        // Clamped bounds are stored in editValue, so a later bind or read of the
                        // item sees the corrected value.
                        if (valueInt < minTemp) {
                            currentTemp = minTemp.toString()
                            item.editValue = currentTemp

                        } else if (valueInt > maxTemp) {
                            currentTemp = maxTemp.toString()
                            item.editValue = currentTemp
                        }

                        // Integer division of 1,000,000 by the clamped value; 250 gives 4000 and
                        // 1000 gives 1000. Both numbers are passed to temp3.
                        val temp = (1000000 / currentTemp.toFloat().toInt())


                        mEtTemp.text = context.getString(R.string.temp3, temp, currentTemp)

                    }

                }
                // Runs after the when, so for 0 the text set above is hidden and the status view
                // shows the disable label instead.
                if (valueInt == 0) {
                    mClTemp.alpha = .6f
                    mEtTemp.visibility = View.GONE
                    mTvStateTemp.visibility = View.VISIBLE
                    mTvStateTemp.text = getViewTextOrNull("disable") ?: context.getString(R.string.disable)
                } else {
                    mEtTemp.visibility = View.VISIBLE
                    mClTemp.alpha = 1f

                }

            }
            item.Name.contains("亮度") -> {
                mClLum.visibility = View.VISIBLE
                val mTvLum = helper.getView<AppCompatTextView>(R.id.tv_lum)
                val mTvRangeLum = helper.getView<AppCompatTextView>(R.id.tv_progress_range_lum)
                if (!TextUtils.isEmpty(value)) {
                    var currentValue = value.toFloat()
                    // The clamped value replaces currentValue here, so unlike the step branch the
                    // display uses it too.
                    if (currentValue != 0f && currentValue < minLum.toFloat()) {
                        currentValue = minLum.toFloat()
                        item.editValue = minLum
                    }
                    // 0 and 256 both show a zero reading, and 255 shows the remember label instead
                    // of a number.
                    if (currentValue == 0f) {
                        mTvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                    } else if (currentValue == 255f) {//记忆模式
                        mTvLum.text = getViewTextOrNull("lum_remember") ?: context.getString(R.string.lum_remember)
                    } else if (currentValue == 256f) {
                        mTvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                    } else {
                        // Logarithmic curve from 10^-1 at value 1 to 10^2 at value 254. For
                        // example, 128 gives 10^(127*3/253 - 1), about 3.2.
                        val tempValue = 10.0.pow((currentValue - 1) * 3.0 / 253.0 - 1)
                        if (currentValue == 255f) mTvLum.text = context.getString(R.string.scene_lum, 0, 0)
                        else mTvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(tempValue), currentValue.toInt())
                        LogUtils.e(item.Name, currentValue, tempValue)
                    }
                }
                val tmpStr = String.format(Locale.CHINA, (getViewTextOrNull("range") ?: context.getString(R.string.range)), minLum, maxLum)
                mTvRangeLum.text = tmpStr
                // 256 is re-checked after the text above, so the disable label replaces the zero
                // reading and the panel is dimmed.
                if (value.toInt() == 256) {
                    mClLum.alpha = .6f
                    mTvLum.text = getViewTextOrNull("disable") ?: context.getString(R.string.disable)
                } else {
                    mClLum.alpha = 1f
                }
            }
        }



    }

    /**
     * Marks the view at index as selected and clears the others among the first four. An index
     * outside 0..3 leaves none selected, and tvs must hold at least four views.
     */
    private fun setTvState(tvs: Array<ShapeTextView>, index: Int) {
        for (i in 0 until 4) {
            tvs[i].isSelected = i == index
        }
    }

    /**
     * Returns null when App.getInstance() is null or has no text for the key, which lets each
     * caller fall back to its string resource.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.getInstance()?.getViewTextOrNull(keyStr)
    }
}
