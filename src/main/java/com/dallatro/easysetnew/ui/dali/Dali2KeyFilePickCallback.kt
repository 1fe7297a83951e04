/*
 * Receives a file picker's result and resolves the returned URI to an absolute path. For an
 * existing, non-empty file it passes that file to the activity's getJsonPID. An empty path, a
 * missing file or a zero-length file all show the same error toast.
 */
package com.dallatro.easysetnew.ui.dali

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.utils.GetFilePathFromUri

class Dali2KeyFilePickCallback(private val activity: Dali2KeyActivity):
    (Int, Intent?) -> Unit {
    override fun invoke(code: Int, data: Intent?) {
        // A cancelled pick or an absent intent is ignored with no message.
        if (code == Activity.RESULT_OK && data != null){
            val absolutePath = GetFilePathFromUri.getFileAbsolutePath(
                activity,data.data
            )
            if (!TextUtils.isEmpty(absolutePath)){
                val file = FileUtils.getFileByPath(absolutePath)
                if (file != null && file.exists() && file.length()>0){
                    activity.getJsonPID(file)
                }else activity.showErrorToast(activity.getViewTextOrNull("nfc_tip4")?:
                activity.getString(R.string.nfc_tip4))
            }else activity.showErrorToast(activity.getViewTextOrNull("nfc_tip4")?:
            activity.getString(R.string.nfc_tip4))
        }
    }
}
