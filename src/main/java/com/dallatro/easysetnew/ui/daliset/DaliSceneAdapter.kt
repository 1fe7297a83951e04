/*
 * Binds each DaliSceneBean to a row showing its name, its brightness and, optionally, its color
 * temperature. The row background shows which of these values are set. A lum of 255 or a temp of
 * 65535 counts as not set and is shown as "-". The local state value becomes 1 for brightness
 * only, 2 for both, 3 for temperature only and 0 for neither. mIsTemp and isCurve change how the
 * row is shown and should be set before binding.
 */
package com.dallatro.easysetnew.ui.daliset

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DaliSceneBean
import com.dallatro.easysetnew.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DaliSceneAdapter :
    BaseQuickAdapter<DaliSceneBean, BaseViewHolder>(R.layout.list_item_dali_scene) {

    /**
     * When false, the temperature is hidden and never changes state, so a row without brightness
     * stays on the gray background.
     */
    var mIsTemp = false

    /**
     * Chooses between the logarithmic percent curve and the linear mapping below.
     */
    var isCurve = false

    override fun convert(holder: BaseViewHolder, item: DaliSceneBean) {

        holder.getView<AppCompatTextView>(R.id.tv_scene_num).text = item.name

        val tvLum = holder.getView<AppCompatTextView>(R.id.tv_lum)
        val tvTemp = holder.getView<AppCompatTextView>(R.id.tv_temp)

        holder.setText(R.id.tv_scene_num, item.name)

        val clScene =
            holder.getView<ConstraintLayout>(R.id.cl_content)

        val lum: Int
        var state = 0
        // An unset brightness shows "-" and leaves state at 0.
        if (item.lum == 255) {
            lum = 0
            tvLum.text = "-"
        } else {
            lum = item.lum
            // A level of 0 still counts as set, so state becomes 1.
            if (lum == 0) {
                tvLum.text =
                    context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), lum)
            } else {
                var showLum = 0.0
                if (isCurve) {
                    showLum = Math.pow(10.0, ((lum - 1) * 3.0) / 253 - 1)
                } else {
                    // The linear mapping is (lum-1)*99.9/253 + 0.1, so lum 1 gives 0.1 and lum 254
                    // gives 100.0. Level 3 is fixed at 1.0, where the formula would give about
                    // 0.89.
                    showLum = if (lum == 3) {
                        1.0
                    } else {
                        ((lum - 1) * 99.9 / 253 + 0.1).toString().toDouble()
                    }
                }
                tvLum.text =
                    context.getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(showLum), lum)
            }
            state = 1
        }

        if (mIsTemp) {
            tvTemp.visibility = View.VISIBLE
            if (item.temp == 65535) {
                tvTemp.text = "-"
            } else {
                // A temperature of 0 or below is shown as 1000, which keeps the division away from
                // zero and gives a color value of 1000.
                val temp = if (item.temp <= 0) 1000 else item.temp
                val color = 1000000 / temp
                tvTemp.text = context.getString(R.string.temp3, color, temp.toString())
                // A set temperature turns brightness-only (1) into both (2), and anything else
                // into temperature-only (3).
                state = if (state == 1) {
                    2
                } else {
                    3
                }
            }
        } else {
            tvTemp.visibility = View.GONE
        }

        when (state) {
            1 -> {
                clScene.setBackgroundResource(R.drawable.shape_round_corner_blue_5)
            }
            2 -> {
                clScene.setBackgroundResource(R.drawable.bg_temp_lum_color)
            }
            3 -> {
                clScene.setBackgroundResource(R.drawable.bg_temp_color)
            }
            else -> {
                clScene.setBackgroundResource(R.drawable.shape_round_corner_gary_5)
            }
        }


    }

}
