/*
 * Wraps RxHttp requests in suspend functions that report outcomes through listener interfaces. One
 * fetches and parses a JSON descriptor, and the other downloads a file into app-specific external
 * storage with progress updates. Each suspends until its request ends, then calls the listener's
 * success or failure method.
 */
package com.dallatro.easysetnew.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DownJsonBean
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toClass
import rxhttp.toDownload

class DownFileUtil {
    companion object{
        suspend fun getDownJson(url: String,listener: OnGetJsonUrlListener){
            RxHttp.get(url)
                .toClass<DownJsonBean>()
                .awaitResult {
                    // awaitResult yields a Result, so success reaches onSuccess and failure
                    // reaches onFail with a message that may be null.
                    listener.onSuccess(it)
                }
                .onFailure {
                    listener.onFail(it.message)
                }
        }

        suspend fun downFile(context: Context,name:String,downUrl: String, downListener: OnDownListener){
            // If getExternalFilesDir returns null, the prefix is empty and the path becomes
            // "/name".
            val downloadPath = context.getExternalFilesDir("")?.absolutePath?: ""
            val filePath = "$downloadPath/$name"
            RxHttp.get(downUrl)
                .toDownload(
                    destPath = filePath
                ) { progress -> // 下载进度回调
                    downListener.downProgress(progress.progress,progress.currentSize,progress.totalSize)
                }
                .awaitResult {
                    downListener.downResult(it)
                    Log.e("Taga","下载完成, $it")
                }
                .onFailure {
                    downListener.downFail()
                    Log.e("Taga","下载失败 ${it.message}")
                    val fail = context.getString(R.string.down_fail)
                    // Appends the error message only when it is non-empty; otherwise only the
                    // localized text is shown.
                    if (!TextUtils.isEmpty(it.message)) {
                        ToastUtils.showLong("$fail ${it.message}")
                    }else{
                        ToastUtils.showLong(fail)
                    }
                }
        }
    }

}
