/*
 * Shrinks and dims the pages beside the centred one in a ViewPager2 and pulls them toward the
 * centre, and hides pages a full width or more away. The shift is half the width lost to scaling:
 * a 1000 px page at scale 0.9 moves 50 px toward the centre. Alpha falls to its floor of 0.7 at
 * |position| 0.3.
 */
package com.dallatro.easysetnew.ui.dali.transform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

class DepthScaleTransformer : ViewPager2.PageTransformer {

    companion object {
        /** 可以根据需求修改最小透明度 */
        private const val MIN_ALPHA = 0.7f

        /** 可以根据需求修改最小缩放比例 */
        private const val MIN_SCALE = 0.9f
    }

    override fun transformPage(page: View, position: Float) {
        when {
            abs(position) >= 1 -> {
                // 完全透明
                page.alpha = 0f
            }

            else -> {
                // 开启缩放
                val scaleFactor = (1 - abs(position) / 2).coerceAtLeast(MIN_SCALE)
                // Scale falls from 1 at position 0 to its 0.9 floor at |position| 0.2 and stays
                // there; 0.1 gives 0.95.
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor

                // 透明度
                page.alpha = (1 - abs(position)).coerceAtLeast(MIN_ALPHA)

                // 居中
                page.translationX =
                    if (position > 0) -page.width * (1 - scaleFactor) / 2 else page.width * (1 - scaleFactor) / 2
            }
        }
    }
}
