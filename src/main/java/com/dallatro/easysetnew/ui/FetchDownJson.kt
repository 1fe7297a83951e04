/*
 * Requests the download address for a configuration file and hands the activity, fileName and
 * displayName to DownJsonUrlListener to act on the reply.
 */
package com.dallatro.easysetnew.ui

import com.dallatro.easysetnew.interfaces.OnGetJsonUrlListener
import com.dallatro.easysetnew.utils.DownFileUtil

internal suspend fun NFCActivity.fetchDownJson(url: String, fileName: String, displayName: String) {

    val listener: OnGetJsonUrlListener = DownJsonUrlListener(activity = this, fileName, displayName)
    DownFileUtil.getDownJson(url, listener)
}
