/*
 * Starts a language file download through DownFileUtil, with a DownAppListener carrying the
 * dialog, full-download flag, activity and version to handle the outcome.
 */
package com.dallatro.easysetnew.ui

import android.content.Context
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DownFileUtil

internal suspend fun downloadAppFile(context: Context, name: String, url: String, downDialog: DownFileDialog, isAll: Boolean, activity: NFCActivity, ver: String) {
    DownFileUtil.downFile(context, name, url, DownAppListener(downDialog, isAll, activity, ver))
}
