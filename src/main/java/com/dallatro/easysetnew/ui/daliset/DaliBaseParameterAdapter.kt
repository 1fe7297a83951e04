/*
 * Binds a list of PowerFunctionItemBean parameter rows, each drawn from one layout, into one of
 * five editors: a 1–15 stepped bar with a lookup label, a grid of selectable tags, a
 * color-temperature range bar paired with a text field, a brightness bar, or a numeric field with
 * plus and minus buttons. Every editor writes its result into item.editValue as a string and
 * leaves CurrentValue alone, and each full bind prefers a non-empty editValue, so pending edits
 * survive scrolling. State is shared across rows: the fade-time switch on row 0 sets
 * mFadeTimeOpen, which greys out and blocks rows 2 and 3, and an enum row can change the global
 * App.dimCurveType, after which the brightness rows are rebound to show the new curve. Callers
 * should call setTimeUtilArr before row 3 is bound, setLightType so the right brightness rows are
 * refreshed, and setAddOrReduceListener to receive plus and minus presses.
 */
package com.dallatro.easysetnew.ui.daliset

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.TouchUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Every row inflates list_item_dali_base_parameter and then shows exactly one of three containers
 * (cl_add_reduce, cl_progress, cl_tag), hiding the other two. Recycled holders therefore carry
 * views, listeners and alpha values from whatever row they showed before, and each branch below
 * resets what it relies on.
 */
class DaliBaseParameterAdapter :
    BaseQuickAdapter<PowerFunctionItemBean, BaseViewHolder>(R.layout.list_item_dali_base_parameter) {


    /**
     * Receives press and release events from the plus and minus buttons of numeric rows. It stays
     * null until setAddOrReduceListener is called, and until then those presses do nothing.
     */
    private var addOrReduceListener : AddOrReduceListener? = null

    /**
     * The brightness limits are read from App once, when the adapter is built. A later change to
     * App.minLum or App.maxLum is not seen until a new adapter is created.
     */
    private val mLimitMinLum: String = App.minLum
    private val mLimitMaxLum: String = App.maxLum

    /**
     * The color-temperature limits, in the units shown to the user, bound both the range bar and
     * the accepted text in the temperature field. Like the brightness limits, they are read once
     * at construction.
     */
    private val mLimitMinTemp: Int = App.minTemp
    private val mLimitMaxTemp: Int = App.maxTemp

    /**
     * Both tables hold 15 labels and are indexed by the stored value minus one, so stored values 1
     * to 15 map to indexes 0 to 14. For example, a fade-time value of 3 shows "1.4".
     */
    private val mFadeTimeArr = arrayOf("0.7","1","1.4","2.0","2.8","4.0","5.7","8.0","11.3","16.0","22.6","32.0","45.3","64.0","90.5")
    private val mFadeRateArr = arrayOf("358","253","179","127","89.4","63.3","44.7","31.6","22.4","15.8","11.2","7.9","5.6","4.0","2.8")

    /**
     * This flag holds whether fade time is switched on. Row 0 sets it while binding and when its
     * switch is toggled, and rows 2 and 3 read it, so those rows show whatever row 0 last set.
     */
    private var mFadeTimeOpen = false

    /**
     * This is the tag index last selected in the time-unit row. It is needed so the previously
     * highlighted tag can be redrawn as unselected.
     */
    private var mLastSelectPosition = 0
    /**
     * The flag is set through setLightType and decides which rows are rebound when the dim curve
     * type changes.
     */
    private var mIsTemp = true

    /**
     * isTouTempView is true while the user drags the temperature bar, so the text watcher ignores
     * the text the bar writes. isEditChange is set by the text watcher just before it moves the
     * bar, so the bar's callback does not write back into the field being typed in.
     */
    private var isTouTempView = false
    private var isEditChange = false

    override fun convert(holder: BaseViewHolder, item: PowerFunctionItemBean) {

    }
    /**
     * All binding of the list rows happens here. Because super is not called, convert is never used. The position
     * doubles as the row kind: 0 fade time, 1 fade rate, 3 time unit. Every other row is typed by
     * ValueType and Name.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The fragment's brightness-range footer is bound by the fragment, not from the list.
        if (holder.itemViewType == FOOTER_VIEW) return
        // For a partial bind, this item is only read in the "addOrReduce" case.
        val item  = getItem(position)
        // A non-empty payload means a partial update that touches only the named views. Only the
        // first payload is looked at, and any value other than "alpha" or "addOrReduce" leaves the
        // row unchanged.
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            // "alpha" is sent by the row 0 switch for rows 2 and 3. It updates whether the number
            // field is enabled and how transparent the controls are, without rebuilding listeners
            // or text.
            if (payload == "alpha") {
                val clAddReduce = holder.getView<ConstraintLayout>(R.id.cl_add_reduce)
                val clTag = holder.getView<ConstraintLayout>(R.id.cl_tag)
                val etNum = holder.getView<AppCompatEditText>(R.id.et_num)
                etNum.isEnabled = !mFadeTimeOpen
                if (mFadeTimeOpen) {
                    clAddReduce.alpha = 0.4f
                    clTag.alpha = 0.4f
                } else {
                    clAddReduce.alpha = 1f
                    clTag.alpha = 1f
                }
            }else if (payload == "addOrReduce") {
                val etNum = holder.getView<AppCompatEditText>(R.id.et_num)
                item.editValue?.let {
                    etNum.setText(it)
                    etNum.setSelection(it.length)
                }
            }
        } else {
            val clAddReduce = holder.getView<ConstraintLayout>(R.id.cl_add_reduce)
            val rvTag = holder.getView<RecyclerView>(R.id.rv_tag)
            val clTag = holder.getView<ConstraintLayout>(R.id.cl_tag)

            // An empty or null editValue falls back to the device value. For example, a
            // CurrentValue of "5" with an editValue of "" shows 5, and an editValue of "7" shows
            // 7.
            val curValue: String = if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue
            val clProgress =
                holder.getView<ConstraintLayout>(R.id.cl_progress)
            // The row name comes from Name or En_Name depending on App.isChina. It is written to
            // three text views because the layout shows the name in a different place for each
            // editor.
            val name = if (App.isChina) item.Name else item.En_Name
            val tvName = holder.getView<AppCompatTextView>(R.id.tv_name)
            val tvTabName = holder.getView<AppCompatTextView>(R.id.tv_tab_name)
            tvName.text = name
            tvTabName.text = name
            holder.setText(R.id.tv_name_progress, name)
            // MinValue and MaxValue bound the number-field branch and the range text. In the else
            // branch they also help pick the color-temperature editor.
            val minValInt: Float = item.MinValue.toFloat()
            val maxValInt =item.MaxValue
            val tvProgressRange = holder.getView<AppCompatTextView>(R.id.tv_progress_range)
            val swOpen = holder.getView<SwitchCompat>(R.id.sw_open)
            // The old bar listener is removed before any setProgress call in this bind. A recycled
            // holder's listener from another item then cannot receive the progress set during
            // binding.
            holder.getView<BubbleSeekBar>(R.id.seek_lv).onProgressChangedListener = null


            when(position){
                // 渐变时间
                0 -> {
                        swOpen.visibility =View.VISIBLE
                        tvProgressRange.visibility = View.GONE
                        clAddReduce.visibility = View.GONE
                        clProgress.visibility = View.VISIBLE
                        clTag.visibility = View.GONE
                        val sbTempLv = holder.getView<RangeSeekBar>(R.id.sb_temp_lv)
                        val etTemp = holder.getView<AppCompatEditText>(R.id.et_temp)
                        val seekLv = holder.getView<BubbleSeekBar>(R.id.seek_lv)
                        val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)
                        sbTempLv.visibility = View.GONE
                        etTemp.visibility = View.GONE
                        seekLv.visibility = View.VISIBLE
                        tvLum.visibility = View.VISIBLE
                        // A stored "0" means fade time is off, and any other value means on. This
                        // runs during row 0's bind, so rows 2 and 3 read the value from the most
                        // recent bind of row 0.
                        mFadeTimeOpen = curValue != "0"
                        // The listener is detached before isChecked is set, because SwitchCompat
                        // calls its checked listener on programmatic changes too. Without this,
                        // binding would run the toggle logic and overwrite editValue.
                        swOpen.setOnCheckedChangeListener(null)
                        swOpen.isChecked = mFadeTimeOpen
                        swOpen.setOnCheckedChangeListener { buttonView, isChecked ->
                            mFadeTimeOpen = isChecked
                            // This rebinds rows 2 and 3 with the "alpha" payload, so they grey out
                            // or become usable at once without a full rebind.
                            notifyItemRangeChanged(2,2,"alpha")
                            if(isChecked) {
                                // Turning the switch on restores the device's CurrentValue if it
                                // is in 1..15. Otherwise it falls back to step 1. For example, a
                                // CurrentValue of "0" gives index -1, so the label shows "0.7" and
                                // editValue becomes "1".
                                val progress = item.CurrentValue.toInt() - 1
                                if (progress in 0..14) {
                                    tvLum.text = mFadeTimeArr[progress]
                                    seekLv.setProgress(curValue.toFloat())
                                    item.editValue = item.CurrentValue
                                }else {
                                    tvLum.text = mFadeTimeArr[0]
                                    seekLv.setProgress(1f)
                                    item.editValue = "1"
                                }
                            }else {
                                // Turning fade time off sets both the label and the pending value
                                // to "0".
                                tvLum.text = "0"
                                item.editValue  = "0"
                            }
                        }
                        // The bar range 1..15 matches the 15 table entries, so progress minus one
                        // is always a valid index when the bar sets it.
                        seekLv.configBuilder.min(1f).max(15f).build()
                        // curValue.toInt() throws NumberFormatException for text that is not an
                        // integer. A value of 0 or anything outside 1..15 puts the bar at 1 but
                        // labels it "0", which matches the switched-off state.
                        val progress = curValue.toInt() - 1
                        if (progress in 0..14) {
                            tvLum.text = mFadeTimeArr[progress]
                            seekLv.setProgress(curValue.toFloat())
                        }else {
                            seekLv.setProgress( 1f)
                            tvLum.text = "0"
                        }

                        seekLv.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener{
                            override fun onProgressChanged(
                                bubbleSeekBar: BubbleSeekBar,
                                progress: Int,
                                progressFloat: Float,
                                fromUser: Boolean
                            ) {
                                LogUtils.e("onProgressChanged",progress,progressFloat)
                                // Every move writes the progress to editValue, whether or not the
                                // switch is on. The label changes only for progress 1..15.
                                if (progress - 1 in 0..14) {
                                    tvLum.text = mFadeTimeArr[progress - 1]
                                }

                               item.editValue  = "$progress"
                            }

                            override fun getProgressOnActionUp(
                                bubbleSeekBar: BubbleSeekBar,
                                progress: Int,
                                progressFloat: Float
                            ) {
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

                            }

                        }
                }
                // 渐变速率
                1 -> {
                        // The fade-rate row repeats the fade-time layout with the rate table. It
                        // does not touch mFadeTimeOpen, so it does not grey out any other rows.
                        swOpen.visibility =View.VISIBLE
                        tvProgressRange.visibility = View.GONE
                        clAddReduce.visibility = View.GONE
                        clProgress.visibility = View.VISIBLE
                        clTag.visibility = View.GONE
                        val sbTempLv = holder.getView<RangeSeekBar>(R.id.sb_temp_lv)
                        val etTemp = holder.getView<AppCompatEditText>(R.id.et_temp)
                        val seekLv = holder.getView<BubbleSeekBar>(R.id.seek_lv)
                        val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)
                        sbTempLv.visibility = View.GONE
                        etTemp.visibility = View.GONE
                        seekLv.visibility = View.VISIBLE
                        tvLum.visibility = View.VISIBLE
                        swOpen.setOnCheckedChangeListener(null)
                        swOpen.isChecked = curValue != "0"

                        // Unlike row 0, switching off here writes "0" to editValue but leaves the
                        // label showing the last rate.
                        swOpen.setOnCheckedChangeListener { buttonView, isChecked ->
                            if(isChecked) {
                                val progress = item.CurrentValue.toInt() - 1
                                if (progress in 0..14 ) {
                                    tvLum.text = mFadeRateArr[progress]
                                    seekLv.setProgress(curValue.toFloat())
                                    item.editValue = item.CurrentValue
                                }else {
                                    tvLum.text = mFadeRateArr[0]
                                    seekLv.setProgress(1f)
                                    item.editValue = "1"
                                }
                            }else {
                                item.editValue= "0"
                            }
                        }
                        // The same 1..15 mapping applies with mFadeRateArr. For example, a stored
                        // 1 shows "358" and a stored 15 shows "2.8".
                        seekLv.configBuilder.min(1f).max(15f).build()
                        val progress = curValue.toInt() - 1
                        if (progress in 0..14) {
                            tvLum.text = mFadeRateArr[progress]
                            seekLv.setProgress(curValue.toFloat())
                        }else {
                            seekLv.setProgress( 1f)
                            tvLum.text = "0"
                        }
                        seekLv.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener{
                            override fun onProgressChanged(
                                bubbleSeekBar: BubbleSeekBar,
                                progress: Int,
                                progressFloat: Float,
                                fromUser: Boolean
                            ) {
                                LogUtils.e("onProgressChanged",progress,progressFloat)
                                if (progress - 1 in 0..14) {
                                    tvLum.text = mFadeRateArr[progress - 1]
                                }
                                item.editValue = "$progress"

                            }

                            override fun getProgressOnActionUp(
                                bubbleSeekBar: BubbleSeekBar,
                                progress: Int,
                                progressFloat: Float
                            ) {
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

                            }

                        }
                }
                // 时间单位
                3 -> {
                        clAddReduce.visibility = View.GONE
                        clProgress.visibility = View.GONE
                        clTag.visibility = View.VISIBLE

                        // Any earlier decoration is removed before one is added. The RecyclerView
                        // is reused across binds, and adding a decoration each time would stack
                        // the spacing.
                        while (rvTag.itemDecorationCount > 0) rvTag.removeItemDecorationAt(0)
                        rvTag.addItemDecoration(
                            GridSpaceItemDecoration(20, true)
                                .setNoShowSpace(0, 0)
                        )
                        // A new tag adapter is created on every full bind. Its curVal decides
                        // which tag is drawn selected.
                        val adapter = MyTagAdapter1()
                        // In this row the stored value is treated as the tag index. For example, a
                        // value of "2" highlights the third tag. curValue.toInt() throws for text
                        // that is not an integer.
                        mLastSelectPosition = curValue.toInt()
                        adapter.curVal = curValue.toInt()
                        rvTag.adapter = adapter

                        // The list comes from setTimeUtilArr. If that was not called before this
                        // row binds, the list is null and no tags are shown.
                        adapter.setList(mTimeUtilArr)
                        adapter.setOnItemClickListener { _, _, position ->
                            if (mFadeTimeOpen) {
                                return@setOnItemClickListener
                            }
                            if (mLastSelectPosition != position) {
                                adapter.curVal = position
                                item.editValue = "$position"
                                val lastPosition = mLastSelectPosition
                                // Only a previous index from 0 to 4 is redrawn. The new index is
                                // always redrawn, and tapping the already-selected tag changes
                                // nothing.
                                if (lastPosition in 0..4) {
                                    adapter.notifyItemChanged(lastPosition)
                                }
                                mLastSelectPosition = position
                                adapter.notifyItemChanged(position)
                            }
                        }
                }
                else -> {
                        swOpen.visibility =View.GONE
                        tvProgressRange.visibility = View.VISIBLE
                        val list = item.ParameterStatuses
                        // Only the text value "枚举" with a non-empty ParameterStatuses list gets
                        // tags. Other rows fall through to the checks on the color-temperature
                        // range, on the name and then to the number field.
                        if ("枚举" == item.ValueType && list !=null && list.size > 0 ) {
                            clAddReduce.visibility = View.GONE
                            clProgress.visibility = View.GONE
                            clTag.visibility = View.VISIBLE


                            while (rvTag.itemDecorationCount > 0) rvTag.removeItemDecorationAt(0)
                            rvTag.addItemDecoration(
                                GridSpaceItemDecoration(30, true)
                                    .setNoShowSpace(0, 0)
                            )
                            val adapter = MyTagAdapter1()
                            // Here curVal is a StatusValue, not a list index, so the tag adapter
                            // must match tags by their StatusValue.
                            adapter.curVal = curValue.toInt()
                            rvTag.adapter = adapter

                            adapter.setList(list)
                            adapter.setOnItemClickListener { _, _, position ->
                                val statusBean = adapter.getItem(position)
                                // Picking a status with a different StatusValue replaces the
                                // global dim curve type. The rows that show brightness are then
                                // rebound: rows 6 and 8 when setLightType(true) was used, and rows
                                // 5 and 6 otherwise.
                                if (App.dimCurveType != statusBean.StatusValue) {
                                    App.dimCurveType = statusBean.StatusValue
                                    if (mIsTemp) {
                                        notifyItemChanged(6)
                                        notifyItemChanged(8)
                                    } else {
                                        notifyItemRangeChanged(5, 2)
                                    }
                                }
                                adapter.curVal = statusBean.StatusValue

                                item.editValue = "${statusBean.StatusValue}"
                                // All tags are redrawn so the old highlight is cleared and the new
                                // one shown, since the previous StatusValue is not tracked.
                                adapter.notifyItemRangeChanged(0,adapter.itemCount)
                            }
                        } else if (maxValInt.toInt() > 255 && maxValInt.toInt() - minValInt > 255 && item.Name.contains("色温")) {
                            /**
                             * 色温为进度条
                             * */
                            clAddReduce.visibility = View.GONE
                            // This editor is chosen only when MaxValue exceeds 255, the span from
                            // min to max exceeds 255, and Name contains "色温". For example, a range
                            // of 153..370 has a span under 255 and falls through to the later
                            // branches.
                            clProgress.visibility = View.VISIBLE
                            clTag.visibility = View.GONE
                            val seekLv = holder.getView<BubbleSeekBar>(R.id.seek_lv)
                            val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)
                            val sbTempLv = holder.getView<RangeSeekBar>(R.id.sb_temp_lv)
                            val etTemp = holder.getView<AppCompatEditText>(R.id.et_temp)
                            sbTempLv.visibility = View.VISIBLE
                            etTemp.visibility = View.VISIBLE
                            seekLv.visibility = View.GONE
                            tvLum.visibility = View.GONE

                            val colorTempRangeStr = context.getString(R.string.range,mLimitMinTemp.toString(),mLimitMaxTemp.toString())


                            // The bar works in the displayed units from mLimitMinTemp to
                            // mLimitMaxTemp. The stored value is converted with 1000000 / value in
                            // both directions.
                            sbTempLv.setRange(mLimitMinTemp.toFloat(), mLimitMaxTemp.toFloat())
                            holder.setText(R.id.tv_progress_range, colorTempRangeStr)
                            // The conversion parses through Float first, so a stored "250.0" is
                            // handled, and 250 shows as 4000. A stored value of 0 makes the
                            // integer division throw ArithmeticException.
                            val showTemp = 1000000 / curValue.toFloat().toInt()
                            etTemp.setText(showTemp.toString())
                            sbTempLv.setProgress(showTemp.toFloat())
                            LogUtils.e("mLimitMaxTemp",mLimitMinTemp,mLimitMaxTemp,showTemp.toFloat(),curValue)

                            sbTempLv.setOnRangeChangedListener(object : OnRangeChangedListener{
                                override fun onRangeChanged(
                                    view: RangeSeekBar,
                                    leftValue: Float,
                                    rightValue: Float,
                                    isFromUser: Boolean
                                ) {
                                    // progressInt is computed only for the log line below.
                                    val progress = view.leftSeekBar.progress
                                    val progressInt = progress.roundToLong()
                                    // When the text watcher has just moved the bar, this callback
                                    // only clears isEditChange, so the field the user is typing in
                                    // is not rewritten.
                                    if (!isEditChange) {
                                        // This uses float division, so dragging to 4000 stores
                                        // "250.0" rather than "250". Other code reading editValue
                                        // must accept a decimal.
                                        item.editValue  = "${1000000 / leftValue}"
                                        etTemp.setText(leftValue.toInt().toString())
                                        etTemp.text?.let {
                                            if (it.isNotEmpty()) {
                                                etTemp.setSelection(it.length)
                                            }
                                        }
                                    }else {
                                        isEditChange = false
                                    }

                                    LogUtils.e("progress sbTempLv",progressInt,leftValue,rightValue)
                                }

                                override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                                    LogUtils.e("progress sbTempLv onStartTrackingTouch")
                                    // isTouTempView stays true for the whole drag, so the text set
                                    // by onRangeChanged does not feed back through
                                    // afterTextChanged.
                                    isTouTempView = true
                                }

                                override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                                    isTouTempView = false
                                }

                            })
                            // This watcher handles typing in the temperature field. Text the range
                            // bar writes during a drag is skipped through isTouTempView.
                            etTemp.addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                                }

                                override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) {

                                }

                                override fun afterTextChanged(editable: Editable) {
                                    if (isTouTempView) {
                                        return
                                    }
                                    val editTemp = editable.toString()
                                    if (TextUtils.isEmpty(editTemp)) {
                                        return
                                    }

                                    isEditChange = true
                                    // toFloat throws NumberFormatException on text that is not a
                                    // number. An empty field is already skipped above.
                                    val tempTempF = editTemp.toFloat()
                                    // Out-of-range input only gets a red border and a toast.
                                    // editValue and the bar keep their previous values until valid
                                    // text is typed.
                                    if (tempTempF > mLimitMaxTemp) {
                                        etTemp.setBackgroundResource(R.drawable.shape_round_stroke_red_5)
                                        ToastUtils.showShort(R.string.temp_range_tip)
                                    } else if (tempTempF < mLimitMinTemp) {
                                        etTemp.setBackgroundResource(R.drawable.shape_round_stroke_red_5)
                                        ToastUtils.showShort(R.string.temp_range_tip)
                                    } else {
                                        etTemp.setBackgroundResource(R.drawable.shape_round_stroke_gary_5)
                                        // Valid input is converted back to the stored unit with
                                        // integer division. For example, typing 5000 stores "200",
                                        // and typing 3000 stores "333".
                                        val colorTemp = 1000000 / tempTempF.toInt()
                                        item.editValue = "$colorTemp"
                                        sbTempLv.setProgress(tempTempF)
                                        etTemp.removeTextChangedListener(this)
                                        etTemp.addTextChangedListener(this)
                                        etTemp.setSelection(editTemp.length)
                                    }
                                }

                            })
                        } else if (item.Name.contains("亮度")) {
                            /**
                             * 亮度为进度条
                             * */
                            clAddReduce.visibility = View.GONE
                            // The brightness editor is chosen when Name contains "亮度" and the row
                            // did not match the enum or color-temperature checks.
                            clProgress.visibility = View.VISIBLE
                            clTag.visibility = View.GONE
                            val sbTempLv = holder.getView<RangeSeekBar>(R.id.sb_temp_lv)
                            val etTemp = holder.getView<AppCompatEditText>(R.id.et_temp)
                            val seekLv = holder.getView<BubbleSeekBar>(R.id.seek_lv)
                            val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)
                            sbTempLv.visibility = View.GONE
                            etTemp.visibility = View.GONE
                            seekLv.visibility = View.VISIBLE
                            tvLum.visibility = View.VISIBLE

                            // The bar is rebuilt with the App limits only when both are non-empty.
                            // Otherwise it keeps whatever min and max it was last built with,
                            // which on a recycled holder can come from another row. Non-numeric
                            // limits make toFloat throw.
                            if (!TextUtils.isEmpty(mLimitMaxLum) && !TextUtils.isEmpty(mLimitMinLum)) {
                                seekLv.configBuilder.min(
                                    mLimitMinLum.toFloat()
                                ).max(
                                    mLimitMaxLum.toFloat()
                                ).build()
                            }

                            if (!TextUtils.isEmpty(curValue)) {
                                seekLv.setProgress(curValue.toFloat())
                            }


                            val colorTempRangeStr = context.getString(R.string.range,mLimitMinLum,mLimitMaxLum)

                            LogUtils.e("mLimitMaxLum",mLimitMaxLum,mLimitMinLum)
                            holder.setText(R.id.tv_progress_range, colorTempRangeStr)

                            if (!TextUtils.isEmpty(curValue)) {
                                // Brightness is read as an integer step, and curValue.toInt()
                                // throws on a decimal such as "12.5".
                                val lumVal = curValue.toInt()

                                // The label percentage depends on the global dim curve type. Type
                                // 0 is logarithmic, 10^((v−1)·3/253 − 1), and any other type is
                                // linear, 99.9·(v−1)/253 + 0.1. Both give 0.1 at v=1 and 100 at
                                // v=254. At v=128 the logarithmic curve gives about 3.2 and the
                                // linear one about 50.2.
                                val lum = if (App.dimCurveType == 0) {
                                    val lumPow = 10.0.pow((lumVal - 1) * 3 / 253.0 - 1)
                                    lumPow
                                }else {
                                    (99.9 * (lumVal - 1))/ 253 + 0.1
                                }

                                // Step 255 is shown as 0 through the scene_lum string instead of
                                // going through the curve.
                                if (lumVal == 255) {
                                    tvLum.text = context.getString(R.string.scene_lum, 0,0)
                                }else {
                                    tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(lum),lumVal)
                                }
                            }

                            seekLv.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener{
                                override fun onProgressChanged(
                                    bubbleSeekBar: BubbleSeekBar,
                                    progress: Int,
                                    progressFloat: Float,
                                    fromUser: Boolean
                                ) {
                                    LogUtils.e("onProgressChanged",progress,progressFloat)

                                    // This repeats the curve math from the bind above for the live
                                    // bar position, so any change to the formula has to be made in
                                    // both places.
                                    val lum =  if (App.dimCurveType == 0) {
                                        10.0.pow((progress - 1) * 3 / 253.0 - 1)
                                    }else {
                                        (99.9 * (progress - 1))/ 253 + 0.1
                                    }

                                    if (progress == 255) {
                                        tvLum.text = context.getString(R.string.scene_lum, 0,0)
                                    }else {
                                        tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(lum),progress)
                                    }

                                    // The raw step, not the percentage, is stored as the pending
                                    // value.
                                    item.editValue = "$progress"
                                }

                                override fun getProgressOnActionUp(
                                    bubbleSeekBar: BubbleSeekBar,
                                    progress: Int,
                                    progressFloat: Float
                                ) {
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

                                }

                            }
                        }else {
                            // This is the fallback for every other row: a number field bounded by
                            // MinValue and MaxValue, plus and minus buttons, and the range shown
                            // as text.
                            val rangeStr = context.getString(R.string.range,Utils.getFloatValue(  item.MinValue), maxValInt.toString())
                            holder.setText(R.id.tv_range, rangeStr)
                            clAddReduce.visibility = View.VISIBLE
                            clProgress.visibility = View.GONE
                            clTag.visibility = View.GONE

                            val etNum = holder.getView<AppCompatEditText>(R.id.et_num)
                            val tvAdd = holder.getView<AppCompatTextView>(R.id.tv_add)
                            val tvReduce = holder.getView<AppCompatTextView>(R.id.tv_reduce)
                            // The field is disabled for all number rows while fade time is on.
                            // Only rows 2 and 3 are also greyed out at the end of the bind.
                            etNum.isEnabled = !mFadeTimeOpen
                            (etNum.getTag(R.id.et_num) as? TextWatcher)?.let { etNum.removeTextChangedListener(it) }
                            etNum.setText( if (TextUtils.isEmpty(item.editValue)) item.CurrentValue else item.editValue)
                            val numWatcher = object : TextWatcher {
                                override fun beforeTextChanged(
                                    p0: CharSequence?,
                                    p1: Int,
                                    p2: Int,
                                    p3: Int
                                ) {

                                }

                                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {


                                }

                                override fun afterTextChanged(p0: Editable?) {
                                    p0?.let {
                                        val value = it.toString()
                                        if ((value.isNotEmpty())) {
                                            // Throws NumberFormatException for text that is not an
                                            // integer; text beyond Int range is clamped to it.
                                            val valueInt = value.toBigInteger().coerceIn(Int.MIN_VALUE.toBigInteger(), Int.MAX_VALUE.toBigInteger()).toInt()
                                            when {
                                                // Out-of-range text is replaced by the nearest
                                                // limit. The setText call re-enters this watcher
                                                // with the new text, which then passes. For example,
                                                // with limits 0..254, typing 300 leaves "254" in the
                                                // field and in editValue.
                                                valueInt < minValInt -> {
                                                    item.editValue = "${minValInt.toInt()}"
                                                    etNum.setText( item.editValue)
                                                }

                                                valueInt > maxValInt.toInt() -> {
                                                    item.editValue = "$maxValInt"
                                                    etNum.setText( item.editValue)
                                                }
                                                else -> {
                                                    item.editValue = value
                                                }
                                            }
                                        } else {
                                            // Clearing the field clears editValue, so the next
                                            // full bind falls back to CurrentValue.
                                            item.editValue = ""
                                        }
                                    }


                                    val editValue = etNum.text.toString()
                                    if (!TextUtils.isEmpty(editValue)) {
                                        LogUtils.e("editValue", item.editValue , editValue)
                                        etNum.removeTextChangedListener(this)
                                        etNum.addTextChangedListener(this)
                                        // The cursor goes to the end of editValue, which matches
                                        // the field text after any clamping setText above.
                                        etNum.setSelection(item.editValue.length)
                                    }
                                }

                            }
                            etNum.addTextChangedListener(numWatcher)
                            // The watcher is kept in the view's tag under R.id.et_num so the next
                            // bind of this holder can remove it.
                            etNum.setTag(R.id.et_num, numWatcher)
                            // Pressing plus reports onDown(true, row) and releasing reports
                            // onStop(true, row). The listener decides how values step, and
                            // layoutPosition is read at event time so it follows the row's current
                            // position.
                            TouchUtils.setOnTouchListener(tvAdd,object : TouchUtils.OnTouchUtilsListener(){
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
                                    addOrReduceListener?.onStop(true,holder.layoutPosition)
                                    return true
                                }

                                override fun onDown(
                                    p0: View?,
                                    p1: Int,
                                    p2: Int,
                                    p3: MotionEvent?
                                ): Boolean {
                                    // A press is not reported while fade time is on, but onStop is
                                    // still sent on release. A listener must therefore accept a
                                    // stop without a matching start.
                                    if (!mFadeTimeOpen) {
                                        addOrReduceListener?.onDown(true,holder.layoutPosition)
                                    }

                                    return true
                                }

                            })

                            // The minus button mirrors the plus button and passes false as isAdd
                            // to the same listener.
                            TouchUtils.setOnTouchListener(tvReduce,object : TouchUtils.OnTouchUtilsListener(){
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
                                    addOrReduceListener?.onStop(false,holder.layoutPosition)

                                    return true
                                }

                                override fun onDown(
                                    p0: View?,
                                    p1: Int,
                                    p2: Int,
                                    p3: MotionEvent?
                                ): Boolean {
                                    if (!mFadeTimeOpen) {
                                        addOrReduceListener?.onDown(false,holder.layoutPosition)

                                    }
                                    return true
                                }

                            })

                        }
                }
            }

            // Rows 2 and 3 are dimmed to 0.4 while fade time is on. All other rows are reset to
            // full opacity because a recycled holder may still carry the dimmed alpha.
            if (position == 2 || position == 3) {
                if (mFadeTimeOpen) {
                    tvName.alpha = 0.4f
                    tvTabName.alpha = 0.4f
                    clAddReduce.alpha = 0.4f
                    clTag.alpha = 0.4f
                } else {
                    tvTabName.alpha = 1f
                    tvName.alpha = 1f
                    clAddReduce.alpha = 1f
                    clTag.alpha = 1f
                }

            } else {
                clAddReduce.alpha = 1f
                clTag.alpha = 1f
            }

        }
    }


    /**
     * The listener replaces any earlier one. Only numeric rows bound after this call capture
     * nothing extra, since the buttons read the field when they are pressed.
     */
    fun setAddOrReduceListener(listener: AddOrReduceListener) {
        this.addOrReduceListener = listener
    }


    /**
     * The flag only changes which rows the enum tags refresh after a dim curve change. Already
     * bound rows are not redrawn here.
     */
    fun setLightType(isTemp: Boolean) {
        mIsTemp = isTemp
    }
    /**
     * onDown is called when plus (isAdd true) or minus is pressed, and onStop when it is released.
     * position is the adapter row whose number field should change.
     */
    interface AddOrReduceListener{
        fun onDown(isAdd:Boolean,position:Int)
        fun onStop(isAdd:Boolean,position:Int)
    }

    /**
     * These statuses are the tags of the time-unit row at position 3, selected by index. The field
     * stays null until setTimeUtilArr is called.
     */
    private var mTimeUtilArr:List<PowerFunctionStatusBean>? = null

    /**
     * Setting the list does not rebind row 3, so it should be called before the list is shown, or
     * be followed by a notify for that row.
     */
    public fun setTimeUtilArr(list : List<PowerFunctionStatusBean>){
        this.mTimeUtilArr = list
    }
}
