/*
 * Downloads a configuration file for BleToNfcStepFragment through DownFileUtil and mirrors its
 * progress into the supplied DownFileDialog. When the download finishes, the dialog is dismissed
 * and the file is looked up again by name instead of by the returned path. It goes to getDevType
 * only if it exists and is non-empty; otherwise an empty-file toast is shown.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DownFileUtil
import com.hjq.toast.Toaster

internal suspend fun BleToNfcStepFragment.downJsonFileCoroutine(
    activity: Activity,
    name: String,
    url: String,
    downDialog: DownFileDialog
) {
    DownFileUtil.downFile(activity, name, url, object : OnDownListener {
        override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
            downDialog.updateProgress(currentProgress)
        }

        override fun downResult(path: String) {
            downDialog.dismiss()
            val file = getFile(name)
            // 校验文件是否下载成功
            if (file != null && file.exists() && file.length() > 0) {
                getDevType(file)
            } else {
                // getViewTextOrNull is tried first, and a null result falls back to the bundled
                // string resource.
                Toaster.showLong(
                    getViewTextOrNull("the_configuration_file_is_empty")
                        ?: getString(R.string.the_configuration_file_is_empty)
                )
            }
        }

        override fun downFail() {
            // A failed download only closes the dialog and shows no message.
            downDialog.dismiss()
        }
    })
}
