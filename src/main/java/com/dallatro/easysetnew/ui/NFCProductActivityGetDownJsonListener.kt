/*
 * Handles the reply to a request for a configuration JSON's download URL on behalf of
 * NFCProductActivity. A non-empty URL starts downJsonFile under name1. An empty URL, or any
 * failure, shows a toast and closes the activity, with name filled into the error_tip1 text.
 */
package com.dallatro.easysetnew.ui

import android.text.TextUtils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DownJsonBean
import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import com.hjq.toast.Toaster

class NFCProductActivityGetDownJsonListener(private val activity: NFCProductActivity, private val name1:String, private val name:String) :
    OnGetJsonUrlListener {
    override fun onSuccess(bean: DownJsonBean) {
        // The bean is serialized to JSON only for this log line.
        LogUtils.eTag(activity.aTAG, "onSuccess：" + GsonUtils.toJson(bean))
        if (!TextUtils.isEmpty(bean.url)) {
            // The application context is used for the download, and name1 is passed through as the
            // download's name.
            activity.downJsonFile(
                activity.applicationContext,
                name1, bean.url
            )
        } else {
            Toaster.showLong(
                activity.getResString(
                    R.string.error_tip1,
                    "error_tip1",
                    name
                )
            )
            activity.finish()
        }
    }

    override fun onFail(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            LogUtils.eTag(activity.aTAG, "getDownJson --- onFail：$msg")
            // Failure text is sorted by substring. An IllegalStateException gives error_tip1 and
            // an unresolved host gives the download-failure text. Any other message is shown as
            // is.
            if (msg?.contains("IllegalStateException") == true) {
                Toaster.showLong(
                    activity.getResString(
                        R.string.error_tip1,
                        "error_tip1",
                        name
                    )
                )
                activity.finish()
            } else if (msg?.contains("Unable to resolve host") == true) {
                Toaster.showLong(
                    activity.getResString(
                        R.string.down_file_fail_tip,
                        "down_file_fail_tip"
                    )
                )
            } else {
                Toaster.showLong(msg)
            }
        } else {
            Toaster.showLong(
                activity.getResString(
                    R.string.error_tip1,
                    "error_tip1",
                    name
                )
            )
            activity.finish()
        }
        // Every onFail path reaches this call, so the activity closes whatever the message was.
        activity.finish()
    }
}
