/*
 * Asks DownFileUtil for the download descriptor of a configuration file. If the descriptor carries
 * a URL, that URL is passed to downJsonFile under name1. Every other outcome finishes the host
 * activity. A failure message that is non-empty and does not mention IllegalStateException is
 * shown as a raw toast. Every other outcome shows the error_tip1 text, formatted with name.
 */
package com.dallatro.easysetnew.ui.ble

import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DownJsonBean
import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import com.dallatro.easysetnew.utils.DownFileUtil
import com.hjq.toast.Toaster
import java.util.Locale

internal suspend fun BleToNfcStepFragment.getDownJsonCoroutine(
    url: String,
    name: String,
    name1: String
) {

    DownFileUtil.getDownJson(url, object : OnGetJsonUrlListener {
        override fun onSuccess(bean: DownJsonBean) {
            LogUtils.eTag("BleToNfcNewActivity", "onSuccess：${GsonUtils.toJson(bean)}")
            // TextUtils.isEmpty treats both a null URL and an empty URL as missing.
            if (!TextUtils.isEmpty(bean.url)) {
                downJsonFile(name1, bean.url)
            } else {
                // name fills the format placeholder of error_tip1, and Locale.CHINA fixes the
                // formatting whatever the device locale is.
                val resText = String.format(
                    Locale.CHINA, getViewTextOrNull("error_tip1")
                        ?: getString(R.string.error_tip1), name
                )
                showErrorToast(resText)
                activity?.finish()
            }
        }

        override fun onFail(msg: String?) {
            if (!TextUtils.isEmpty(msg)) {
                LogUtils.eTag("BleToNfcNewActivity", "getDownJson --- onFail：$msg")
                // Only messages that mention IllegalStateException are replaced by the generic
                // error tip.
                if (msg?.contains("IllegalStateException") == true) {
                    val resText = String.format(
                        Locale.CHINA, getViewTextOrNull("error_tip1")
                            ?: getString(R.string.error_tip1), name
                    )
                    showErrorToast(resText)
                    activity?.finish()
                } else {
                    Toaster.showLong(msg)
                }
            } else {
                val resText = String.format(
                    Locale.CHINA, getViewTextOrNull("error_tip1")
                        ?: getString(R.string.error_tip1), name
                )
                showErrorToast(resText)
                activity?.finish()
            }

            // This runs after every branch above, so any failure ends the activity.
            activity?.finish()
        }
    })
}
