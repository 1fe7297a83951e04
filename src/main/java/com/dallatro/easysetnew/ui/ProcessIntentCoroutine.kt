/*
 * Reads a scanned NFC tag on a new background thread. It first opens an NfcV connection and wraps
 * it in mNfcVUtil, then runs ST25 tag discovery to set App.myTag. If a write is pending and its
 * dialog is showing, it resets the fail count and calls doChangeData.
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

/**
 * 描述　: 使用协程处理扩展函数
 */
 fun FunctionInfoActivity.processIntentCoroutine(tag: Tag) {
    //run in another thread
    Thread(Runnable {
        //scan nfc information
        try {
            //是否支持 NfcV
            if (NfcV.get(tag) != null) {
                val mNfcVTag = NfcV.get(tag)
                mNfcVTag.connect()
                mNfcVUtil = NfcVUtil(mNfcVTag)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Runs even when the NfcV setup failed, since that exception is only printed.
        try {
            val st25DVTag = TagDiscovery.performTagDiscovery(tag)
            App.myTag = st25DVTag.nfcTag
        } catch (e: STException) {
            Toaster.showLong(getResString(R.string.error_while_reading_the_tag, "error_while_reading_the_tag"))
            // Cleared so that a failed read skips the write branch below.
            App.myTag = null
        }
        if (isDoWrite && App.myTag != null && writeDialog?.isShowing == true) {
            // The fail count restarts at zero for each tag read that triggers doChangeData.
            mWriteFailNum = 0
            doChangeData()
        }
        LogUtils.e("processIntent")


    }).start()
}
