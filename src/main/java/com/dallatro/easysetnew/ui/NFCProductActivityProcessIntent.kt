/*
 * Handles a scanned tag for NFCProductActivity on a background thread. It connects NfcV into
 * mNfcVUtil, runs ST25 discovery into App.myTag, and then chooses between reading and writing. A
 * read starts on its own thread when mLocalFunMap is empty or isDoRead is set. Otherwise, when
 * isDoWrite is set and writeDialog is showing, autoWrite runs. A discovery failure posts an error
 * toast to the UI thread, finishes the activity and clears App.myTag.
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
import com.st.st25sdk.STException

fun NFCProductActivity.processIntent(tag: Tag, activity: NFCProductActivity) {
    Thread {
        try {
            val nfcV = NfcV.get(tag)
            nfcV?.let {
                it.connect()
                activity.mNfcVUtil = NfcVUtil(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            App.myTag = TagDiscovery.performTagDiscovery(tag).nfcTag
        } catch (e: STException) {
            // The toast and finish are posted with runOnUiThread because this code runs on the
            // worker thread.
            activity.runOnUiThread {
                Toaster.showLong(
                    activity.getResString(
                        R.string.error_while_reading_the_tag,
                        "error_while_reading_the_tag"
                    )
                )
                activity.finish()
            }
            App.myTag = null
        }
        // Set when a read was started here, so the pending write is skipped
        val isDoWriteSingle: Boolean
        if (activity.mLocalFunMap.isEmpty()) {
            isDoWriteSingle = true
            // readData runs on yet another thread, so it may still be running when the write check
            // below executes.
            Thread {
                activity.readData(App.myTag)
            }.start()
        } else if (activity.isDoRead) {
            Thread {
                activity.readData(App.myTag)
            }.start()
            isDoWriteSingle = true
        } else {
            isDoWriteSingle = false
        }

        // Writing needs a discovered tag and a visible writeDialog, and isDoWriteSingle blocks
        // autoWrite whenever a read was started above.
        if (activity.isDoRead || activity.isDoWrite) {
            App.myTag?.let { myTag ->
                activity.writeDialog?.let {
                    if (it.isShowing) {
                        LogUtils.e("processIntent ----- autoWrite")
                        if (!isDoWriteSingle) {
                            activity.autoWrite()
                        }
                    }
                }
            }
        }

        LogUtils.e("processIntent")
    }.start()
}
