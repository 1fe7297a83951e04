/*
 * Gives ViewPager2 a depth effect: a page to the right of centre stays in place under the current
 * page while it fades and shrinks, and a page to the left slides normally. Position 0 is the
 * centred page and ±1 is a full page away.
 */
package com.dallatro.easysetnew.ui.dali.transform

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class DepthPageTransformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        when {
            abs(position) >= 1 -> {
                // 完全透明
                page.alpha = 0f
            }

            position > 0 -> {
                // 随位置逐渐透明
                page.alpha = (1 - position)
                // 并开启缩放
                val scaleFactor = 1 - position / 4
                page.scaleX = scaleFactor
                page.scaleY = scaleFactor
                // 抵消默认的横向滑动
                page.translationX = -page.width * position
                // 置于其他页面下方
                page.translationZ = -1f
            }

            else -> {
                page.alpha = 1f
                // 恢复默认缩放
                page.scaleX = 1f
                page.scaleY = 1f
                // 不移动
                page.translationX = 0f
                page.translationZ = 0f
            }
        }
    }
}
