/*
 * On a failed BLE write, closes the activity's loading dialog if it is showing and logs the
 * throwable. It does not retry or finish the activity.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils

internal class WriteFailCallback (private val activity: DaliProgramActivity) : (BleDevice, Int, Int, Throwable) -> Unit {

        override fun invoke(bleDevice: BleDevice, total: Int, current: Int, justWrite: Throwable) {
                if (activity.mLoadingDialog.isShowing) {
                        activity.mLoadingDialog.dismiss()
                }
                LogUtils.e("onWriteFailure", justWrite)
        }

}
