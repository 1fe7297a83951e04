/*
 * Receives the reply to a request for a configuration file's download address: a non-empty url
 * starts the file download, otherwise a toast from the error_tip1 template is shown. Failure
 * messages are sorted into toasts by substring.
 */
package com.dallatro.easysetnew.ui

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DownJsonBean
import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import com.hjq.toast.Toaster
import java.util.Locale

class DownJsonUrlListener (
    private val activity: NFCActivity,
    private val fileName: String,
    private val displayName: String
) : OnGetJsonUrlListener {
    override fun onSuccess(bean: DownJsonBean) {
        LogUtils.eTag("onSuccess：" + GsonUtils.toJson(bean))
        // TextUtils.isEmpty treats both a null and an empty url as missing.
        if (!TextUtils.isEmpty(bean.url)) {
            activity.downJsonFile(activity.getApplicationContext(), fileName, bean.url)
        } else {
            val tipTemplate = activity.getViewTextOrNull("error_tip1")?.toString()
                ?: activity.getString(R.string.error_tip1)
            // The template is formatted under the China locale with displayName as its argument.
            Toaster.showLong(String.format(Locale.CHINA, tipTemplate, displayName))
        }
    }

    override fun onFail(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.eTag("getDownJson --- onFail：" + msg)
            // The checks run in order, so a message containing both substrings gets the error_tip1
            // toast, while a message with only "Unable to resolve host" gets the download-failure
            // tip.
            when {
                msg != null && msg.contains("IllegalStateException") -> {
                    val tipTemplate = activity.getViewTextOrNull("error_tip1")?.toString()
                        ?: activity.getString(R.string.error_tip1)
                    Toaster.showLong(String.format(Locale.CHINA, tipTemplate, displayName))
                }
                msg != null && msg.contains("Unable to resolve host") -> {
                    val tip = activity.getViewTextOrNull("down_file_fail_tip")?.toString()
                        ?: activity.getString(R.string.down_file_fail_tip)
                    Toaster.showLong(tip)
                }
                else -> {
                    // Any other message is shown to the user as it is.
                    Toaster.showLong(msg)
                }
            }
        } else {
            // A null or empty message falls back to the same template toast as a missing url.
            val tipTemplate = activity.getViewTextOrNull("error_tip1")?.toString()
                ?: activity.getString(R.string.error_tip1)
            Toaster.showLong(String.format(Locale.CHINA, tipTemplate, displayName))
        }
    }
}
