/*
 * Shrinks, tilts and shifts ViewPager2 pages as they leave the centre, and hides pages a full
 * width or more away. Rotation is -45 degrees times position, so a page at 0.5 is tilted -22.5
 * degrees. Once scale reaches its 0.5 floor the page gets translationZ -1 and is drawn behind its
 * neighbours.
 */
package com.dallatro.easysetnew.ui.dali.transform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

class RotateTransformer : ViewPager2.PageTransformer {

    companion object {
        /** 可以根据需求修改最小缩放比例 */
        private const val MIN_SCALE = 0.5f
    }

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width

        if (abs(position) >= 1) {
            page.alpha = 0f
        } else {
            // 开启缩放
            val scaleFactor = (1 - abs(position)).coerceAtLeast(MIN_SCALE)
            // Scale is 1 - |position| with a floor of 0.5, so 0.3 gives 0.7 and anything from 0.5
            // up gives 0.5; translationX then pulls the page toward the centre by half the width
            // it lost.
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor

            // Alpha is reset to 1 because the branch above sets 0 on pages that were a full width
            // away.
            page.alpha = 1f
            //左右偏移
            page.translationX =
                if (position > 0) -pageWidth * (1 - scaleFactor) / 2 else pageWidth * (1 - scaleFactor) / 2

            //设置Z轴补正 ，防止旋转时遮盖
            page.translationZ = if (scaleFactor == .5f) -1f else 0f

            //旋转角度
            page.rotation = -45 * position
        }
    }
}
