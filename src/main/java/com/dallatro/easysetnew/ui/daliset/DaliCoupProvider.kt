/*
 * Binds one child row of a node-based list of DALI power-function settings, and shows exactly one
 * of three editors: a fade slider, a brightness slider with four preset chips, or a
 * colour-temperature range slider with four preset chips. The adapter position and the item name
 * decide which editor appears. Every edit is written into the item's editValue string and is never
 * written into CurrentValue, so a rebind reads editValue first. Each editor has a sentinel value
 * that greys it out, and tapping the row's name toggles that sentinel through notifyItemChanged.
 * The three touch and edit flags are fields of the provider, so every row of this type shares
 * them.
 */
package com.dallatro.easysetnew.ui.daliset

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import java.util.Locale
import kotlin.math.pow

/**
 * The two fade arrays are indexed 0 to 14 from the slider value minus one, so each must hold at
 * least 15 labels.
 */
class DaliCoupProvider(
    var mLumList: MutableList<PowerFunctionStatusBean>,
    var mTempList: MutableList<PowerFunctionStatusBean>,
    var mFadeTimeArr: Array<String>,
    var mFadeRateArr: Array<String>
) : BaseNodeProvider() {
    /**
     * Set by any temperature preset chip, so that the next touch-driven range callback only
     * updates the chip selection and does not overwrite the editValue the chip wrote.
     */
    private var isEditChange: Boolean = false
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so that programmatic
     * setProgress calls on the temperature slider are ignored by its range listener.
     */
    private var isTouTempView: Boolean = false
    /**
     * The node adapter uses this type value to route child nodes to this provider.
     */
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.list_item_dali_coup_child
    /**
     * True from onTouchDown until action up on a brightness slider, so only a finger drag writes
     * editValue and chip-driven progress changes do not.
     */
    private var mIsTouchLumSeek: Boolean = false
    /**
     * Bounds of the temperature slider and of the clamping; values outside them are pulled back to
     * 80 or 1000 when the row binds.
     */
    private val minTemp = 80
    private val maxTemp = 1000

    /**
     * Kept as strings because they are written straight into editValue and the range text, and are
     * parsed with toFloat wherever a number is needed.
     */
    private val minLum = "0"
    private val maxLum = "254"

    /**
     * Runs on every bind and rebuilds the whole row from item state, reassigning listeners each
     * time, because recycled views keep the views and listeners of an earlier row.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Nodes of any other type leave the recycled views untouched.
        if (item is PowerFunctionItemBean) {
            val clTime = helper.getView<ConstraintLayout>(R.id.cl_time)
            val clLum = helper.getView<ConstraintLayout>(R.id.cl_lum)
            val clTemp = helper.getView<ConstraintLayout>(R.id.cl_temp)
            // Can be null when the adapter is missing or the item is not found, and the fade-row
            // click handler relies on it being non-null.
            val position = getAdapter()?.getItemPosition(item)
            // A pending edit wins over the device value; an empty editValue means nothing has been
            // edited yet. Both strings go through toInt or toFloat below, which throws on text
            // that is not a number.
            val nowValue = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
            LogUtils.e("DaliCoupProvider---- ", position)
            val tvNameTime = helper.getView<AppCompatTextView>(R.id.tv_name_time)
            val tvNameLum = helper.getView<AppCompatTextView>(R.id.tv_name_lum)
            val tvNameTemp = helper.getView<AppCompatTextView>(R.id.tv_name_temp)
            val name = if (TextUtils.isEmpty(item.Others_Name)) item.Name else item.Others_Name
            tvNameTime.text = name
            tvNameLum.text = name
            tvNameTemp.text = name
            // All panels are hidden first, so a recycled view shows only the single panel turned
            // on below.
            clTime.visibility = View.GONE
            clLum.visibility = View.GONE
            clTemp.visibility = View.GONE
            // Position is tested before the name, so rows 4 and 5 always get the fade editor
            // whatever their names contain.
            if (position == 4 || position == 5) {//渐变时间、渐变步长
                val seekLvTime = helper.getView<BubbleSeekBar>(R.id.seek_lv_time)
                val tvLumTime = helper.getView<AppCompatTextView>(R.id.tv_lum_time)
                clTime.visibility = View.VISIBLE
                // The value 16 is this editor's ignore sentinel; it disables the slider, swaps the
                // name icon, dims the panel and hides the value label.
                if (nowValue.toInt() == 16) {//忽略
                    seekLvTime.isEnabled = false
                    tvNameTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal, 0, 0, 0);
                    clTime.alpha = 0.6f
                    tvLumTime.visibility = View.GONE
                } else {
                    seekLvTime.isEnabled = true
                    tvNameTime.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0);
                    clTime.alpha = 1f
                    tvLumTime.visibility = View.VISIBLE
                }
                // Toggles the sentinel by rereading editValue at click time. If the row holds 16,
                // it restores CurrentValue, or Default when CurrentValue already equals editValue;
                // otherwise it writes "16". For example, CurrentValue "8" with editValue "16"
                // gives "8". The rebind through notifyItemChanged then redraws the row.
                tvNameTime.setOnClickListener {
                    val item = item as PowerFunctionItemBean
                    val nowValue = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                    if (nowValue.toInt() == 16) {
                        if (item.CurrentValue.equals(item.editValue)) {
                            item.editValue = item.Default
                        } else {
                            item.editValue = item.CurrentValue
                        }
                    } else {
                        item.editValue = "16"
                    }
                    getAdapter()?.notifyItemChanged(position!!)
                }
                // Position 5 uses the fade-time labels on a 0 to 15 scale, and position 4 uses the
                // fade-rate labels on a 1 to 15 scale.
                if (position != 4) {
                    // The listener is cleared before progress is set, so the bind-time assignment
                    // cannot fire the listener of the row this view showed before and overwrite
                    // that row's editValue.
                    seekLvTime.setOnProgressChangedListener(null)
                    helper.setText(R.id.tv_time_min, "<0.7s[0]")
                    helper.setText(R.id.tv_time_max, "90.5s[15]")
                    // Fifteen sections over 0 to 15 give one step per integer.
                    seekLvTime.configBuilder.min(0f).max(15f).sectionCount(15).build()
                    // The label is taken from index value minus one. For example, value 3 shows
                    // mFadeTimeArr[2] with 3; value 0 and the sentinel 16 fall outside 0 to 14 and
                    // show "0s" at progress 0.
                    val i = nowValue.toInt() - 1
                    if (i >= 0 && i < 15) {
                        tvLumTime.text = context.getString(R.string.result5, mFadeTimeArr[i], i + 1)
                        seekLvTime.progress = nowValue.toFloat()
                    } else {
                        seekLvTime.progress = 0f
                        tvLumTime.text = "0s"
                    }
                } else {
                    seekLvTime.onProgressChangedListener = null
                    helper.setText(R.id.tv_time_min, context.getString(R.string.result4, mFadeRateArr[0], 1))
                    helper.setText(R.id.tv_time_max, context.getString(R.string.result4, mFadeRateArr[14], 15))
                    // The rate scale starts at 1, so it has 14 sections over 1 to 15, and a stored
                    // 0 or 16 puts the slider at 1 with the label "0".
                    seekLvTime.configBuilder.min(1f).max(15f).sectionCount(14).build()
                    val i = nowValue.toInt() - 1
                    if (i >= 0 && i < 15) {
                        tvLumTime.text = context.getString(R.string.result4, mFadeRateArr[i], nowValue.toInt())
                        seekLvTime.progress = nowValue.toFloat()
                    } else {
                        seekLvTime.progress = 1f
                        tvLumTime.text = "0"
                    }
                }

                // Installed after the initial progress is set, and writes every reported progress
                // back into editValue as a string.
                seekLvTime.onProgressChangedListener =
                    object : BubbleSeekBar.OnProgressChangedListener {
                        override fun onProgressChanged(
                            bubbleSeekBar: BubbleSeekBar,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            // Offset, not position, picks the label array here: 1 uses the rate
                            // labels; any other value uses the time labels, where progress 0 shows
                            // "0 s".
                            if (item.Offset == 1) {
                                val i = progress - 1
                                if (i >= 0 && i < 15){
                                    tvLumTime.text =
                                        context.getString(
                                            R.string.result4,
                                            mFadeRateArr[i],
                                            progress
                                        )
                                }
                            } else {
                                if (progress != 0) {
                                    val i = progress - 1
                                    if (i >= 0 && i < 15){
                                        tvLumTime.text = context.getString(
                                            R.string.result5,
                                            mFadeTimeArr[i],
                                            progress
                                        )
                                    }
                                } else {
                                    tvLumTime.text =  "0 s"
                                }
                            }


                            (item as PowerFunctionItemBean).editValue = progress.toString()

                        }

                        override fun getProgressOnActionUp(
                            bubbleSeekBar: BubbleSeekBar,
                            progress: Int,
                            progressFloat: Float
                        ) {

                        }

                        override fun getProgressOnFinally(
                            bubbleSeekBar: BubbleSeekBar,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {

                        }

                        override fun onTouchDown() {

                        }
                    }
            } else if (item.Name.contains("亮度") && !item.Name.contains("色温")) {
                clLum.visibility = View.VISIBLE
                val seekLv = helper.getView<BubbleSeekBar>(R.id.seek_lv)
                val tvStateLum1 = helper.getView<ShapeTextView>(R.id.tv_state_lum1)
                val tvStateLum2 = helper.getView<ShapeTextView>(R.id.tv_state_lum2)
                val tvStateLum3 = helper.getView<ShapeTextView>(R.id.tv_state_lum3)
                val tvStateLum4 = helper.getView<ShapeTextView>(R.id.tv_state_lum4)
                val lumStates = arrayOf(tvStateLum1, tvStateLum2, tvStateLum3, tvStateLum4)
                val tvLum = helper.getView<AppCompatTextView>(R.id.tv_lum)

                // The value 256 is the brightness ignore sentinel; it disables the slider and all
                // four preset chips as well as dimming the panel.
                if (nowValue.toInt() == 256) {//忽略
                    seekLv.isEnabled = false
                    tvNameLum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal, 0, 0, 0);
                    clLum.alpha = 0.6f
                    tvLum.visibility = View.GONE
                    for (i in 0 until 4) {
                        lumStates[i].isEnabled = false
                    }
                } else {
                    seekLv.isEnabled = true
                    tvNameLum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0);
                    clLum.alpha = 1f
                    tvLum.visibility = View.VISIBLE
                    for (i in 0 until 4) {
                        lumStates[i].isEnabled = true
                    }
                }
                // Same toggle as the fade row, with "256" as the sentinel, and it skips the
                // refresh when the position is null.
                tvNameLum.setOnClickListener {
                    val item = item as PowerFunctionItemBean
                    val nowValue = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                    if (nowValue.toInt() == 256) {
                        if (item.CurrentValue.equals(item.editValue)) {
                            item.editValue = item.Default
                        } else {
                            item.editValue = item.CurrentValue
                        }
                    } else {
                        item.editValue = "256"
                    }
                    position?.let { getAdapter()?.notifyItemChanged(it) }
                }

                val tvProgressRangeLum = helper.getView<AppCompatTextView>(R.id.tv_progress_range_lum)
                if (!TextUtils.isEmpty(maxLum) && !TextUtils.isEmpty(minLum)) {
                    // Fixes the brightness slider to 0 to 254.
                    seekLv.configBuilder.min(minLum.toFloat()).max(maxLum.toFloat()).build()
                }
                if (!TextUtils.isEmpty(nowValue)) {
                    // A non-zero value below minLum is raised to it and saved into editValue, so
                    // the slider and the stored value agree.
                    var i = nowValue.toFloat()
                    if (i != 0f && i < minLum.toFloat()) {
                        i = minLum.toFloat()
                        item.editValue = minLum
                    }

                    // Zero, 255 and the 256 sentinel are special values: 0 and 256 put the slider
                    // at the minimum with a zero reading, and 255 puts it at the maximum with the
                    // lum_remember text.
                    if (i == 0f) {
                        seekLv.progress = minLum.toFloat()
                        tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                     } else if (i == 255f) {
                        seekLv.progress = maxLum.toFloat()
                        tvLum.text = getViewText("lum_remember") ?: context.getString(R.string.lum_remember)
                    } else if (i == 256f) {
                        seekLv.progress = minLum.toFloat()
                        tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                    } else {
                        // Values above 254 are pinned to the slider maximum only; db below is
                        // still computed from the unclamped i.
                        if (i > maxLum.toFloat()) {
                            seekLv.progress = maxLum.toFloat()
                        }else if (i < minLum.toFloat()) {
                            seekLv.progress = minLum.toFloat()
                        }else {
                            seekLv.progress = i
                        }
                        // Maps the 1 to 254 level to a displayed figure. Curve type 0 is
                        // logarithmic, 10^((i-1)*3/253-1), so i=1 gives 0.1 and i=254 gives 100.
                        // Any other curve type is linear, (i-1)*99.9/253+0.1, which also runs from
                        // 0.1 to 100, with a fixed constant used when i is 3.
                        val db: Double
                        if (App.dimCurveType == 0) {
                            db = 10.0.pow((i - 1) * 3.0 / 253 - 1)
                        } else {
                            db = if (i == 3f) {
                                1.008181818181818
                            } else {
                                ((i - 1) * 99.9 / 253 + 0.1)
                            }
                        }
                        if (i == 255f) {
                            tvLum.text = context.getString(R.string.scene_lum, 0, 0)
                        } else {
                            tvLum.text =
                                context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(db), i.toInt())
                        }
                        LogUtils.e(item.Name, i, db)
                    }
                }
                // Fills the range template, a local override or the string resource, with "0" and
                // "254".
                val range =
                    String.format(Locale.CHINA, getViewText("range") ?: context.getString(R.string.range), minLum, maxLum)
                tvProgressRangeLum.text = range
                // Chooses the highlighted chip: 254 selects chip 0, 0 selects chip 1 and 255
                // selects chip 2; anything else, including the sentinel 256, selects chip 3.
                val index = when (nowValue.toFloat()) {
                    maxLum.toFloat() -> {
                        0
                    }
                    0f -> {
                        1
                    }
                    255f -> {//记忆
                        2
                    }
                    else -> {//拖动
                        3
                    }
                }
                LogUtils.e("---- tagIndex ---", index)
                setTvState(lumStates, index)
                // The maximum preset writes "254"; under either curve this displays 100 with level
                // 254.
                tvStateLum1.setOnClickListener {
                    val f = maxLum.toFloat()
                    seekLv.progress = f
                    (item as PowerFunctionItemBean).editValue = maxLum
                    var db = 0.0
                    if (App.dimCurveType == 0) {
                        db = 10.0.pow((f - 1) * 3.0 / 253 - 1)
                    } else {
                        db = if (f == 3f) {
                            1.008181818181818
                        } else {
                            ((f - 1) * 99.9 / 253 + 0.1)
                        }
                    }
                    tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(db), f.toInt())
                    setTvState(lumStates, 0)
                }
                // The off preset writes "0" and shows a zero reading.
                tvStateLum2.setOnClickListener {
                    seekLv.progress = minLum.toFloat()
                    (item as PowerFunctionItemBean).editValue = "0"
                    tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                    setTvState(lumStates, 1)
                }
                // Writes "255" and shows the remember text, while the slider is parked at its
                // maximum.
                tvStateLum3.setOnClickListener {
                    (item as PowerFunctionItemBean).editValue = "255"
                    seekLv.progress = maxLum.toFloat()
                    tvLum.text = getViewText("lum_remember") ?: context.getString(R.string.lum_remember)
                    setTvState(lumStates, 2)
                }
                // Resets the pending edit to the device value clamped into 0 to 254; for example,
                // CurrentValue "255" becomes "254". The linear branch here always applies the
                // formula, without the i=3 constant used elsewhere.
                tvStateLum4.setOnClickListener {
                    val db: Double
                    val item = item as PowerFunctionItemBean
                    item.editValue = item.CurrentValue
                    val f = item.editValue.toInt().toFloat()
                    if (f > maxLum.toFloat()) {
                        seekLv.progress = maxLum.toFloat()
                        item.editValue = maxLum
                    } else if (f < minLum.toFloat()) {
                        seekLv.progress = minLum.toFloat()
                        item.editValue = minLum
                    } else {
                        seekLv.progress = item.CurrentValue.toFloat()
                    }
                    LogUtils.e(item.CurrentValue)
                    val it = item.editValue.toInt()
                    if (App.dimCurveType == 0) {
                        db = 10.0.pow((it - 1) * 3.0 / 253 - 1)
                    } else {
                        db = ((it - 1) * 99.9 / 253 + 0.1)
                    }
                    tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(db), it)
                    setTvState(lumStates, 3)

                }
                // Captured at bind time, so a row bound with the sentinel ignores slider changes
                // until a toggle rebinds it.
                val curValue = nowValue
                seekLv.onProgressChangedListener =
                    object : BubbleSeekBar.OnProgressChangedListener {
                        override fun onProgressChanged(
                            bubbleSeekBar: BubbleSeekBar,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            LogUtils.e("onProgressChanged", progress, progressFloat)
                            if (curValue.toInt() == 256) {
                                return
                            }
                            // Only drags change editValue; progress set by a chip or by binding
                            // just logs and returns.
                            if (mIsTouchLumSeek) {
                                // Reaching the slider maximum is stored as maxLum and selects chip
                                // 0; every other drag position is stored as its integer and
                                // selects chip 3.
                                if (progressFloat == maxLum.toFloat()) {
                                    (item as PowerFunctionItemBean).editValue = maxLum
                                    setTvState(lumStates, 0)
                                } else {
                                    (item as PowerFunctionItemBean).editValue = progress.toString()
                                    setTvState(lumStates, 3)
                                }

                                val db: Double
                                if (App.dimCurveType == 0) {
                                    db = 10.0.pow((progress - 1) * 3.0 / 253 - 1)
                                } else {
                                    db = if (progress == 3) {
                                        1.008181818181818
                                    } else {
                                        ((progress - 1) * 99.9 / 253 + 0.1)
                                    }
                                }

                                if (progress == 255) {
                                    tvLum.text = context.getString(R.string.scene_lum, 0, 0)
                                } else {
                                    tvLum.text =
                                        context.getString(
                                            R.string.scene_lum2,
                                            Utils.getNoMoreThanTwoDigits(db),
                                            progress
                                        )
                                }

                            }
                        }

                        // Clearing the shared flag on release stops later programmatic progress
                        // updates from being treated as drags.
                        override fun getProgressOnActionUp(
                            bubbleSeekBar: BubbleSeekBar,
                            progress: Int,
                            progressFloat: Float
                        ) {
                            mIsTouchLumSeek = false
                            LogUtils.e("getProgressOnActionUp")
                        }

                        override fun getProgressOnFinally(
                            bubbleSeekBar: BubbleSeekBar,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            LogUtils.e("getProgressOnFinally")
                        }

                        override fun onTouchDown() {
                            mIsTouchLumSeek = true
                        }
                    }
            } else if (item.Name.contains("色温")) {
                val etTemp = helper.getView<AppCompatTextView>(R.id.et_temp)
                val sbTempLv = helper.getView<RangeSeekBar>(R.id.sb_temp_lv)
                val tvStatus = helper.getView<AppCompatTextView>(R.id.tv_status)
                val tvState1 = helper.getView<ShapeTextView>(R.id.tv_state1)
                val tvState2 = helper.getView<ShapeTextView>(R.id.tv_state2)
                val tvState3 = helper.getView<ShapeTextView>(R.id.tv_state3)
                val tvState4 = helper.getView<ShapeTextView>(R.id.tv_state4)
                val tvStates = arrayOf(tvState1, tvState2, tvState3, tvState4)
                // Zero is the temperature ignore sentinel, so it disables the range slider and all
                // four chips.
                if (nowValue.toInt() == 0) {//忽略
                    sbTempLv.isEnabled = false
                    tvNameTemp.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_state_normal,
                        0,
                        0,
                        0
                    );
                    clTemp.alpha = 0.6f
                    etTemp.visibility = View.GONE
                    for (i in 0 until 4) {
                        tvStates[i].isEnabled = false
                    }
                } else {
                    sbTempLv.isEnabled = true
                    tvNameTemp.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_state_select,
                        0,
                        0,
                        0
                    );
                    clTemp.alpha = 1f
                    etTemp.visibility = View.VISIBLE
                    for (i in 0 until 4) {
                        tvStates[i].isEnabled = true
                    }
                }
                // Same toggle pattern with "0" as the sentinel.
                tvNameTemp.setOnClickListener {
                    val item = item as PowerFunctionItemBean
                    val nowValue = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
                    if (nowValue.toInt() == 0) {
                        if (item.CurrentValue.equals(item.editValue)) {
                            item.editValue = item.Default
                        } else {
                            item.editValue = item.CurrentValue
                        }
                    } else {
                        item.editValue = "0"
                    }
                    position?.let { getAdapter()?.notifyItemChanged(it) }
                }
                clTemp.visibility = View.VISIBLE
                // 1000 selects chip 0, 80 selects chip 1 and 65535 selects chip 2; all other
                // values select chip 3.
                val index = if (nowValue.toInt() == maxTemp) {
                    0
                } else if (nowValue.toInt() == minTemp) {
                    1
                } else if (nowValue.toFloat() == 65535f) {
                    2
                } else {
                    3
                }

                LogUtils.e("---- tagIndex ---", index)
                setTvState(tvStates, index)
                // Each chip sets isEditChange before moving the slider, so the next touch-driven
                // range callback does not write a second value into editValue. Here 1000 displays
                // 1000000/1000 = 1000.
                tvState1.setOnClickListener {
                    isEditChange = true
                    tvStatus.visibility = View.GONE
                    helper.setVisible(R.id.ll_temp_et, true)
                    (item as PowerFunctionItemBean).editValue = maxTemp.toString()
                    val i =
                        1000000 / item.editValue.toInt()
                    etTemp.text = context.getString(R.string.temp3, i, item.editValue)
                    LogUtils.e(maxTemp, item.editValue, i)
                    sbTempLv.setProgress(maxTemp)
                    setTvState(tvStates, 0)
                }
                // The minimum preset gives 1000000/80 = 12500; the zero guard keeps the division
                // from throwing.
                tvState2.setOnClickListener {
                    isEditChange = true
                    tvStatus.visibility = View.GONE
                    helper.setVisible(R.id.ll_temp_et, true)
                    (item as PowerFunctionItemBean).editValue = minTemp.toString()
                    val t = item.editValue.toFloat().toInt()
                    val i = 1000000 / (if (t == 0) 1 else t)
                    etTemp.text = context.getString(R.string.temp3, i, item.editValue)
                    sbTempLv.setProgress(minTemp)
                    setTvState(tvStates, 1)
                }
                // Stores 65535 and shows tv_status in place of the numeric block, with the slider
                // parked at the maximum.
                tvState3.setOnClickListener {
                    isEditChange = true
                    helper.setVisible(R.id.tv_status, true)
                    helper.setGone(R.id.ll_temp_et, true)
                    (item as PowerFunctionItemBean).editValue = "65535"
                    etTemp.text = "$maxTemp"
                    sbTempLv.setProgress(maxTemp)
                    setTvState(tvStates, 2)
                }
                // Clamps the device value into 80 to 1000 before storing it; for example,
                // CurrentValue "1200" stores "1000" and displays 1000.
                tvState4.setOnClickListener {
                    isEditChange = true
                    tvStatus.visibility = View.GONE
                    helper.setVisible(R.id.ll_temp_et, true)
                    val item = item as PowerFunctionItemBean
                    val i = item.CurrentValue.toInt()
                    if (i > maxTemp) {
                        item.editValue = maxTemp.toString()
                        sbTempLv.setProgress(maxTemp)
                    } else if (i < minTemp) {
                        item.editValue = minTemp.toString()
                        sbTempLv.setProgress(minTemp)
                    } else {
                        item.editValue = item.CurrentValue
                        sbTempLv.setProgress(i)
                    }
                    val it = 1000000 / item.editValue.toFloat().toInt()
                    etTemp.text = context.getString(R.string.temp3, it, item.editValue)
                    setTvState(tvStates, 3)
                }

                // The 65535 value shows the status text in place of the numeric field, matching
                // what chip 3 does.
                if (nowValue.toFloat() == 65535f) {
                    helper.setVisible(R.id.tv_status, true)
                    helper.setGone(R.id.ll_temp_et, true)
                } else {
                    tvStatus.visibility = View.GONE
                    helper.setVisible(R.id.ll_temp_et, true)
                }
                val range =
                    String.format(
                        Locale.CHINA,
                        getViewText("range") ?: context.getString(R.string.range),
                        minTemp.toString(),
                        maxTemp.toString()
                    )
                // The range is set before the current value is applied below, so setProgress lands
                // inside 80 to 1000.
                sbTempLv.setRange(minTemp.toFloat(), maxTemp.toFloat())
                helper.setText(R.id.tv_progress_range_temp, range)
                // The 65535 test comes before the above-maximum test; otherwise that value would
                // be clamped to 1000 and saved. A value of 0 leaves editValue alone and shows
                // zeros, while out-of-range values are clamped and saved into editValue.
                val current = nowValue.toFloat().toInt()
                if (current == 0) {
                    sbTempLv.setProgress(maxTemp)
                    etTemp.text = context.getString(R.string.temp3, 0, "0")

                } else if (current < minTemp) {
                    item.editValue = minTemp.toString()
                    sbTempLv.setProgress(minTemp)
                    val it = 1000000 / item.editValue.toFloat().toInt()
                    etTemp.text = context.getString(R.string.temp3, it, item.editValue)
                } else if (current == 65535) {
                    sbTempLv.setProgress(maxTemp)
                    etTemp.text = "$maxTemp"
                } else if (current > maxTemp) {
                    item.editValue = maxTemp.toString()
                    sbTempLv.setProgress(maxTemp)
                    val it = 1000000 / item.editValue.toFloat().toInt()
                    etTemp.text = context.getString(R.string.temp3, it, item.editValue)
                } else {
                    sbTempLv.setProgress(current)
                    val it = 1000000 / nowValue.toFloat().toInt()
                    etTemp.text = context.getString(R.string.temp3, it, nowValue)
                }
                // Keeps the chip selection and the displayed value in step with drags on the left
                // thumb.
                sbTempLv.setOnRangeChangedListener(object : OnRangeChangedListener {
                    override fun onRangeChanged(
                        view: RangeSeekBar,
                        leftValue: Float,
                        rightValue: Float,
                        isFromUser: Boolean
                    ) {
                        // Programmatic setProgress calls from binding or from chips arrive here
                        // while no touch is active and are ignored.
                        if (!isTouTempView) {
                            return
                        }
                        tvStatus.visibility = View.GONE
                        helper.setVisible(R.id.ll_temp_et, true)
                        if (leftValue == maxTemp.toFloat()) {
                            setTvState(tvStates, 0)
                        } else if (leftValue == minTemp.toFloat()) {
                            setTvState(tvStates, 1)
                        } else {
                            setTvState(tvStates, 3)
                        }
                        // The first drag callback after a chip tap consumes the flag and stops
                        // after updating the chips, so editValue keeps the chip's value for that
                        // one callback.
                        if (isEditChange) {
                            isEditChange = false
                            return
                        }

                        val item = item as PowerFunctionItemBean
                        // The left thumb is truncated to an integer and stored. Zero is replaced
                        // by 1 for the division, so 500 displays 1000000/500 = 2000.
                        item.editValue = leftValue.toInt().toString()
                        val i = (item.editValue.toInt()).let {
                            if (it == 0) 1 else it
                        }
                        etTemp.text = context.getString(R.string.temp3, 1000000 / i, item.editValue)
                    }

                    override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                        isTouTempView = true
                    }

                    override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                        isTouTempView = false
                    }
                })
            }
        }
    }

    /**
     * Selects only the chip at index tag and deselects the other three; a tag outside 0 to 3
     * clears all of them. The array must hold at least four chips.
     */
    private fun setTvState(array: Array<ShapeTextView>, tag: Int) {
        for (i in 0 until 4) {
            array[i].setSelected(i == tag)
        }
    }

    /**
     * Returns an override text for the key from the application instance, or null when there is no
     * instance or no entry, and every caller then falls back to its string resource.
     */
    private fun getViewText(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }
}
