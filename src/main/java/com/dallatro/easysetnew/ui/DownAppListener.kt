/*
 * Turns download callbacks for a language file into dialog updates, then decodes the file through
 * the activity and records the version and check time in user MMKV storage.
 */
package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.Constants
import com.dallatro.easysetnew.interfaces.OnDownListener
import com.dallatro.easysetnew.ui.dialog.DownFileDialog

class DownAppListener (
    private val downDialog: DownFileDialog,
    private val isAll: Boolean,
    private val activity: NFCActivity,
    private val ver: String
) : OnDownListener {
    override fun downProgress(currentProgress: Int, currentSize: Long, totalSize: Long) {
        downDialog.updateProgress(currentProgress)
    }

    override fun downResult(path: String) {
        downDialog.dismiss()
        if (isAll) {
            // Only a full download stores ver as the language file version, and it does so before
            // decoding.
            App.getInstance()?.userMMKV?.encode(Constants.APP_LANGUAGE_FILE_VER_KEY, ver)
        }
        activity.decodeLanguageFile(isAll, ver)
        // The check time is saved only if decoding left a language bean on the activity.
        if (activity.languageBean != null) {
            App.getInstance()?.userMMKV?.encode("CHECK_language_VERSION_TIME_KEY", System.currentTimeMillis())
        }
    }

    override fun downFail() {
        downDialog.dismiss()
    }
}
