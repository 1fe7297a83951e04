/*
 * On a background thread, opens NfcV for the scanned tag, runs tag discovery into App.myTag, and
 * restarts the change write if one is pending and its dialog is showing.
 */
package com.dallatro.easysetnew.ui

import android.nfc.Tag
import android.nfc.tech.NfcV
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.TagDiscovery
import com.hjq.toast.Toaster
import com.st.st25sdk.NFCTag
import com.st.st25sdk.STException

internal fun FunGroupActivity.processIntentTag(tag: Tag) {
    Thread {
        try {
            NfcV.get(tag)?.let { tech ->
                tech.connect()
                // NfcV.get gives null for tags without NfcV; then, as on a connect exception,
                // mNfcVUtil stays unchanged.
                mNfcVUtil = NfcVUtil(tech)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        var tagDiscovery: NFCTag?
        try {
            tagDiscovery = TagDiscovery.performTagDiscovery(tag).nfcTag
        } catch (e: STException) {
            Toaster.showLong(
                getResString(R.string.error_while_reading_the_tag, "error_while_reading_the_tag")
            )
            tagDiscovery = null
        }
        // This is assigned once after both paths, so a failed discovery stores null and the write
        // below is skipped.
        App.myTag = tagDiscovery
        if (isDoWrite && App.myTag != null) {
            if (writeDialog?.isShowing == true) {
                mWriteFailNum = 0
                doChangeData()
            }
        }
        LogUtils.e("processIntent")
    }.start()
}
