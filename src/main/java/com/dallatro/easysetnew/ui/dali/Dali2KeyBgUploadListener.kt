/*
 * Handles the two actions of the background-change dialog: it passes a picked bitmap to the
 * activity for upload, and asks for confirmation before cancelling.
 */
package com.dallatro.easysetnew.ui.dali

import android.graphics.Bitmap
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.ui.dialog.CommonTipDialog
import com.dallatro.easysetnew.ui.dialog.Dali2KeyBgChangeDialog

class Dali2KeyBgUploadClickListener(private val activity: Dali2KeyActivity, private val owner:Dali2KeyActivity):
    Dali2KeyBgChangeDialog.OnClickUploadListener {
    override fun stopUpload() {
        CommonTipDialog(owner,activity.getViewTextOrNull("cancel_tip")?:activity.getString(R.string.cancel_tip),
            null, true).apply {
            setOnClickListener {
                // Only the confirm click sets the stop flag and closes the dialog. Declining the
                // tip leaves both untouched.
                activity.mIsStopUpload = true
                activity.mDali2KeyBgChangeDialog?.dismiss()
            }
        }.showPopupWindow()
    }

    override fun upload(bitmap: Bitmap?, isPng: Boolean) {
        // A null bitmap is ignored, and no message is shown.
        if (bitmap != null){
            activity.uploadBgToDev(bitmap, isPng)
        }
    }
}
