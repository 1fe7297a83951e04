/*
 * Pairs a Long key with a callback for result code and Intent.
 */
package com.dallatro.easysetnew.utils

import android.content.Intent

data class ActivityResultData(
    val fragmentKey: Long,
    val resultInvoke: (resultCode: Int, resultData: Intent?) -> Unit
)
