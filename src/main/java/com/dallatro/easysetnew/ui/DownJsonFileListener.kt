/*
 * Handles download callbacks for a configuration file: progress goes to the dialog, and on success
 * the file named by fileName is fetched from the activity and shown, or an empty-file toast
 * appears.
 */
package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.hjq.toast.Toaster
import java.io.File

class DownJsonFileListener (
    private val downDialog: DownFileDialog,
    private val activity: NFCActivity,
    private val fileName: String
) : OnDownListener {
    override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
        downDialog.updateProgress(currentProgress)
    }

    override fun downResult(path: String) {
        downDialog.dismiss()

        val file: File? = activity.getFile(fileName)
        // A missing file and a zero-length file both lead to the same empty-file toast.
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                activity.showData(file)
            } else {
                // Text from the activity's view lookup takes priority, and the string resource is
                // the fallback.
                val tip = activity.getViewTextOrNull("the_configuration_file_is_empty")?.toString()
                    ?: activity.getString(R.string.the_configuration_file_is_empty)
                Toaster.showLong(tip)
            }
        } else {
            val tip = activity.getViewTextOrNull("the_configuration_file_is_empty")?.toString()
                ?: activity.getString(R.string.the_configuration_file_is_empty)
            Toaster.showLong(tip)
        }
    }

    override fun downFail() {
        downDialog.dismiss()
    }
}
