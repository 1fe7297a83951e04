/*
 * Binds each DaliBaseParameterBean to one of six control containers in a shared row layout: a
 * stepped slider, a fade base-and-unit panel, a tag list, a colour temperature range slider, a
 * brightness slider with tags, or a number field with plus and minus buttons. Fixed positions 0,
 * 1, 2, 3 and 20 get fixed controls, and the rest are chosen from the parameter's name and value
 * range. Every user change is written only into the bean's editValue, and the owner hears about
 * taps, presses and curve changes through the listener interfaces. Rows are linked through shared
 * state. The fade flags set by rows 1 or 20 grey out row 2 through a delayed "alpha" payload. The
 * curve type chosen in row 3 is held in App.dimCurveType and changes the brightness text of later
 * rows.
 */
package com.dallatro.easysetnew.ui.daliset

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TouchUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliBaseParameterBean
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import java.util.Locale
import kotlin.math.pow

/**
 * Every full bind sets the visibility of all six containers, so a recycled holder never keeps the
 * container of the row it showed before.
 */
class DaliParameterAdapter :
    BaseQuickAdapter<DaliBaseParameterBean, BaseViewHolder>(R.layout.list_item_dali_parameter) {

    /**
     * Tag entries handed to a new MyTagAdapter1 on every bind of a brightness row. They must be
     * set by the owner before those rows bind.
     */
    var mLumList: List<PowerFunctionStatusBean>? = null
    /**
     * Tag entries for colour temperature rows. Their order must match the tag indices 0 to 3 that
     * the click handler below switches on.
     */
    var mTempList: List<PowerFunctionStatusBean>? = null

    var useTwoBaseParams = false

    /**
     * Chooses which rows refresh after a dim curve change in row 3. True refreshes positions 5 and
     * 7, and false refreshes positions 4 and 5.
     */
    var mIsTemp: Boolean = true
    /**
     * minLum and maxLum are parsed with toFloat wherever they are used. They bound the brightness
     * slider and act as the values stored for the max and min tags, so they must hold numeric text
     * when a brightness row binds.
     */
    var minLum: String = "0"
    var maxLum: String = "0"
    var minTemp: String = "0"
    var maxTemp: String = "0"

    /**
     * Shared by all holders, not kept per row. It is true only between onStartTrackingTouch and
     * onStopTrackingTouch of a temperature slider, so onRangeChanged ignores changes made by
     * setProgress calls from code.
     */
    private var isTouTempView = false
    /**
     * Set by a temperature tag click and cleared by the next onRangeChanged that runs while the
     * finger is down. That one call skips writing editValue.
     */
    private var isEditChange = false
    /**
     * True from onTouchDown to getProgressOnActionUp on a brightness slider. While it is false,
     * progress callbacks caused by code change neither editValue nor the tag highlight.
     */
    private var mIsTouchLumSeek = false

    private var mOnDimCurveChangeListener: OnDimCurveChangeListener? = null

    /**
     * Zero means fade time off and any other value means on. Binding row 1 or 20 loads it from the
     * value, but a slider move only overwrites it when crossing between zero and non-zero. So 0 →
     * 3 → 5 leaves it at 3.
     */
    internal var mLastFadeTime = 0
    /**
     * Tracks whether mLastFadeTime is non-zero. Row 2 reads it to draw itself at alpha 0.4 and to
     * ignore taps on its base and unit fields.
     */
    internal var mFadeTimeOpen = false

    private var fadeListener: FadeListener? = null

    private var addOrReduceListener: AddOrReduceListener? = null

    private var onLockClickListener: OnLockClickListener? = null

    /**
     * Unit labels indexed by the 0–4 value held in powerFunctionItemBean1. The total shown beside
     * them is computed per unit in the when blocks below.
     */
    private var mTimeUtilArr = arrayOf("0ms", "100ms", "1s", "10s", " 1min")

    /**
     * Fade time labels for slider values 1–15. Value v uses index v-1, so value 4 shows "2.0" and
     * value 15 shows "90.5". Value 0 has no entry and is labelled separately.
     */
    internal val mFadeTimeArr = arrayOf(
        "0.7", "1.0", "1.4", "2.0", "2.8",
        "4.0", "5.7", "8.0", "11.3",
        "16.0", "22.6", "32.0", "45.3",
        "64.0", "90.5"
    )

    /**
     * Rate labels for row 0 and for rows whose Offset is 1. They are indexed the same way, so
     * value 1 shows "358" and value 15 shows "2.8".
     */
    internal val mFadeRateArr = arrayOf(
        "358", "253", "179", "127", "89.4",
        "63.3", "44.7", "31.6", "22.4",
        "15.8", "11.2", "7.9", "5.6",
        "4.0", "2.8"
    )

    /**
     * All binding is done in this payload overload. It calls super first so the base adapter does
     * its own work, then either applies a partial update or rebuilds the whole row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // Rows past the data list are skipped, so getItem below is only called with a valid index.
        if (position >= data.size) {
            return
        }
        val item = getItem(position).powerFunctionItemBean
        // A pending edit wins over the stored CurrentValue, so a row rebound after scrolling shows
        // the unsaved input and not the saved value.
        var curVal = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
        // Only the first payload picks the partial update. The early return skips the full
        // rebuild, so listeners and visibility set by the last full bind stay in place.
        if (payloads.isNotEmpty()) {
            when (payloads[0]) {
                "alpha" -> {
                    // Posted by the fade time sliders 600 ms after their value crosses zero. Only
                    // the opacity of the fade container changes.
                    val clFade = holder.getView<ConstraintLayout>(R.id.cl_fade)
                    if (mFadeTimeOpen) {
                        clFade.alpha = 0.4f
                    } else {
                        clFade.alpha = 1f
                    }
                }
                "valChange" -> {
                    // Recomputes the fade total without rebinding the panel. Here unit is the
                    // index from powerFunctionItemBean1 and base is this item's own value. For
                    // example, base 5 with unit 1 formats result1 with 500, and with unit 3 it
                    // formats result2 with 50.
                    val mStatusValueView = holder.getView<ShapeTextView>(R.id.tv_fade_num)
                    val mUnitView = holder.getView<ShapeTextView>(R.id.tv_fade_unit)
                    val mBaseView = holder.getView<ShapeTextView>(R.id.tv_fade_base)
                    val powerFunctionItemBean1 = getItem(position).powerFunctionItemBean1
                    val unit = if (TextUtils.isEmpty(powerFunctionItemBean1.editValue)) {
                        powerFunctionItemBean1.CurrentValue
                    } else {
                        powerFunctionItemBean1.editValue
                    }.toInt()

                    val base = curVal.toInt()
                    mBaseView.text = curVal
                    mUnitView.text = mTimeUtilArr[unit]
                    when (unit) {
                        0 -> {
                            mStatusValueView.text = context.getString(R.string.result1, 0)
                        }
                        1 -> {
                            mStatusValueView.text = context.getString(R.string.result1, 100 * base)
                        }
                        2 -> {
                            mStatusValueView.text = context.getString(R.string.result2, base)
                        }
                        3 -> {
                            mStatusValueView.text = context.getString(R.string.result2, 10 * base)
                        }
                        4 -> {
                            mStatusValueView.text = context.getString(R.string.result3, base)
                        }
                    }
                }
                "addOrReduce" -> {
                    // Refreshes only the number field from editValue, with the cursor at the end.
                    // The watcher attached at full bind sees this setText and clamps the value
                    // again. A null editValue leaves the field unchanged.
                    val mEtNum = holder.getView<AppCompatEditText>(R.id.et_num)
                    item.editValue?.apply {
                        mEtNum.setText(this)
                        mEtNum.setSelection(length)
                    }
                }
                "" -> {

                }

            }
            return
        }
        val clTab = holder.getView<ConstraintLayout>(R.id.cl_tag)
        val clTime = holder.getView<ConstraintLayout>(R.id.cl_time)
        val clFade = holder.getView<ConstraintLayout>(R.id.cl_fade)
        val clLum = holder.getView<ConstraintLayout>(R.id.cl_lum)
        val clTemp = holder.getView<ConstraintLayout>(R.id.cl_temp)
        val clEt = holder.getView<ConstraintLayout>(R.id.cl_add_reduce)

        // Others_Name wins when present. Otherwise, when App.languageType is not 1, a non-empty
        // En_Name replaces Name.
        var name = if (TextUtils.isEmpty(item.Others_Name)) item.Name else item.Others_Name
        if (App.languageType != 1 && TextUtils.isEmpty(item.Others_Name)) {
            val enName = item.En_Name
            if (!TextUtils.isEmpty(enName)) name = enName
        }

        // The title goes into every container because only one container is made visible below.
        holder.getView<AppCompatTextView>(R.id.tv_name_time).text = name
        holder.getView<AppCompatTextView>(R.id.tv_tab_name).text = name
        holder.getView<AppCompatTextView>(R.id.tv_name_fade).text = name
        holder.getView<AppCompatTextView>(R.id.tv_name_lum).text = name
        holder.getView<AppCompatTextView>(R.id.tv_name_temp).text = name
        holder.getView<AppCompatTextView>(R.id.tv_name).text = name


        // min is parsed once here. max stays a string and is parsed where it is used: in the
        // temperature test, the range text and the edit watcher.
        val min = item.MinValue.toFloat()
        val max = item.MaxValue
        // Positions 0, 1, 2, 3 and 20 always get the same control, whatever the parameter is. Any
        // other position picks colour temperature, brightness or a plain number field from the
        // parameter's name and MaxValue.
        when (position) {
            0 -> {
                clLum.visibility = View.GONE
                clTab.visibility = View.GONE
                clTime.visibility = View.VISIBLE

                clFade.visibility = View.GONE
                clTemp.visibility = View.GONE
                clEt.visibility = View.GONE

                val tvTimeMin = holder.getView<AppCompatTextView>(R.id.tv_time_min)
                val tvTimeMax = holder.getView<AppCompatTextView>(R.id.tv_time_max)
                val timeLv = holder.getView<BubbleSeekBar>(R.id.seek_lv_time)
                // The lock hook is only installed when App.mIsLock is set at bind time. Its
                // handler forwards to onLockClickListener.
                if (App.mIsLock) {
                    timeLv.setOnClickLockListener { onLockClickListener?.onClick() }
                }
                val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum_time)
                // The old listener is detached first, so a callback raised by setProgress below
                // cannot reach a listener left from an earlier bind of this recycled holder.
                timeLv.setOnProgressChangedListener(null)
                tvTimeMin.text = context.getString(R.string.result4, mFadeRateArr[0], 1)
                tvTimeMax.text = context.getString(R.string.result4, mFadeRateArr[14], 15)

                // Fifteen stops from 1 to 15, one for each rate label.
                timeLv.getConfigBuilder()
                    .min(1f)
                    .max(15f).sectionCount(14).build()
                // Value v maps to label index v-1. A value outside 1–15, such as 0, parks the
                // slider at 1 and shows "0".
                val progress = curVal.toInt() - 1
                if (progress in 0..14) {
                    tvLum.text = context.getString(R.string.result4, mFadeRateArr[progress], progress + 1)
                    timeLv.setProgress(curVal.toFloat())
                } else {
                    timeLv.setProgress(1f)
                    tvLum.text = "0"
                }
                timeLv.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                        // Offset 1 shows the rate label. Any other Offset runs the fade time
                        // handling instead, flipping the shared fade flags and labelling with
                        // mFadeTimeArr.
                        val offset = item.Offset
                        if (offset == 1) {
                            val position = progress - 1
                            if (position in 0..14) {
                                tvLum.text = context.getString(R.string.result4, mFadeRateArr[position], progress)
                            }
                        } else {
                            if (progress == 0) {
                                // Only a crossing between zero and non-zero changes the shared
                                // flags and schedules the row 2 alpha refresh. The 600 ms post
                                // makes the notify run after this callback has returned, not
                                // during the slider's event.
                                if (mLastFadeTime > 0) {
                                    mLastFadeTime = 0
                                    mFadeTimeOpen = false
                                    timeLv.postDelayed({
                                        notifyItemChanged(2, "alpha")
                                    }, 600L)
                                }
                                tvLum.text = "0 s"
                            } else {
                                if (mLastFadeTime == 0) {
                                    mLastFadeTime = progress
                                    mFadeTimeOpen = true
                                    timeLv.postDelayed({
                                        notifyItemChanged(2, "alpha")
                                    }, 600L)
                                }
                                val position = progress - 1
                                if (position in 0..14) {
                                    tvLum.text = context.getString(R.string.result5, mFadeTimeArr[position], progress)
                                }
                            }

                        }

                        // Every reported value becomes the pending edit, including values outside
                        // 1–15 that get no label.
                        item.editValue = progress.toString()
                    }

                    override fun onTouchDown() {

                    }

                    override fun getProgressOnActionUp(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float
                    ) {
                    }

                    override fun getProgressOnFinally(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                    }
                })
            }
            // Fade time row. Slider value 0 means off, and values 1–15 index mFadeTimeArr.
            1 -> {
                clLum.visibility = View.GONE
                clTab.visibility = View.GONE
                clTime.visibility = View.VISIBLE

                clFade.visibility = View.GONE
                clTemp.visibility = View.GONE
                clEt.visibility = View.GONE

                val tvTimeMin = holder.getView<AppCompatTextView>(R.id.tv_time_min)
                val tvTimeMax = holder.getView<AppCompatTextView>(R.id.tv_time_max)
                val timeLv = holder.getView<BubbleSeekBar>(R.id.seek_lv_time)
                if (App.mIsLock) {
                    timeLv.setOnClickLockListener { onLockClickListener?.onClick() }
                }
                val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum_time)
                timeLv.setOnProgressChangedListener(null)
                tvTimeMin.text = "<0.7s[0]"
                tvTimeMax.text = "90.5s[15]"

                // Sixteen stops from 0 to 15, so off is reachable here, unlike row 0.
                timeLv.getConfigBuilder()
                    .min(0f)
                    .max(15f).sectionCount(15).build()
                // Binding this row reloads the shared fade flags from the value, so row 2 reflects
                // whichever of row 1 or row 20 was bound or moved last. For example, "4" opens
                // fade, sets mLastFadeTime to 4 and shows "2.0" with 4 via result5.
                mFadeTimeOpen = curVal != "0"
                mLastFadeTime = curVal.toInt()
                val position = mLastFadeTime - 1
                if (position in 0..14) {
                    tvLum.text = context.getString(R.string.result5, mFadeTimeArr[position], position + 1)
                    timeLv.setProgress(curVal.toFloat())
                } else {
                    timeLv.setProgress(0f)
                    tvLum.text = "0s"
                }
                timeLv.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                        // Same handling as row 0's listener. The value goes into editValue
                        // whichever branch runs.
                        val offset = item.Offset
                        if (offset == 1) {
                            val position = progress - 1
                            if (position in 0..14) {
                                tvLum.text = context.getString(R.string.result4, mFadeRateArr[position], progress)
                            }
                        } else {
                            if (progress == 0) {
                                if (mLastFadeTime > 0) {
                                    mLastFadeTime = 0
                                    mFadeTimeOpen = false
                                    timeLv.postDelayed({
                                        notifyItemChanged(2, "alpha")
                                    }, 600L)
                                }
                                tvLum.text = "0 s"
                            } else {
                                if (mLastFadeTime == 0) {
                                    mLastFadeTime = progress
                                    mFadeTimeOpen = true
                                    timeLv.postDelayed({
                                        notifyItemChanged(2, "alpha")
                                    }, 600L)
                                }
                                val position = progress - 1
                                if (position in 0..14) {
                                    tvLum.text = context.getString(R.string.result5, mFadeTimeArr[position], progress)
                                }
                            }
                        }
                        item.editValue = progress.toString()
                    }

                    override fun onTouchDown() {

                    }

                    override fun getProgressOnActionUp(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float
                    ) {
                    }

                    override fun getProgressOnFinally(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                    }
                })
            }
            // The same fade time slider as row 1, but labelled with result4, showing "0" for off
            // and setting only the minimum label.
            20 -> {
                clLum.visibility = View.GONE
                clTab.visibility = View.GONE
                clTime.visibility = View.VISIBLE

                clFade.visibility = View.GONE
                clTemp.visibility = View.GONE
                clEt.visibility = View.GONE

                val timeLv = holder.getView<BubbleSeekBar>(R.id.seek_lv_time)
                if (App.mIsLock) {
                    timeLv.setOnClickLockListener { onLockClickListener?.onClick() }
                }
                val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum_time)
                timeLv.setOnProgressChangedListener(null)
                holder.setText(R.id.tv_time_min, "<0.7s[0]")

                timeLv.getConfigBuilder()
                    .min(0f)
                    .max(15f).sectionCount(15).build()
                // Like row 1, binding here also reloads the shared fade flags that row 2 reads.
                mFadeTimeOpen = curVal != "0"
                mLastFadeTime = curVal.toInt()
                val position = mLastFadeTime - 1
                if (position in 0..14) {
                    tvLum.text = context.getString(R.string.result4, mFadeTimeArr[position], position + 1)
                    timeLv.setProgress(curVal.toFloat())
                } else {
                    timeLv.setProgress(0f)
                    tvLum.text = "0"
                }
                timeLv.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                    override fun onProgressChanged(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                        // There is no Offset check here, so every move goes through the fade time
                        // handling.
                        if (progress == 0) {
                            if (mLastFadeTime > 0) {
                                mLastFadeTime = 0
                                mFadeTimeOpen = false
                                timeLv.postDelayed({
                                    notifyItemChanged(2, "alpha")

                                }, 600L)
                            }
                            tvLum.text = "0"
                        } else {
                            if (mLastFadeTime == 0) {
                                mLastFadeTime = progress
                                mFadeTimeOpen = true
                                timeLv.postDelayed({
                                    notifyItemChanged(2, "alpha")
                                }, 600L)
                            }
                            val position = progress - 1
                            if (position in 0..14) {
                                tvLum.text = context.getString(R.string.result4, mFadeTimeArr[position], progress)
                            }
                        }
                        item.editValue = progress.toString()
                    }

                    override fun onTouchDown() {

                    }

                    override fun getProgressOnActionUp(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float
                    ) {
                        LogUtils.e("getProgressOnActionUp")
                    }

                    override fun getProgressOnFinally(
                        bubbleSeekBar: BubbleSeekBar?,
                        progress: Int,
                        progressFloat: Float,
                        fromUser: Boolean
                    ) {
                        LogUtils.e("getProgressOnFinally")
                    }
                })
            }
            // Shows fade as a base value times a unit. Its opacity and tap handling follow
            // mFadeTimeOpen, so a non-zero fade time from row 1 or 20 greys the panel out and
            // blocks its taps.
            2 -> {
                clLum.visibility = View.GONE
                clTab.visibility = View.GONE
                clTime.visibility = View.GONE
                clEt.visibility = View.GONE

                clFade.visibility = View.VISIBLE
                clTemp.visibility = View.GONE
                if (mFadeTimeOpen) {
                    clFade.alpha = 0.4f
                } else {
                    clFade.alpha = 1f
                }
                val mStatusValueView = holder.getView<ShapeTextView>(R.id.tv_fade_num)
                val mUnitView = holder.getView<ShapeTextView>(R.id.tv_fade_unit)
                val mBaseView = holder.getView<ShapeTextView>(R.id.tv_fade_base)
                // The names are the reverse of the valChange branch. Here base is the unit index
                // from powerFunctionItemBean1, and num is this item's own multiplier.
                val powerFunctionItemBean1 = getItem(position).powerFunctionItemBean1
                val base = if (TextUtils.isEmpty(powerFunctionItemBean1.editValue)) {
                    powerFunctionItemBean1.CurrentValue
                } else {
                    powerFunctionItemBean1.editValue
                }.toInt()
                val num = curVal.toInt()
                mBaseView.text = curVal
                // A unit outside 0–4 skips the label and leaves whatever text the recycled view
                // already had.
                if (base in mTimeUtilArr.indices) {
                    mUnitView.text = mTimeUtilArr[base]
                }
                // Taps pass the values captured at this bind to fadeListener: false with num for
                // the base field, true with base for the unit field. New values need a rebind or a
                // valChange payload before a tap sees them.
                mBaseView.setOnClickListener {
                    if (!mFadeTimeOpen) {
                        fadeListener?.select(false, num)
                    }

                }
                mUnitView.setOnClickListener {
                    if (!mFadeTimeOpen) {
                        fadeListener?.select(true, base)
                    }
                }
                // Total per unit: 0 always shows 0 via result1, 1 shows num × 100 via result1, 2
                // shows num via result2, 3 shows num × 10 via result2, and 4 shows num via
                // result3.
                when (base) {
                    0 -> {
                        mStatusValueView.text = context.getString(R.string.result1, 0)
                    }
                    1 -> {
                        mStatusValueView.text = context.getString(R.string.result1, 100 * num)
                    }
                    2 -> {
                        mStatusValueView.text = context.getString(R.string.result2, num)
                    }
                    3 -> {
                        mStatusValueView.text = context.getString(R.string.result2, num * 10)
                    }
                    4 -> {
                        mStatusValueView.text = context.getString(R.string.result3, num)
                    }
                }

            }
            // Dim curve choice, drawn as tags from the parameter's own ParameterStatuses.
            3 -> {
                clLum.visibility = View.GONE
                clTab.visibility = View.VISIBLE
                clTime.visibility = View.GONE

                clFade.visibility = View.GONE
                clTemp.visibility = View.GONE
                clEt.visibility = View.GONE
                val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
                // This local shadows the mLumList field. The tags here come from the item, not
                // from the list set by the owner.
                val mLumList = item.ParameterStatuses
                // Holders are reused, so the spacing decoration is added only once per
                // RecyclerView. Otherwise each bind would stack another gap. Language type 1 gets
                // 30 instead of 20.
                if (rvTag.itemDecorationCount == 0) {
                    var space = 20
                    if (App.languageType == 1) {
                        space = 30
                    }
                    rvTag.addItemDecoration(GridSpaceItemDecoration(space, true).setNoShowSpace(0, 0))
                }
                // A new tag adapter on every bind, with curVal marking the selected entry by its
                // value.
                val adapter = MyTagAdapter1()
                adapter.curVal = curVal.toInt()
                rvTag.adapter = adapter
                adapter.setList(mLumList)

                // While locked, a tap only reports to onLockClickListener. The lock is checked at
                // tap time, not at bind.
                adapter.setOnItemClickListener { _, _, position ->
                    if (App.mIsLock) {
                        onLockClickListener?.onClick()
                    } else {
                        adapter.getItem(position).apply {

                            // Only a choice that differs from App.dimCurveType acts. It sets
                            // mIsChangeDimCurve when the choice is 1 and refreshes the rows whose
                            // brightness text depends on the curve. It then marks the new tag,
                            // stores the choice as the pending edit and calls
                            // mOnDimCurveChangeListener last.
                            if (App.dimCurveType != this.StatusValue) {
                                App.dimCurveType = this.StatusValue
                                App.mIsChangeDimCurve = this.StatusValue == 1
                                // notifyItemRangeChanged(4, 2) covers positions 4 and 5.
                                if (mIsTemp) {
                                    notifyItemChanged(5)
                                    notifyItemChanged(7)
                                } else {
                                    notifyItemRangeChanged(4, 2)
                                }
                                adapter.curVal = this.StatusValue
                                item.editValue = this.StatusValue.toString()
                                adapter.notifyItemRangeChanged(0, adapter.itemCount)
                                mOnDimCurveChangeListener?.change()
                            }
                        }

                    }

                }
            }
            else -> {
                // This uses the raw Name, not the localized title chosen above, so the text tests
                // below see the 色温 and 亮度 wording whatever the UI language.
                val name = item.Name
                // A row counts as colour temperature (name contains 色温) only when max exceeds 255
                // and the span max - min also exceeds 255. For example, min 153 with max 370 spans
                // 217 and falls through to the brightness and number tests.
                if (max.toFloat() > 255f && max.toFloat() - min > 255 && name.contains("色温")) {

                    clLum.visibility = View.GONE
                    clTab.visibility = View.GONE
                    clTime.visibility = View.GONE

                    clFade.visibility = View.GONE
                    clTemp.visibility = View.VISIBLE
                    clEt.visibility = View.GONE

                    val rvTemp = holder.getView<RecyclerView>(R.id.rv_temp)
                    val seekTemp = holder.getView<RangeSeekBar>(R.id.sb_temp_lv)
                    if (App.mIsLock) {
                        seekTemp.setOnClickLockListener { onLockClickListener?.onClick() }
                    }
                    val tvTemp = holder.getView<AppCompatTextView>(R.id.et_temp)

                    val tvStatus = holder.getView<AppCompatTextView>(R.id.tv_status)

                    // Same one-time decoration guard as the dim curve row.
                    if (rvTemp.itemDecorationCount == 0) {
                        var space = 20
                        if (App.languageType == 1) {
                            space = 30
                        }
                        rvTemp.addItemDecoration(GridSpaceItemDecoration(space, true).setNoShowSpace(0, 0))
                    }
                    val tagAdapter = MyTagAdapter1()

                    // The selected tag is picked by value in this order: App.maxTemp is 0,
                    // App.minTemp is 1, 65535 is 2, and anything else is 3. Tag 2 and the custom
                    // value 3 are the only ones not tied to the App bounds.
                    if (curVal.toFloat() == App.maxTemp.toFloat()) {
                        tagAdapter.curVal = 0
                    } else if (curVal.toFloat() == App.minTemp.toFloat()) {
                        tagAdapter.curVal = 1
                    } else if (curVal.toFloat() == 65535f) {
                        tagAdapter.curVal = 2
                    } else {
                        tagAdapter.curVal = 3
                    }
                    // The value 65535 shows tvStatus in place of the number field. Any other value
                    // shows the field.
                    if (curVal.toFloat() == 65535f) {
                        tvStatus.visibility = View.VISIBLE
                        holder.setGone(R.id.ll_temp_et, true)
                    } else {
                        tvStatus.visibility = View.GONE
                        holder.setVisible(R.id.ll_temp_et, true)
                    }
                    rvTemp.adapter = tagAdapter
                    tagAdapter.setList(mTempList)
                    // The tag index decides the new value. 0 sets App.maxTemp, 1 sets App.minTemp,
                    // and 2 sets 65535 with the slider at maxTemp. 3 sets the stored CurrentValue
                    // clamped into minTemp..maxTemp. Tag 2 hides the number field and shows
                    // tvStatus, and the other tags do the reverse.
                    tagAdapter.setOnItemClickListener { _, _, position ->
                        if (App.mIsLock) {
                            onLockClickListener?.onClick()
                        } else {
                            // Set before setProgress below, so the next drag callback that reaches
                            // onRangeChanged skips one editValue write.
                            isEditChange = true
                            if (position == 2) {
                                tvStatus.visibility = View.VISIBLE
                                holder.setGone(R.id.ll_temp_et, true)
                            } else {
                                tvStatus.visibility = View.GONE
                                holder.setVisible(R.id.ll_temp_et, true)
                            }
                            when (position) {
                                0 -> {
                                    item.editValue = App.maxTemp.toString()
                                    // The text shows 1000000 divided by the value (integer
                                    // division), followed by the value. For example, 370 gives
                                    // 2702 and 370.
                                    tvTemp.text = context.getString(R.string.temp3, 1000000 / item.editValue.toInt(), item.editValue)
                                    LogUtils.e(App.maxTemp, item.editValue, 1000000 / item.editValue.toInt())
                                    seekTemp.setProgress(App.maxTemp)
                                }
                                1 -> {
                                    item.editValue = App.minTemp.toString()
                                    tvTemp.text = context.getString(R.string.temp3, 1000000 / item.editValue.toInt(), item.editValue)
                                    seekTemp.setProgress(App.minTemp)
                                }
                                2 -> {
                                    item.editValue = "65535"
                                    // Tag 2 puts App.maxTemp itself in the text instead of using
                                    // the temp3 format.
                                    tvTemp.text = App.maxTemp.toString()
                                    seekTemp.setProgress(App.maxTemp)
                                }
                                // The clamp uses CurrentValue, not the pending edit. So tag 3
                                // discards an unsaved slider position: a stored 100 with minTemp
                                // 153 gives "153".
                                3 -> {
                                    val curVal = item.CurrentValue.toInt()
                                    if (curVal > App.maxTemp) {
                                        item.editValue = App.maxTemp.toString()
                                        seekTemp.setProgress(App.maxTemp)
                                    } else if (curVal < App.minTemp) {
                                        item.editValue = App.minTemp.toString()
                                        seekTemp.setProgress(App.minTemp)
                                    } else {
                                        item.editValue = item.CurrentValue
                                        seekTemp.setProgress(curVal.toFloat())
                                    }

                                    tvTemp.text = context.getString(R.string.temp3, 1000000 / item.editValue.toInt(), item.editValue)
                                }
                            }

                            // The highlight becomes the clicked entry's StatusValue, while the
                            // bind above picks 0 to 3 by position. The two agree only when each
                            // entry's StatusValue equals its index.
                            tagAdapter.curVal = tagAdapter.getItem(position).StatusValue
                            tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                        }
                    }

                    // Localized override text wins over the string resource. Both fill their two
                    // placeholders with minTemp and maxTemp.
                    val range = String.format(
                        Locale.CHINA, getViewTextOrNull("range") ?: context.getString(R.string.range),
                        App.minTemp.toString(),
                        App.maxTemp.toString()
                    )
                    // The slider range is only set when minTemp is strictly below maxTemp. Equal
                    // or inverted bounds keep whatever range the slider had.
                    if (App.minTemp < App.maxTemp) {
                        seekTemp.setRange(App.minTemp, App.maxTemp)
                    }
                    holder.setText(R.id.tv_progress_range_temp, range)
                    // Out-of-range values are clamped and written back as the pending edit, and
                    // curVal is updated so the text below matches. For example, 100 with minTemp
                    // 153 becomes "153". The value 65535 parks the slider at minTemp but keeps
                    // 65535 for the text.
                    val curVal1 = curVal.toFloat().toInt()
                    if (curVal1 == 65535) {
                        seekTemp.setProgress(App.minTemp)
                    } else if (curVal1 < App.minTemp) {
                        item.editValue = App.minTemp.toString()
                        curVal = item.editValue
                        seekTemp.setProgress(App.minTemp)
                    } else if (curVal1 > App.maxTemp) {
                        item.editValue = App.maxTemp.toString()
                        curVal = item.editValue
                        seekTemp.setProgress(App.maxTemp)
                    } else {
                        seekTemp.setProgress(curVal1.toFloat())
                    }
                    tvTemp.text = context.getString(R.string.temp3, 1000000 / curVal.toFloat().toInt(), curVal)
                    seekTemp.setOnRangeChangedListener(object : OnRangeChangedListener {
                        override fun onRangeChanged(
                            view: RangeSeekBar?,
                            leftValue: Float,
                            rightValue: Float,
                            isFromUser: Boolean
                        ) {
                            // Only a finger on the slider counts. A drag to an end selects tag 0
                            // or 1 and refreshes the tags. Anywhere else selects tag 3, notifying
                            // only when the highlight changes.
                            if (isTouTempView) {
                                tvStatus.visibility = View.GONE
                                holder.setVisible(R.id.ll_temp_et, true)
                                if (leftValue == App.maxTemp.toFloat()) {
                                    tagAdapter.curVal = 0
                                    tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                                } else if (leftValue == App.minTemp.toFloat()) {
                                    tagAdapter.curVal = 1
                                    tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                                } else {
                                    if (tagAdapter.curVal != 3) {
                                        tagAdapter.curVal = 3
                                        tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                                    }
                                }
                                // The left thumb's value, truncated to an integer, becomes the
                                // pending edit, except on the one call that clears isEditChange
                                // after a tag click.
                                if (!isEditChange) {
                                    item.editValue = leftValue.toInt().toString()
                                    tvTemp.text = context.getString(R.string.temp3, 1000000 / item.editValue.toInt(), item.editValue)
                                } else {
                                    isEditChange = false
                                }
                            }
                        }

                        // The two touch callbacks bracket a drag and gate onRangeChanged through
                        // isTouTempView.
                        override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                            isTouTempView = true
                        }

                        override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                            isTouTempView = false
                        }
                    })
                } else if (name.contains("亮度")) {
                    // Brightness row (name contains 亮度). Its displayed percentage depends on
                    // App.dimCurveType, which row 3 changes.
                    clLum.visibility = View.VISIBLE
                    clTab.visibility = View.GONE
                    clTime.visibility = View.GONE

                    clFade.visibility = View.GONE
                    clTemp.visibility = View.GONE
                    clEt.visibility = View.GONE
                    val rvLum = holder.getView<RecyclerView>(R.id.rv_lum)

                    val seekLum = holder.getView<BubbleSeekBar>(R.id.seek_lv)
                    if (App.mIsLock) {
                        seekLum.setOnClickLockListener { onLockClickListener?.onClick() }
                    }

                    val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)
                    val lumRangeView = holder.getView<AppCompatTextView>(R.id.tv_progress_range_lum)
                    rvLum.visibility = View.VISIBLE
                    //dimCurveType值 0：对数曲线 1：线性

                    if (maxLum.isNotEmpty() && minLum.isNotEmpty()) {
                        // The slider bounds come from minLum and maxLum, and are only set when
                        // both are non-empty.
                        seekLum.getConfigBuilder()
                            .min(minLum.toFloat())
                            .max(maxLum.toFloat()).build()
                    }


                    // An empty value skips the slider and text setup entirely, leaving whatever
                    // the recycled views showed.
                    if (curVal.isNotEmpty()) {
                        var progress = curVal.toFloat()
                        // A non-zero value below minLum is raised to minLum and stored as the
                        // pending edit. 0 is kept because it is shown separately below.
                        if (progress != 0f && progress < minLum.toFloat()) {
                            progress = minLum.toFloat()
                            item.editValue = minLum
                        }
                        val sDimCurveType = App.dimCurveType

                        // 0 parks the slider at minLum and shows 0.0 with 0. 255 parks it at
                        // maxLum and shows the lum_remember text.
                        if (progress == 0f) {
                            seekLum.setProgress(minLum.toFloat())
                            tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                        } else if (progress == 255f) {
                            seekLum.setProgress(maxLum.toFloat())
                            tvLum.text = getViewTextOrNull("lum_remember") ?: context.getString(R.string.lum_remember)
                        } else {
                            // Only the slider position is clamped here. The text below still uses
                            // the unclamped value.
                            if (progress > maxLum.toFloat()) {
                                seekLum.setProgress(maxLum.toFloat())
                            } else if (progress < minLum.toFloat()) {
                                seekLum.setProgress(minLum.toFloat())
                            } else {
                                seekLum.setProgress(progress)
                            }

                            // Curve 0 is logarithmic, 10^((p-1)·3/253 - 1): p 1 gives 0.1, p 128
                            // gives about 3.2, and p 254 gives 100. Otherwise it is linear,
                            // (p-1)·99.9/253 + 0.1: p 1 gives 0.1 and p 254 gives 100.0, except
                            // that p 3 shows the fixed constant.
                            val lum = if (sDimCurveType == 0) {
                                10.0.pow((progress - 1) * 3.0 / 253 - 1)
                            } else {
                                if (progress == 3.0f) {
                                    1.008181818181818
                                } else {
                                    (progress - 1) * 99.9 / 253 + 0.1
                                }
                            }
                            if (progress == 255f) {
                                tvLum.text = context.getString(R.string.scene_lum, 0, 0)
                            } else {
                                // Formatted with a fixed locale, so the numbers do not follow the
                                // device's locale.
                                tvLum.text =
                                    String.format(
                                        Locale.ENGLISH, context.getString(R.string.scene_lum2),
                                        Utils.getNoMoreThanTwoDigits(lum), progress.toInt()
                                    )
                            }

                            LogUtils.e(item.Name, progress, lum)
                        }

                    }
                    // Range text for the brightness slider, filled with the minLum and maxLum
                    // strings as they stand.
                    val range = String.format(
                        Locale.CHINA, getViewTextOrNull("range") ?: context.getString(R.string.range),
                        minLum,
                        maxLum
                    )
                    LogUtils.e("maxLum", maxLum, minLum, rvLum.itemDecorationCount, curVal)
                    lumRangeView.text = range
                    if (rvLum.itemDecorationCount == 0) {
                        var space = 20
                        if (App.languageType == 1) {
                            space = 30
                        }
                        rvLum.addItemDecoration(GridSpaceItemDecoration(space, true).setNoShowSpace(0, 0))
                    }

                    // A new tag adapter on each bind, so the highlight always reflects this row's
                    // value.
                    val tagAdapter = MyTagAdapter1()
                    // Checked in order, so if maxLum is 255, a value of 255 selects tag 0, not tag
                    // 2. 0 selects tag 1 and any other value tag 3.
                    if (curVal.toFloat() == maxLum.toFloat()) {
                        tagAdapter.curVal = 0
                    } else if (curVal.toFloat() == 0f) {
                        tagAdapter.curVal = 1
                    } else if (curVal.toFloat() == 255f) {
                        tagAdapter.curVal = 2
                    } else {
                        tagAdapter.curVal = 3
                    }
                    rvLum.adapter = tagAdapter
                    tagAdapter.setList(mLumList)
                    // The tag index decides the new value. 0 stores maxLum, 1 stores "0" with the
                    // slider at minLum, and 2 stores "255" with the slider at maxLum. 3 restores
                    // CurrentValue clamped into minLum..maxLum. The text uses App.dimCurveType as
                    // it is at tap time.
                    tagAdapter.setOnItemClickListener { _, _, position ->
                        if (App.mIsLock) {
                            onLockClickListener?.onClick()
                        } else {
                            val dimCurveType = App.dimCurveType
                            when (position) {
                                0 -> {//maxLum
                                    val progress = maxLum.toFloat()
                                    seekLum.setProgress(progress)
                                    item.editValue = maxLum
                                    val lum = if (dimCurveType == 0) {
                                        10.0.pow((progress - 1) * 3.0 / 253 - 1)
                                    } else {
                                        if (progress == 3.0f) {
                                            1.008181818181818
                                        } else {
                                            (progress - 1) * 99.9 / 253 + 0.1
                                        }
                                    }
                                    tvLum.text =
                                        String.format(
                                            Locale.ENGLISH, context.getString(R.string.scene_lum2),
                                            Utils.getNoMoreThanTwoDigits(lum), progress.toInt()
                                        )
                                }
                                // Stores 0, not minLum, so this tag means off while the slider
                                // shows the lowest stop.
                                1 -> {//minLum
                                    seekLum.setProgress(minLum.toFloat())
                                    item.editValue = "0"
                                    tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0)
                                }
                                // Stores 255 but draws the slider at maxLum, matching how binding
                                // shows a stored 255.
                                2 -> {//255f
                                    item.editValue = "255"
                                    seekLum.setProgress(maxLum.toFloat())
                                    tvLum.text = getViewTextOrNull("lum_remember") ?: context.getString(R.string.lum_remember)
                                }
                                // Starts from CurrentValue, so any unsaved slider position is
                                // dropped. The clamp then replaces it with maxLum or minLum when
                                // it is outside the range.
                                3 -> {
                                    item.editValue = item.CurrentValue
                                    if (item.editValue.toInt().toFloat() > maxLum.toFloat()) {
                                        seekLum.setProgress(maxLum.toFloat())
                                        item.editValue = maxLum
                                    } else if (item.editValue.toInt().toFloat() < minLum.toFloat()) {
                                        seekLum.setProgress(minLum.toFloat())
                                        item.editValue = minLum
                                    } else {
                                        seekLum.setProgress(item.CurrentValue.toFloat())
                                    }
                                    LogUtils.e(item.CurrentValue)
                                    val progress = item.editValue.toInt()
                                    val lum = if (dimCurveType == 0) {
                                        10.0.pow((progress - 1) * 3.0 / 253 - 1)
                                    } else {
                                        (progress - 1) * 99.9 / 253 + 0.1
                                    }
                                    tvLum.text =
                                        String.format(
                                            Locale.ENGLISH, context.getString(R.string.scene_lum2),
                                            Utils.getNoMoreThanTwoDigits(lum), progress
                                        )
                                }
                            }

                            // The same StatusValue highlight rule as the temperature tags.
                            tagAdapter.curVal = tagAdapter.getItem(position).StatusValue
                            tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)

                        }
                    }

                    // Progress is reported as an integer, and progressFloat is compared against
                    // maxLum to detect the top stop.
                    seekLum.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
                        override fun onProgressChanged(
                            bubbleSeekBar: BubbleSeekBar?,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            LogUtils.e("onProgressChanged", progress, progressFloat)
                            // Changes count only while a finger is down, so setProgress calls from
                            // binding or tag taps never overwrite editValue here.
                            if (mIsTouchLumSeek) {
                                // At exactly maxLum, the maxLum string itself is stored and tag 0
                                // lights. Any other value is stored as the integer progress and
                                // selects tag 3, notifying the tag list only when the highlight
                                // changes.
                                if (progressFloat == maxLum.toFloat()) {
                                    item.editValue = maxLum
                                    tagAdapter.curVal = 0
                                    tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                                } else {
                                    item.editValue = progress.toString()
                                    if (tagAdapter.curVal != 3) {
                                        tagAdapter.curVal = 3
                                        tagAdapter.notifyItemRangeChanged(0, tagAdapter.itemCount)
                                    }
                                }
                                // The same curve formulas as at bind, read from App.dimCurveType
                                // at each move.
                                val lum = if (App.dimCurveType == 0) {
                                    10.0.pow((progress - 1) * 3.0 / 253 - 1)
                                } else {
                                    if (progress == 3) {
                                        1.008181818181818
                                    } else {
                                        (progress - 1) * 99.9 / 253 + 0.1
                                    }
                                }
                                // 255 shows scene_lum with 0 and 0 in place of a percentage.
                                if (progress == 255) {
                                    tvLum.text = context.getString(R.string.scene_lum, 0, 0)
                                } else {
                                    tvLum.text = String.format(
                                        Locale.ENGLISH, context.getString(R.string.scene_lum2),
                                        Utils.getNoMoreThanTwoDigits(lum), progress
                                    )
                                }

                            }


                        }

                        // The touch flag is set here and cleared on action up, bracketing each
                        // drag.
                        override fun onTouchDown() {
                            mIsTouchLumSeek = true
                        }

                        override fun getProgressOnActionUp(
                            bubbleSeekBar: BubbleSeekBar?,
                            progress: Int,
                            progressFloat: Float
                        ) {
                            mIsTouchLumSeek = false
                            LogUtils.e("getProgressOnActionUp")
                        }

                        override fun getProgressOnFinally(
                            bubbleSeekBar: BubbleSeekBar?,
                            progress: Int,
                            progressFloat: Float,
                            fromUser: Boolean
                        ) {
                            LogUtils.e("getProgressOnFinally")
                        }
                    })
                } else {
                    // The range text shows MinValue through Utils.getFloatValue and MaxValue as it
                    // stands.
                    val range = String.format(
                        Locale.CHINA, getViewTextOrNull("range") ?: context.getString(R.string.range),
                        Utils.getFloatValue(item.MinValue),
                        max
                    )
                    holder.setText(R.id.tv_range, range)
                    clLum.visibility = View.GONE
                    clTab.visibility = View.GONE
                    clTime.visibility = View.GONE
                    clFade.visibility = View.GONE
                    clTemp.visibility = View.GONE
                    clEt.visibility = View.VISIBLE

                    val mEtNum = holder.getView<AppCompatEditText>(R.id.et_num)
                    val mTvAdd = holder.getView<AppCompatTextView>(R.id.tv_add)
                    val mTvReduce = holder.getView<AppCompatTextView>(R.id.tv_reduce)

                    (mEtNum.getTag(R.id.et_num) as? TextWatcher)?.let { mEtNum.removeTextChangedListener(it) }
                    // The watcher from an earlier bind is kept in the view's tag and removed
                    // first. That way this setText does not clamp into the item the holder showed
                    // before, and watchers do not pile up on a recycled field.
                    mEtNum.setText(if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue)
                    val textWatcher = object : TextWatcher {
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                        }

                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                        }

                        // Typed values are clamped into min..max. Writing the clamped text with
                        // setText runs this watcher again, and on that pass the value is in range
                        // and stored as typed. An empty field clears editValue.
                        override fun afterTextChanged(p0: Editable?) {
                            p0?.apply {
                                // minNum is a Float. maxNum is the raw MaxValue string, parsed on
                                // each pass and truncated, so MaxValue "100.5" caps input at 100.
                                // With MinValue "10", typing 5 stores "10".
                                val minNum = min
                                val maxNum = max
                                val value = this.toString()
                                if (value.isNotEmpty()) {
                                    val valueInt = value.toInt()
                                    if (valueInt < minNum) {
                                        item.editValue = minNum.toInt().toString()
                                        mEtNum.setText(item.editValue)
                                    } else if (valueInt > maxNum.toFloat().toInt()) {
                                        item.editValue = maxNum.toFloat().toInt().toString()
                                        mEtNum.setText(item.editValue)
                                    } else {
                                        item.editValue = value
                                    }
                                } else {
                                    item.editValue = ""
                                }

                            }
                            // When the field is not empty, the watcher is removed and re-added, so
                            // it stays registered exactly once. The cursor is then moved to the
                            // end of editValue.
                            val text = mEtNum.text.toString()
                            if (!TextUtils.isEmpty(text)) {
                                val watcher = this
                                LogUtils.e("editValue", item.editValue, text)
                                mEtNum.removeTextChangedListener(watcher)
                                mEtNum.addTextChangedListener(watcher)
                                mEtNum.setSelection(item.editValue.length)
                            }

                        }
                    }
                    // Kept in the view's tag so the next bind of this holder can find it and
                    // remove it.
                    mEtNum.addTextChangedListener(textWatcher)
                    mEtNum.setTag(R.id.et_num, textWatcher)

                    // Press and release on the plus view are reported as onDown and onStop with
                    // isAdd true. The position is read from the holder at event time, so it stays
                    // right after items move. Moves are consumed and ignored.
                    TouchUtils.setOnTouchListener(mTvAdd, object : TouchUtils.OnTouchUtilsListener() {
                        override fun onDown(p0: View?, p1: Int, p2: Int, p3: MotionEvent?): Boolean {
                            // Returning true claims the gesture, so onStop is delivered for this
                            // press.
                            addOrReduceListener?.onDown(true, holder.layoutPosition)
                            return true
                        }

                        override fun onStop(
                            p0: View?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                            p4: Int,
                            p5: Int,
                            p6: Int,
                            p7: Int,
                            p8: MotionEvent?
                        ): Boolean {
                            addOrReduceListener?.onStop(true, holder.layoutPosition)
                            return true
                        }

                        override fun onMove(
                            p0: View?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                            p4: Int,
                            p5: Int,
                            p6: Int,
                            p7: Int,
                            p8: MotionEvent?
                        ): Boolean {
                            return true
                        }
                    })


                    // Same handling as the plus view, with isAdd false.
                    TouchUtils.setOnTouchListener(mTvReduce, object : TouchUtils.OnTouchUtilsListener() {
                        override fun onDown(p0: View?, p1: Int, p2: Int, p3: MotionEvent?): Boolean {
                            addOrReduceListener?.onDown(false, holder.layoutPosition)
                            return true
                        }

                        override fun onStop(
                            p0: View?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                            p4: Int,
                            p5: Int,
                            p6: Int,
                            p7: Int,
                            p8: MotionEvent?
                        ): Boolean {
                            addOrReduceListener?.onStop(false, holder.layoutPosition)
                            return true
                        }

                        override fun onMove(
                            p0: View?,
                            p1: Int,
                            p2: Int,
                            p3: Int,
                            p4: Int,
                            p5: Int,
                            p6: Int,
                            p7: Int,
                            p8: MotionEvent?
                        ): Boolean {
                            return true
                        }
                    })
                }
            }
        }
    }

    /**
     * Listeners are plain fields and can be set at any time. Rows already bound read them when a
     * tap happens, because every handler reaches them through the field.
     */
    fun setOnDimCurveChangeListener(listener: OnDimCurveChangeListener) {
        mOnDimCurveChangeListener = listener
    }

    fun setFadeListener(listener: FadeListener) {
        fadeListener = listener
    }

    fun setAddOrReduceListener(listener: AddOrReduceListener) {
        addOrReduceListener = listener
    }

    /**
     * Called once after row 3 has stored a new curve type and queued refreshes of the rows that
     * depend on it.
     */
    interface OnDimCurveChangeListener {
        fun change()
    }

    /**
     * select is called from row 2 with isUnit true and the unit index, or with false and the base
     * multiplier. Taps are dropped while mFadeTimeOpen is set.
     */
    interface FadeListener {
        fun select(isUnit: Boolean, selectVal: Int)

        fun onShowEtEdit(position: Int)
    }

    /**
     * onDown and onStop bracket one press on the plus or minus view of a number row, carrying that
     * row's layout position.
     */
    interface AddOrReduceListener {
        fun onDown(isAdd: Boolean, position: Int)
        fun onStop(isAdd: Boolean, position: Int)
    }


    /**
     * Returns the app's override text for a key, or null when there is none or App.instance is
     * null. Callers then fall back to the string resource.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

    // Items are bound in onBindViewHolder
    override fun convert(holder: BaseViewHolder, item: DaliBaseParameterBean) {
    }

    /**
     * Receives taps made while App.mIsLock is set. Tag lists check the flag at tap time, while
     * sliders only get the hook if they were locked at bind.
     */
    interface OnLockClickListener {
        fun onClick()
    }

    /**
     * Sliders capture this listener field through their lock hook's closure. Tag taps read it each
     * time, so a change reaches both without a rebind.
     */
    fun setOnLockClickListener(listener: OnLockClickListener) {
        onLockClickListener = listener
    }
}
