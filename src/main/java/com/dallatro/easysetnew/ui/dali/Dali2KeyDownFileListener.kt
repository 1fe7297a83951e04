/*
 * Reports a configuration-file download to the user. Progress goes to the dialog. On completion
 * the file is looked up by name from the activity and shown if it is non-empty; otherwise a toast
 * says the file is empty.
 */
package com.dallatro.easysetnew.ui.dali

import com.blankj.utilcode.util.ToastUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog

class Dali2KeyDownFileListener(private val downDialog: DownFileDialog, private val activity: Dali2KeyActivity, private val name:String): OnDownListener {
    override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
        downDialog.updateProgress(currentProgress)
    }

    override fun downResult(path: String) {
        downDialog.dismiss()
        // The path argument is not used. The file is found again through the name given at
        // construction.
        val file = activity.getFile(name)
        if (file != null){
            // A missing file and a zero-length file both get the same empty-file toast.
            if (file.exists() && file.length()>0){
                activity.showJsonData(file)
            }else ToastUtils.showLong(activity.getViewTextOrNull("the_configuration_file_is_empty")?:activity.getString(R.string.the_configuration_file_is_empty))
        }else ToastUtils.showLong(activity.getViewTextOrNull("the_configuration_file_is_empty")?:activity.getString(R.string.the_configuration_file_is_empty))
    }

    override fun downFail() {
        // On failure only the dialog closes, and no message is shown.
        downDialog.dismiss()
    }
}
