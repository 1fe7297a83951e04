/*
 * Asks the server for the download address of a configuration JSON, then either starts the file
 * download or reports an error. A non-empty url hands off to downJsonFile under name1, and name
 * appears only in error text. Every failure path finishes the activity.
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

internal suspend fun getDownJsonTask(
    url1: String, activity: DaliProgramActivity,
    name1: String, name: String
) {
    DownFileUtil.getDownJson(url1, object : OnGetJsonUrlListener {
        override fun onSuccess(bean: DownJsonBean) {
            LogUtils.eTag(activity.aTAG, "onSuccess：" + GsonUtils.toJson(bean))
            // An empty url in a successful response is treated like a missing file: an error
            // toast, then the activity closes.
            if (!TextUtils.isEmpty(bean.url)) {
                activity.downJsonFile(activity.applicationContext, name1, bean.url)
            } else {
                Toaster.showLong(
                    activity.getResString(R.string.error_tip1,"error_tip1", name)
                )
                activity.finish()
            }
        }

        override fun onFail(msg: String?) {
            if (!TextUtils.isEmpty(msg)) {
                LogUtils.eTag(activity.aTAG, "getDownJson --- onFail：" + msg)
                // The failure text picks the toast. An IllegalStateException gets the error_tip1
                // message, an unresolved host gets the download-failure message, and anything else
                // is shown as is.
                when {
                    msg!!.contains("IllegalStateException") -> {
                        Toaster.showLong(
                            activity.getResString(R.string.error_tip1,"error_tip1", name)
                        )
                        activity.finish()
                    }
                    msg.contains("Unable to resolve host") -> {
                        Toaster.showLong(
                            activity.getResString(R.string.down_file_fail_tip,"down_file_fail_tip")
                        )
                    }
                    else -> {
                        Toaster.showLong(msg)
                    }
                }
            } else {
                Toaster.showLong(
                    activity.getResString(R.string.error_tip1,"error_tip1", name)
                )

                activity.finish()
            }

            // Runs after every branch above, so the host-resolve and raw-message cases also close
            // the activity.
            activity.finish()

        }

    })
}
