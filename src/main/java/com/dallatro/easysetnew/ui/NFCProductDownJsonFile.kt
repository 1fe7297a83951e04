/*
 * Downloads url under name through DownFileUtil, reporting progress and the result to downDialog
 * and the activity through NFCProductActivityDownJsonFileListener.
 */
package com.dallatro.easysetnew.ui

import android.content.Context

import com.dallatro.easysetnew.ui.dialog.DownFileDialog
import com.dallatro.easysetnew.utils.DownFileUtil

suspend fun NFCProductActivity.nfcProductDownJsonFile(
    context: Context,
    name: String,
    url: String,
    downDialog: DownFileDialog,
    activity: NFCProductActivity
) {
    DownFileUtil.downFile(
        context, name, url, NFCProductActivityDownJsonFileListener(
            downDialog, activity, name
        )
    )
}
