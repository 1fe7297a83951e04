/*
 * Starts a configuration file download through DownFileUtil, where fileName names the download and
 * DownJsonFileListener reuses it to find the result.
 */
package com.dallatro.easysetnew.ui

import android.content.Context
import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DownFileUtil

internal suspend fun downloadJsonFile(context: Context, fileName: String, url: String, downDialog: DownFileDialog, activity: NFCActivity) {
    DownFileUtil.downFile(context, fileName, url, DownJsonFileListener(
        downDialog, activity, fileName))
}
