/*
 * Handles a discovered NFC tag on a new worker thread. It connects the tag as NfcV for mNfcVUtil,
 * stores the discovery result in App.myTag, and calls doChangeData if a write is pending and its
 * dialog is showing.
 */
package com.dallatro.easysetnew.ui.daliset

import android.nfc.Tag
import android.nfc.tech.NfcV
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.TagDiscovery
import com.st.st25sdk.STException

fun DaLiFunctionActivity.processTag(tag: Tag) {
    // Connecting and discovery block, so they run on this thread, and doChangeData runs here too.
    Thread {
        try {
            val v = NfcV.get(tag)
            if (v != null) {
                v.connect()
                mNfcVUtil = NfcVUtil(v)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A failed connect is only printed and discovery still runs; an STException shows an error
        // and stores null, which clears any earlier App.myTag.
        val stTag = try {
            TagDiscovery.performTagDiscovery(tag).nfcTag
        } catch (e: STException) {
            val errorMessage = getViewTextOrNull("error_while_reading_the_tag")
                ?: getString(R.string.error_while_reading_the_tag)
            showErrorToast(errorMessage)
            null
        }

        App.myTag = stTag

        if (App.myTag != null) {
            if (isDoWrite) {
                // A null writeDialog counts as not showing.
                if (writeDialog?.isShowing == true) {
                    doChangeData()
                }
            }
        }

        LogUtils.e("processIntent")
    }.start()
}
