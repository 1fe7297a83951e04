/*
 * Handles a scanned NFC tag for NFCActivity on a background thread. It opens an NfcV connection
 * wrapped in NfcVUtil, runs ST25 tag discovery into the shared App.myTag, and records the chip
 * maker in App.mManufacturerType. It then takes one action based on the activity's flags. If
 * isDoWritePartNum is set, it writes the product ID and PWM settings. If mDoType is 1 or 3, it
 * copies or pastes. Otherwise it reads the tag and then checks it against the selected JSON,
 * fetches a JSON for the read product ID, or opens a PWM or data screen.
 */
package com.dallatro.easysetnew.ui

import android.content.Intent
import android.nfc.Tag
import android.nfc.tech.NfcV
import android.text.TextUtils
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.ui.pwm.NFCPwmActivity
import com.dallatro.easysetnew.utils.NfcVUtil
import com.dallatro.easysetnew.utils.TagDiscovery
import com.hjq.toast.Toaster
import com.st.st25sdk.STException
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag

fun processIntent(
    tag: Tag,
    activity: NFCActivity
) {
    // Tag I/O runs on a new thread so the blocking connect, discovery and reads stay off the main
    // thread, and every activity call below runs on that thread.
    Thread {
        try {
            // NfcV.get returns null for a tag without NfcV tech, which leaves mNfcVUtil unchanged.
            // A connect exception is only printed, and discovery below still runs.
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
            LogUtils.e(e.message)
            var msg = activity.getViewTextOrNull("error_while_reading_the_tag")
            if (msg == null) {
                msg = activity.getString(R.string.error_while_reading_the_tag)
            }
            Toaster.showLong(msg)
            // Clearing App.myTag sends control to the final else branch, so a tag from an earlier
            // scan is never reused after a failed discovery.
            App.myTag = null
        }
        if (App.myTag != null) {
            // 1 = ST chip, 2 = Fudan chip
            App.myTag?.let {
                // The maker is matched by substring of manufacturerName. A tag from neither maker
                // leaves mManufacturerType at whatever value it had before.
                if (it.manufacturerName.contains("STMicroelectronics")) {
                    App.mManufacturerType = 1
                    // Only an ST25DVPwmTag is stored in mPwmTag, and other ST tags leave that
                    // field as it was.
                    if (it is ST25DVPwmTag) {
                        activity.mPwmTag = it
                    }
                } else if (it.manufacturerName.contains("Shanghai Fudan Microelectronics Co Ltd")) {
                    App.mManufacturerType = 2
                }
            }
            LogUtils.e("制造商", App.myTag?.manufacturerName, App.mManufacturerType, App.myTag!!.uidString)
            if (activity.isDoWritePartNum) {
                val jsonProductId = activity.mJsonProductId
                // An empty mJsonProductId skips both the product-ID write and writePwm.
                if (jsonProductId.isNotEmpty()) {
                    val productIdToBytes = activity.productIdToBytes(jsonProductId)
                    // The ID bytes are written starting at address 2 only when writePassword(0,
                    // false) returns true, but writePwm below runs either way.
                    if (activity.writePassword(0, false)) {
                        try {
                            App.myTag?.writeBytes(2, productIdToBytes)
                            activity.showSuccess()
                        } catch (e: STException) {
                            LogUtils.e(e.message)
                        }
                    }
                    activity.writePwm()
                }
            } else if (activity.mDoType > 0) {
                // An mDoType of 1 calls getCopyData and 3 calls doPaste. Any other positive value
                // does nothing.
                if (activity.mDoType == 1) {
                    activity.getCopyData()
                } else if (activity.mDoType == 3) {
                    activity.doPaste()
                }
            } else {
                // When the JSON view is visible and a JSON is selected, a successful read goes on
                // to checkFunSum, and a failed read shows the error_tip4 warning.
                if (activity.binding.tvJson.visibility == View.VISIBLE && activity.mSelectJson) {
                    val isTrue = activity.readData(App.myTag)
                    if (isTrue) {
                        activity.checkFunSum()
                    } else {
                        activity.showWarnToast(activity.getResString(R.string.error_tip4, "error_tip4"))
                    }
                } else {
                    val isTrue = activity.readData(App.myTag)
                    if (isTrue) {
                        // After a successful read, a non-empty mProductID takes priority and its
                        // JSON is fetched. Otherwise PWM tags open NFCPwmActivity and all other
                        // tags open NFCDataActivity. A failed read in this branch shows nothing.
                        if (!TextUtils.isEmpty(activity.mProductID)) {
                            activity.getDownJson(activity.mProductID)
                        } else if (App.myTag is ST25DVPwmTag) {
                            LogUtils.e("---mProductID----", activity.mProductID)
                            activity.misJumpPage = true
                            val intent = Intent(activity, NFCPwmActivity::class.java)
                            activity.startActivity(intent)
                        } else {
                            activity.misJumpPage = true
                            val intent = Intent(activity, NFCDataActivity::class.java)
                            // The language extra is only added when languageBean is non-null.
                            if (activity.languageBean != null) {
                                intent.putExtra("language", activity.languageBean)
                            }
                            activity.startActivity(intent)
                        }
                    }
                }
            }
        } else {
            var msg = activity.getViewTextOrNull("error_while_reading_the_tag")
            if (msg == null) {
                msg = activity.getString(R.string.error_while_reading_the_tag)
            }
            Toaster.showLong(msg)
        }
    }.start()
}
