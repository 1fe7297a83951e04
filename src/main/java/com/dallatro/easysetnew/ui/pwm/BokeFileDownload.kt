/*
 * Builds the target path from the external files folder, using an empty folder part when that
 * folder is unavailable. It then suspends until the RxHttp download ends; a failure is reported as
 * false instead of being thrown.
 */
package com.dallatro.easysetnew.ui.pwm

import android.content.Context
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toDownload

/**
 * Downloads url into the app's files folder as name (the second place NFCPwmActivity.getFile
 * looks); progress gets the percent done and the bytes so far. True when the file was saved.
 */
internal suspend fun Context.bokeFileDownload(
    name: String,
    url: String,
    progress: (Int, Long) -> Unit
): Boolean {
    val filePath = "${getExternalFilesDir("")?.absolutePath ?: ""}/$name"
    return RxHttp.get(url)
        .toDownload(filePath) { progress(it.progress, it.currentSize) }
        .awaitResult { }
        .isSuccess
}
