/*
 * Lets the user set the operating limits of one DALI function: a luminance range and, when mIsTemp
 * is on, a physical colour-temperature range and a colour range nested inside it. The
 * PowerFunctionBean passed in as "item" supplies ParameterItems in min/max pairs: indexes 0/1 for
 * luminance, 2/3 for the physical range and 4/5 for the colour range. onViewCreated fills the
 * labels and range sliders. Each slider then reports through setOnListener into setData, and
 * setEtView clamps typed values; both write each item's editValue and copy some values to App.
 * Every reader prefers a non-empty editValue over CurrentValue, and items 2 to 5 are shown on the
 * reciprocal scale 1,000,000 / value.
 */
package com.dallatro.easysetnew.ui.daliset

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.isVisible
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.base.BaseBindingFragment
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.FragmentDaliOperatingLimitBinding
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar

/**
 *dali运行限制
 */
class DaliOperatingLimitFragment : BaseBindingFragment<FragmentDaliOperatingLimitBinding>() {

    //当前参数实体
    private var mPowerFunctionBean: PowerFunctionBean? = null

    //此功能是否有颜色
    private var mIsTemp = false

    /**
     * Reciprocal (1,000,000 / value) of the physical min and max items, with integer division,
     * e.g. 1_000_000 / 250 = 4000. They set the bounds of the colour slider, are replaced by the
     * physical slider's values in setData type 1, and serve there as the limits that colour items
     * are clamped to.
     */
    private var mMinPhysicsTemp = 0
    private var mMaxPhysicsTemp = 0

    /**
     * Set to true by every edit-box change in setEtView and reset to false by every slider change
     * in setData, so it tells which kind of input was last.
     */
    private var mIsTouchEt = false

    private var mIsLock = false

    /**
     * Reads the bean, sets up the luminance slider and, when mIsTemp is true, the two
     * colour-temperature sliders, then attaches the temperature listeners and sets view
     * visibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there are no arguments or no "item" entry, mPowerFunctionBean stays null. The whole
        // setup block below is then skipped and only the visibility code at the end runs.
        arguments?.let {
            mPowerFunctionBean = it.getParcelable("item")
        }

        mPowerFunctionBean?.run {
            // The luminance setup runs only when there are at least three items, although only
            // indexes 0 and 1 are read here.
            if (ParameterItems.isNotEmpty() && ParameterItems.size > 2) {

                // The luminance slider reports as type 0. Its listener is attached before the
                // range and progress below are set.
                setOnListener(binding.viewLum.sbLum, 0)

                val value1 = ParameterItems[0]
                val value2 = ParameterItems[1]

                // The slider bounds come from two items: the lower bound is item 0's MinValue and
                // the upper bound is item 1's MaxValue.
                val minValue = value1.MinValue
                val maxValue = value2.MaxValue

                // Uses the text that App holds for this key when there is one, and falls back to
                // the string resource when getViewTextOrNull returns null.
                binding.viewLum.tvLumName.text =
                    getViewTextOrNull("dali_lum_range") ?: getString(
                        R.string.dali_lum_range
                    )
                // Only the lower label goes through Utils.getFloatValue; the upper label shows
                // item 1's MaxValue string as it is.
                binding.viewLum.tvLumMin.text = Utils.getFloatValue(minValue)
                binding.viewLum.tvLumMax.text = maxValue

                binding.viewLum.sbLum.setRange(minValue.toFloat(), maxValue.toFloat())

                // A pending edit wins. TextUtils.isEmpty is true for null or "", and only then is
                // the stored CurrentValue used; the same rule gives the upper thumb below.
                val mMinValue = if (TextUtils.isEmpty(value1.editValue)) value1.CurrentValue
                else value1.editValue
                val mMaxValue = if (TextUtils.isEmpty(value2.editValue)) value2.CurrentValue
                else value2.editValue

                binding.viewLum.sbLum.setProgress(mMinValue.toFloat(), mMaxValue.toFloat())
            }

            //如果此功能有色温
            if (mIsTemp) {
                binding.viewLum.sbLum.isVisible = true
                binding.viewTemp.sbTemp.isVisible = true
                binding.viewPhysicsTemp.sbTemp.isVisible = true
                // The colour-temperature setup needs at least seven items and reads indexes 2 to
                // 5.
                if (ParameterItems.isNotEmpty() && ParameterItems.size > 6) {
                    val physicsMin = ParameterItems[2]
                    val physicsMax = ParameterItems[3]

                    binding.viewPhysicsTemp.tvLumName.text =
                        getViewTextOrNull("dali_lum_range1") ?: getString(
                            R.string.dali_lum_range1
                        )

                    val physicsMinValue = physicsMin.MinValue
                    val physicsMaxValue = physicsMax.MaxValue

                    binding.viewPhysicsTemp.tvLumMin.text = Utils.getFloatValue(physicsMinValue)
                    binding.viewPhysicsTemp.tvLumMax.text = physicsMaxValue

                    // The physical slider's range is set in the items' own units, while its
                    // progress below is set from the reciprocal values.
                    binding.viewPhysicsTemp.sbTemp.setRange(
                        physicsMinValue.toFloat(),
                        physicsMaxValue.toFloat()
                    )

                    val mPhysicsMinValue =
                        if (TextUtils.isEmpty(physicsMin.editValue)) physicsMin.CurrentValue
                        else physicsMin.editValue

                    val mPhysicsMaxValue =
                        if (TextUtils.isEmpty(physicsMax.editValue)) physicsMax.CurrentValue
                        else physicsMax.editValue

                    // Item values are parsed to Int before the reciprocal is taken, so the result
                    // is truncated: 1_000_000 / 300 gives 3333.
                    val mPhysicsMinTemp = mPhysicsMinValue.toInt()
                    val mPhysicsMaxTemp = mPhysicsMaxValue.toInt()

                    // These are stored in the fields, not in locals, because they later bound the
                    // colour slider and are what setData type 1 clamps against.
                    mMinPhysicsTemp = 1000_000 / mPhysicsMinTemp
                    mMaxPhysicsTemp = 1000_000 / mPhysicsMaxTemp

                    // Because the reciprocal reverses order, a smaller min item gives a larger
                    // value. For example, items 153 and 370 give progress 6535 and 2702.
                    binding.viewPhysicsTemp.sbTemp
                        .setProgress(mMinPhysicsTemp.toFloat(), mMaxPhysicsTemp.toFloat())

                    val colorMin = ParameterItems[4]
                    val colorMax = ParameterItems[5]

                    binding.viewTemp.tvLumName.text =
                        getViewTextOrNull("dali_lum_range2") ?: getString(
                            R.string.dali_lum_range2
                        )
                    // The colour slider's labels and range come from the reciprocal of the
                    // physical pair, so the colour range is shown inside the physical one.
                    binding.viewTemp.tvLumMin.text = mMinPhysicsTemp.toString()
                    binding.viewTemp.tvLumMax.text = mMaxPhysicsTemp.toString()

                    LogUtils.e("mMinPhysicsTemp", mMinPhysicsTemp, mMaxPhysicsTemp)

                    binding.viewTemp.sbTemp
                        .setRange(mMinPhysicsTemp.toFloat(), mMaxPhysicsTemp.toFloat())

                    val mMinValue = if (TextUtils.isEmpty(colorMin.editValue)) colorMin.CurrentValue
                    else colorMin.editValue

                    val mMaxValue = if (TextUtils.isEmpty(colorMax.editValue)) colorMax.CurrentValue
                    else colorMax.editValue

                    val minTemp = mMinValue.toInt()
                    val maxTemp = mMaxValue.toInt()

                    // These locals shadow the fields of the same name. The colour items'
                    // reciprocals only position the colour thumbs, and the fields keep the
                    // physical bounds set above.
                    val mMinPhysicsTemp = 1000_000 / minTemp
                    val mMaxPhysicsTemp = 1000_000 / maxTemp

                    binding.viewTemp.sbTemp
                        .setProgress(mMinPhysicsTemp.toFloat(), mMaxPhysicsTemp.toFloat())
                }
            } else {
                binding.viewLum.sbLum.isVisible = true
            }
        }

        // The temperature sliders get their listeners only after their ranges and progress have
        // been set above. Type 1 is the physical slider and type 2 the colour slider. Without
        // colour temperature, both temperature views are hidden.
        if (mIsTemp) {
            //拖动物理色温条
            setOnListener(binding.viewPhysicsTemp.sbTemp, 1)
            //拖动色温条
            setOnListener(binding.viewTemp.sbTemp, 2)
        } else {
            binding.viewLum.sbLum.isVisible = true
            binding.viewPhysicsTemp.root.isVisible = false
            binding.viewTemp.root.isVisible = false
        }
    }

    /**
     * 拖动条
     */
    private fun setOnListener(view: RangeSeekBar, type: Int) {
        // Sends every range change of this slider to setData with the given type.
        view.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                LogUtils.e("rubberSeekBar", leftValue, rightValue)
                // Thumb values are truncated to Int. isFromUser is not checked, so any change the
                // seek bar reports is stored.
                setData(leftValue.toInt(), rightValue.toInt(), type)
            }

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

            }

        })
    }

    /**
     * Stores slider values back into the bean's editValue fields and into App. Without colour
     * temperature, type is ignored and items 0 and 1 are always written. With it, type picks the
     * item pair: 0 for luminance, 1 for physical and 2 for colour.
     */
    private fun setData(min: Int, max: Int, type: Int) {
        mPowerFunctionBean?.run {
            // Without colour temperature, the luminance pair is written whatever type the slider
            // gave.
            if (!mIsTemp) { //没有色温的情况下
                if (ParameterItems.isNotEmpty() && ParameterItems.size > 2) {

                    val mMin = ParameterItems[0]
                    val mMax = ParameterItems[1]

                    mMin.editValue = min.toString()
                    mMax.editValue = max.toString()

                    /**
                     * 如果通过滑动更改了拖动条的值,那么则需要同步暂存编辑框中输入的值
                     */
                    App.minLum = mMin.editValue
                    App.maxLum = mMax.editValue

                    // Sliding clears the edit-box flag, so the last input is marked as coming from
                    // a slider.
                    if (mIsTouchEt) {
                        mIsTouchEt = false
                    }
                }
            } else {
                when (type) {
                    0 -> {
                        if (ParameterItems.isNotEmpty() && ParameterItems.size > 2) {

                            val mMin = ParameterItems[0]
                            val mMax = ParameterItems[1]

                            mMin.editValue = min.toString()
                            mMax.editValue = max.toString()
                            /**
                             * 如果通过滑动更改了拖动条的值,那么则需要同步暂存编辑框中输入的值
                             */
                            App.minLum = mMin.editValue
                            App.maxLum = mMax.editValue

                            if (mIsTouchEt) {
                                mIsTouchEt = false
                            }
                        }
                    }

                    // Physical slider: converts the thumbs back to item units, saves them as the
                    // new colour bounds and, when the thumbs are in order, rebuilds the colour
                    // slider and pulls the colour items back inside.
                    1 -> {
                        if (ParameterItems.isNotEmpty() && ParameterItems.size > 4) {

                            val mMin = ParameterItems[2]
                            val mMax = ParameterItems[3]

                            // The slider works on the reciprocal scale, so each value goes back
                            // through the same division. For example, 4000 gives 250, and 3333
                            // gives 300 because of truncation.
                            mMin.editValue = (1000_000 / min).toString()
                            mMax.editValue = (1000_000 / max).toString()

                            mMinPhysicsTemp = min
                            mMaxPhysicsTemp = max

                            // The colour slider is rebuilt only when the left value is below the
                            // right. Otherwise only the items and fields change.
                            if (min < max) {
                                binding.viewTemp.sbTemp.setRange(
                                    mMinPhysicsTemp.toFloat(),
                                    mMaxPhysicsTemp.toFloat()
                                )

                                binding.viewTemp.tvLumMin.text = mMinPhysicsTemp.toString()
                                binding.viewTemp.tvLumMax.text = mMaxPhysicsTemp.toString()

                                val colorMin = ParameterItems[4]
                                val colorMax = ParameterItems[5]

                                val mMinValue =
                                    if (TextUtils.isEmpty(colorMin.editValue)) colorMin.CurrentValue
                                    else colorMin.editValue

                                val mMaxValue =
                                    if (TextUtils.isEmpty(colorMax.editValue)) colorMax.CurrentValue
                                    else colorMax.editValue

                                // Here the colour items are parsed as Float, so the reciprocal is
                                // not truncated before it is compared with the Int fields.
                                val minTemp = mMinValue.toFloat()
                                val maxTemp = mMaxValue.toFloat()

                                val mMinPhysicsTemp = 1000_000 / minTemp
                                val mMaxPhysicsTemp = 1000_000 / maxTemp

                                // Only one colour bound is corrected per call because of else-if.
                                // For example, with new bounds 3000..5000 and colour min item 400,
                                // the reciprocal 2500 < 3000, so colorMin becomes 1_000_000 / 3000
                                // = 333.
                                if (mMinPhysicsTemp < this@DaliOperatingLimitFragment.mMinPhysicsTemp) {
                                    colorMin.editValue = (1000_000 / this@DaliOperatingLimitFragment
                                        .mMinPhysicsTemp).toString()
                                } else if (mMaxPhysicsTemp > this@DaliOperatingLimitFragment.mMaxPhysicsTemp) {
                                    colorMax.editValue = (1000_000 / this@DaliOperatingLimitFragment
                                        .mMaxPhysicsTemp).toString()
                                }
                            }

                            if (mIsTouchEt) {
                                mIsTouchEt = false
                            }
                        }
                    }

                    // Colour slider: stores the reciprocal of each thumb as the colour items' edit
                    // values.
                    2 -> {
                        if (ParameterItems.isNotEmpty() && ParameterItems.size > 6) {
                            val colorMin = ParameterItems[4]
                            val colorMax = ParameterItems[5]

                            colorMin.editValue = (1000_000 / min).toString()
                            colorMax.editValue = (1000_000 / max).toString()

                            /**
                             * 如果通过滑动更改了拖动条的值,那么则需要同步暂存编辑框中输入的值
                             */
                            if (mIsTouchEt) {
                                mIsTouchEt = false
                            }
                            // App receives the raw slider values on the reciprocal scale, not the
                            // converted item values written just above.
                            App.minTemp = min
                            App.maxTemp = max
                        }
                    }
                }
            }
        }
    }

    /**
     * 编辑框改变后的监听
     */
    private fun setEtView(et: AppCompatEditText, isMin: Boolean, type: Int) {
        // Validates each typed value against the other bound and the item limits for the pair
        // picked by type, stores it in editValue and puts clamped text back into the box.
        et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(str: Editable?) {
                // Set before parsing, so any change, including one made by setText below, marks
                // edit-box input.
                mIsTouchEt = true

                // A reference to this watcher, kept so that it can be detached and reattached
                // below.
                val watcher: TextWatcher = this

                //输入时校验并暂存编辑框中的值
                str?.run {
                    // The whole box text is parsed as an Int before any branch runs.
                    val input = this.toString().toInt()
                    when (type) {
                        0 -> {
                            mPowerFunctionBean?.run {
                                if (ParameterItems.isNotEmpty() && ParameterItems.size > 2) {
                                    val mMin = ParameterItems[0]
                                    val mMax = ParameterItems[1]

                                    val minValue = mMin.MinValue
                                    val maxValue = mMax.MaxValue

                                    val mMinValue =
                                        if (TextUtils.isEmpty(mMin.editValue)) mMin.CurrentValue
                                        else mMin.editValue

                                    val mMaxValue =
                                        if (TextUtils.isEmpty(mMax.editValue)) mMax.CurrentValue
                                        else mMax.editValue

                                    // The lower box is kept between the item's MinValue and the
                                    // current upper value. For example, with limit 1 and upper
                                    // value 200, typing 230 puts "200" in the box and in
                                    // mMin.editValue.
                                    if (isMin) {
                                        if (input > mMaxValue.toInt()) {
                                            et.setText(mMaxValue)
                                            mMin.editValue = mMaxValue
                                        } else if (input < minValue.toFloat()) {
                                            et.setText(minValue)
                                            mMin.editValue = minValue
                                        } else {
                                            mMin.editValue = str.toString()
                                        }
                                        App.minLum = mMin.editValue
                                    } else {
                                        // The upper box is kept between the current lower value
                                        // and the item's MaxValue, and the result is copied to
                                        // App.maxLum.
                                        if (input < mMinValue.toInt()) {
                                            et.setText(mMinValue)
                                            mMax.editValue = mMinValue
                                        } else if (input > maxValue.toInt()) {
                                            et.setText(maxValue.toString())
                                            mMax.editValue = maxValue.toString()
                                        } else {
                                            mMax.editValue = str.toString()
                                        }
                                        App.maxLum = mMax.editValue
                                    }
                                }
                            }

                            // setText above has already fired this watcher again with the clamped
                            // text. Removing and re-adding leaves the same watcher attached once
                            // afterwards.
                            et.removeTextChangedListener(watcher)
                            et.addTextChangedListener(watcher)
                            et.text?.run {
                                et.setSelection(this.length)
                            }
                        }

                        // Physical pair (items 2 and 3): the same clamping rules, but in item
                        // units, not the slider's reciprocal scale.
                        1 -> {
                            //物理色温值在编辑框内
                            mPowerFunctionBean?.run {
                                if (ParameterItems.isNotEmpty() && ParameterItems.size > 4) {

                                    val mMin = ParameterItems[2]
                                    val mMax = ParameterItems[3]

                                    val minValue = mMin.MinValue
                                    val maxValue = mMax.MaxValue

                                    val mMinValue =
                                        if (TextUtils.isEmpty(mMin.editValue)) mMin.CurrentValue
                                        else mMin.editValue

                                    val mMaxValue =
                                        if (TextUtils.isEmpty(mMax.editValue)) mMax.CurrentValue
                                        else mMax.editValue

                                    if (isMin) {
                                        if (input.toFloat() > mMaxValue.toFloat()) {
                                            et.setText(mMaxValue)
                                            mMin.editValue = mMaxValue
                                        } else if (input.toFloat() < minValue.toFloat()) {
                                            et.setText(minValue)
                                            mMin.editValue = minValue
                                        } else {
                                            mMin.editValue = str.toString()

                                        }

                                        // App.minTemp receives the item-unit value here, while the
                                        // slider path in setData type 2 stores reciprocal values
                                        // into the same field.
                                        App.minTemp = mMin.editValue.toInt()

                                    } else {
                                        if (input < mMinValue.toFloat()) {
                                            et.setText(mMinValue)
                                            mMax.editValue = mMinValue
                                        } else if (input > maxValue.toInt()) {
                                            et.setText(maxValue.toString())

                                            mMax.editValue = maxValue.toString()
                                        } else {
                                            mMax.editValue = str.toString()
                                        }
                                        App.maxTemp = mMax.editValue.toInt()

                                    }
                                }
                            }

                            et.removeTextChangedListener(watcher)
                            et.addTextChangedListener(watcher)
                            et.text?.run {
                                et.setSelection(this.length)
                            }
                        }

                        else -> {
                            // Any type other than 0 or 1 edits the colour pair (items 4 and 5).
                            // This branch updates only editValue and writes nothing to App.
                            mPowerFunctionBean?.run {
                                if (ParameterItems.isNotEmpty() && ParameterItems.size > 6) {

                                    val mMin = ParameterItems[4]
                                    val mMax = ParameterItems[5]

                                    val minValue = mMin.MinValue
                                    val maxValue = mMax.MaxValue

                                    val mMinValue =
                                        if (TextUtils.isEmpty(mMin.editValue)) mMin.CurrentValue
                                        else mMin.editValue

                                    val mMaxValue =
                                        if (TextUtils.isEmpty(mMax.editValue)) mMax.CurrentValue
                                        else mMax.editValue

                                    if (isMin) {
                                        if (input > mMaxValue.toInt()) {
                                            et.setText(mMaxValue)
                                            mMin.editValue = mMaxValue
                                        } else if (input < minValue.toFloat().toInt()) {
                                            et.setText(minValue)
                                            mMin.editValue = minValue
                                        } else {
                                            mMin.editValue = str.toString()
                                        }
                                    } else {
                                        if (input < mMinValue.toInt()) {
                                            et.setText(mMinValue)
                                            mMax.editValue = mMinValue
                                        } else if (input > maxValue.toInt()) {
                                            et.setText(maxValue.toString())
                                            mMax.editValue = maxValue.toString()
                                        } else {
                                            mMax.editValue = str.toString()
                                        }
                                    }
                                }
                            }

                            et.removeTextChangedListener(watcher)
                            et.addTextChangedListener(watcher)
                            et.text?.run {
                                et.setSelection(this.length)
                            }
                        }
                    }

                    // Moves the cursor to the end after every branch, so typing continues after
                    // the clamped or replaced text.
                    et.text?.run {
                        et.setSelection(this.length)
                    }
                }
            }
        })
    }

    /**
     * 通过key取出展示值
     */
    private fun getViewTextOrNull(keyStr: String) =
        App.getInstance()?.getViewTextOrNull(keyStr)
}
