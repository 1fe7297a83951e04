/*
 * Converts dp to pixels by screen density: 10dp at density 2.625 gives 26.25 + 0.5, truncated to
 * 26.
 */
package com.dallatro.easysetnew.utils

import android.content.Context

object DensityUtil {

    // dp 转 px，四舍五入
    fun dip2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
