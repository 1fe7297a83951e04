/*
 * Handles a failed MTU change on a BLE device: logs the error and closes the activity's loading
 * dialog if it is still showing.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils

class MtuSetFailureCallback(private val activity: DaliProgramActivity) :
    ((BleDevice, Throwable) -> Unit) {
    override fun invoke(device: BleDevice, throwable: Throwable) {
        LogUtils.e("MTU设置失败:${throwable}")
        if (activity.mLoadingDialog.isShowing) {
            activity.mLoadingDialog.dismiss()
        }
    }

}
