/*
 * Handles the reply to a JSON URL request. A non-empty URL in the bean starts the file download
 * under name1. An empty URL shows an error formatted with name. Every failure shows a message and
 * closes the activity.
 */
package com.dallatro.easysetnew.ui.dali

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.data.DownJsonBean
import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import android.text.TextUtils
import java.util.Locale

class Dali2KeyJsonUrlListener(private val activity: Dali2KeyActivity,private val name1:String,private val name:String): OnGetJsonUrlListener {
    override fun onSuccess(bean: DownJsonBean) {
        LogUtils.eTag("Dali2KeyActivity", "onSuccess：${GsonUtils.toJson(bean)}")
        // The download is stored under name1, while name only fills the error text.
        if (!TextUtils.isEmpty(bean.url)){
            activity.downJsonFile(activity.applicationContext,name1,bean.url)
        }else{
            // error_tip1 is a format string taking name as its argument. Locale.CHINA fixes how
            // String.format renders it.
            val formString = String.format(
                Locale.CHINA,
                activity.getViewTextOrNull("error_tip1")?:
                activity.getString(R.string.error_tip1),
                name
            )
            activity.showErrorToast(formString)
        }
    }

    /**
     * Every path here reaches the final activity.finish(), even when a branch has already called
     * it.
     */
    override fun onFail(msg: String?) {
        if (!TextUtils.isEmpty(msg)){
            when{
                // A message containing IllegalStateException gets the formatted error. Any other
                // non-empty message is shown as it is.
                msg!!.contains("IllegalStateException")->{
                    val formString = String.format(
                        Locale.CHINA,
                        activity.getViewTextOrNull("error_tip1")?:
                        activity.getString(R.string.error_tip1),
                        name
                    )
                    activity.showErrorToast(formString)
                    activity.finish()
                }
                else->ToastUtils.showLong(msg)
            }
        }else{
            val formString = String.format(
                Locale.CHINA,
                activity.getViewTextOrNull("error_tip1")?:
                activity.getString(R.string.error_tip1),
                name
            )
            activity.showErrorToast(formString)
            activity.finish()
        }
        activity.finish()
    }
}
