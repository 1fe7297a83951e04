/*
 * Links a file download to a DownFileDialog and NFCProductActivity. Progress updates the dialog,
 * and both success and failure dismiss it. On success the reported path is ignored and the file is
 * looked up again through activity.getFile(name). Only an existing, non-empty file is passed to
 * showData, while a null, missing or zero-length file shows the empty-configuration toast.
 */
package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.hjq.toast.Toaster

class NFCProductActivityDownJsonFileListener(
    private val downDialog: DownFileDialog,
    private val activity: NFCProductActivity,
    private val name: String
) :
    OnDownListener {
    override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
        downDialog.updateProgress(currentProgress)
    }

    override fun downResult(path: String) {
        downDialog.dismiss()
        val file = activity.getFile(name)
        if (file != null) {
            if (file.exists() && file.length() > 0) {
                activity.showData(file)
            } else {
                Toaster.showLong(
                    activity.getResString(
                        R.string.the_configuration_file_is_empty,
                        "the_configuration_file_is_empty"
                    )
                )
            }
        } else {
            Toaster.showLong(
                activity.getResString(
                    R.string.the_configuration_file_is_empty,
                    "the_configuration_file_is_empty"
                )
            )
        }
    }

    /**
     * Failure only closes the dialog, with no message to the user.
     */
    override fun downFail() {
        downDialog.dismiss()
    }

}
