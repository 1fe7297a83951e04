/*
 * Requests the download JSON for url through DownFileUtil and passes the reply to
 * NFCProductActivityGetDownJsonListener.
 */
package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.utils.DownFileUtil

suspend fun NFCProductActivity.nfcProductGetDownJson(
    url: String, activity: NFCProductActivity, name1: String,
    name: String
) {
    DownFileUtil.getDownJson(
        url, NFCProductActivityGetDownJsonListener(activity, name1, name)
    )
}
