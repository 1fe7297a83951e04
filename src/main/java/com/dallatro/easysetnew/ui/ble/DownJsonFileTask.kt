/*
 * Downloads a configuration JSON file, feeds progress into a DownFileDialog, and when done hands
 * the saved file to the activity for display.
 */
package com.dallatro.easysetnew.ui.ble

import android.content.Context
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DownFileUtil
import com.hjq.toast.Toaster

internal suspend fun downJsonFileTask(
    context: Context, name: String,
    url: String, downDialog: DownFileDialog, activity: DaliProgramActivity
) {
    DownFileUtil.downFile(context, name, url,
        object :
            OnDownListener {

            override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
                // Only the percentage reaches the dialog; the byte counts are dropped.
                downDialog.updateProgress(currentProgress)
            }

            // region 下载成功
            override fun downResult(path: String) {

                downDialog.dismiss()

                // The file is looked up again by name through the activity rather than taken from
                // path. A null lookup and a missing or zero-length file both lead to the same
                // empty-file toast.
                val file = activity.getFile(name)
                if (file != null) {

                    if (file.exists() && file.length() > 0){
                        activity.showData(file)
                    }else{
                        Toaster.showLong(
                            activity.getResString(R.string.the_configuration_file_is_empty,"the_configuration_file_is_empty"))
                    }
                } else {
                    Toaster.showLong(
                        activity.getResString(R.string.the_configuration_file_is_empty,"the_configuration_file_is_empty"))
                }

            }
            //endregion

            override fun downFail() {
                // On failure the dialog closes with no message, and the activity stays open.
                downDialog.dismiss()
            }

        })
}
