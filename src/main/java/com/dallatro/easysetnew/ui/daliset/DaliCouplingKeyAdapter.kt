/*
 * Binds each DaliCouplingBean to a list row that shows a press title, a choice of address and,
 * when the item has a command name, a control for that command. Each piece of text comes from
 * getViewTextOrNull and falls back to a string resource when that returns null. setTvState first
 * clears all three address chips, then selects at most one of them, according to addressType.
 * cmdType then shows either a level slider or a temperature range bar. Their listeners write the
 * user's value back into the bound item, so the list data keeps the edits. Set mIsSpringback
 * before rows are bound.
 */
package com.dallatro.easysetnew.ui.daliset

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliCouplingBean
import com.dallatro.easysetnew.utils.Utils
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.shape.view.ShapeTextView
import java.util.Locale

class DaliCouplingKeyAdapter :
    BaseQuickAdapter<DaliCouplingBean, BaseViewHolder>(R.layout.list_item_dali_coupling_dialog) {

    /**
     * When true, convert hides the address block and its divider. A change only reaches rows as
     * they are bound again.
     */
    var mIsSpringback = false

    override fun convert(holder: BaseViewHolder, item: DaliCouplingBean) {

        // A type of 1 uses the long-press format and any other value uses the short-press format.
        // In both cases item.position fills the placeholder.
        if (item.type == 1) {
            holder.setText(
                R.id.tv_title,
                String.format(
                    Locale.CHINA,
                    getViewTextOrNull("long_press") ?: context.getString(R.string.long_press),
                    item.position
                )
            )
        } else {
            holder.setText(
                R.id.tv_title,
                String.format(
                    Locale.CHINA,
                    getViewTextOrNull("short_press") ?: context.getString(R.string.short_press),
                    item.position
                )
            )
        }

        val clAddress = holder.getView<ConstraintLayout>(R.id.cl_address)
        val vLine = holder.getView<View>(R.id.v_line)

        // Visibility is set in both branches because holders are reused, so every bind must
        // overwrite whatever the previous item left.
        if (mIsSpringback) {
            clAddress.visibility = View.GONE
            vLine.visibility = View.GONE
        } else {
            clAddress.visibility = View.VISIBLE
            vLine.visibility = View.VISIBLE
        }

        val tvShortAddress = holder.getView<ShapeTextView>(R.id.tv_short_address)
        val tvGroupAddress = holder.getView<ShapeTextView>(R.id.tv_group_address)
        val tvAllAddress = holder.getView<ShapeTextView>(R.id.tv_all_address)

        // All three chips are cleared first so a reused row does not keep the last item's
        // selection. If addressType is outside 1..3, all three stay unselected and no chip text is
        // set.
        setTvState(tvShortAddress, false)
        setTvState(tvGroupAddress, false)
        setTvState(tvAllAddress, false)

        // Only the chip in use is formatted with a number. For example, addressType 1 with address
        // 5 fills the short-address format with 5, and the group chip shows its plain label.
        when (item.addressType) {
            1 -> {
                tvShortAddress.text = String.format(
                    Locale.CHINA,
                    getViewTextOrNull("short_address_num") ?: context.getString(R.string.short_address_num),
                    item.address
                )
                tvGroupAddress.text = getViewTextOrNull("group_address") ?: context.getString(R.string.group_address)
                setTvState(tvShortAddress, true)
            }
            2 -> {
                tvShortAddress.text = getViewTextOrNull("short_address") ?: context.getString(R.string.short_address)
                tvGroupAddress.text = String.format(
                    Locale.CHINA,
                    getViewTextOrNull("group_address_num") ?: context.getString(R.string.group_address_num),
                    item.groupAddress
                )
                setTvState(tvGroupAddress, true)
            }
            3 -> {
                tvShortAddress.text = getViewTextOrNull("short_address") ?: context.getString(R.string.short_address)
                tvGroupAddress.text = getViewTextOrNull("group_address") ?: context.getString(R.string.group_address)
                setTvState(tvAllAddress, true)
            }
        }

        // When cmdName is null or empty, the command views are not touched at all.
        if (!TextUtils.isEmpty(item.cmdName)) {
            holder.setText(R.id.tv_command, item.cmdName)

            val seekLv = holder.getView<BubbleSeekBar>(R.id.seek_lv)
            val sbTampLv = holder.getView<RangeSeekBar>(R.id.sb_temp_lv)
            val etTemp = holder.getView<AppCompatTextView>(R.id.et_temp)
            val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)

            when (item.cmdType) {
                1 -> {
                    // Slider bounds are 0..254, the same range that item.lum holds and the percent
                    // curve below expects.
                    seekLv.configBuilder.min(0f).max(254f).build()
                    seekLv.visibility = View.VISIBLE
                    sbTampLv.visibility = View.GONE
                    LogUtils.e("lum", item.lum)
                    seekLv.setProgress(item.lum)
                    etTemp.visibility = View.INVISIBLE
                    tvLum.visibility = View.VISIBLE
                    // The level is shown as a percent on a logarithmic curve. A level of 0 shows
                    // 0; otherwise the value is 10^((lum-1)*3/253 - 1). So lum 1 gives 0.1, lum
                    // 128 gives about 3.2 and lum 254 gives 100.
                    val sceneLum = if (item.lum == 0) 0.0 else Math.pow(10.0, ((item.lum - 1) * 3.0) / 253 - 1)
                    tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(sceneLum), item.lum)
                    // Assigning the listener replaces the one a reused view had before. Each
                    // change stores the progress in item.lum and recomputes the percent with the
                    // same curve.
                    seekLv.onProgressChangedListener =
                        object : BubbleSeekBar.OnProgressChangedListener {
                            override fun onProgressChanged(
                                bubbleSeekBar: BubbleSeekBar,
                                progress: Int,
                                progressFloat: Float,
                                fromUser: Boolean
                            ) {
                                LogUtils.e("onProgressChanged", progress, progressFloat)
                                item.lum = progress
                                val tvLumValue = if (item.lum == 0) 0.0 else Math.pow(10.0, ((item.lum - 1) * 3.0) / 253 - 1)
                                tvLum.text = context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(tvLumValue), progress)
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
                }
                2 -> {
                    // The range bar covers 80..1000. The text shows 1000000 divided by the value
                    // next to the value itself.
                    sbTampLv.setRange(80f, 1000f)
                    seekLv.visibility = View.GONE
                    sbTampLv.visibility = View.VISIBLE
                    etTemp.visibility = View.VISIBLE
                    tvLum.visibility = View.GONE
                    LogUtils.e("temp", item.temp)
                    // A stored 0 is shown as 80, the lower bound, which also keeps the division
                    // below away from zero.
                    val temp =
                        if (item.temp == 0) 80 else item.temp
                    sbTampLv.setProgress(temp.toFloat())
                    // This is integer division. For example, 80 gives 12500, 300 gives 3333 and
                    // 1000 gives 1000.
                    val color = 1000000 / temp
                    etTemp.text = context.getString(R.string.temp3, color, temp.toString())
                    sbTampLv.onRangeChangedListener = object :
                        OnRangeChangedListener {
                        override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                            // The left thumb's value is truncated to Int and stored in item.temp.
                            // The same 1000000 division then refreshes the text.
                            val mTemp = leftValue.toInt()
                            item.temp = mTemp
                            val color = 1000000 / mTemp
                            etTemp.text = context.getString(R.string.temp3, color, mTemp.toString())
                        }

                        override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                        }

                        override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                        }
                    }
                }
                else -> {
                    // Any other cmdType hides both controls and both readouts.
                    etTemp.visibility = View.GONE
                    tvLum.visibility = View.GONE
                    seekLv.visibility = View.GONE
                    sbTampLv.visibility = View.GONE
                }
            }

        }

    }


    /**
     * 设置选择状态
     */
    private fun setTvState(textView: ShapeTextView, isSelect: Boolean) {
        // The selected flag and a left icon change together. The zeros clear the top, right and
        // bottom drawables.
        if (isSelect) {
            textView.isSelected = true
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0)
        } else {
            textView.isSelected = false
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0)
        }
    }

    /**
     * Asks App.instance for text under keyStr and returns null when App.instance is null. Every
     * caller then falls back to an R.string resource with ?:.
     */
    private fun getViewTextOrNull(keyStr: String): String? {
        return App.instance?.getViewTextOrNull(keyStr)
    }

}
