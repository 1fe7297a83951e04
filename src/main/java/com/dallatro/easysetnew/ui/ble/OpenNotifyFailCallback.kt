/*
 * Handles a failure to enable BLE notifications by logging the throwable.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R

internal class OpenNotifyFailCallback (private val activity: DaliProgramActivity): (BleDevice, String, Throwable) -> Unit {
    override fun invoke( bleDevice: BleDevice,uuid: String, throwable: Throwable) {
        LogUtils.e("-------打开通知失败----------",throwable)
        // A failure while the loading dialog is hidden is only logged. Otherwise the dialog
        // closes, an init-failure toast shows and the activity finishes.
        if (activity.mLoadingDialog.isShowing) {
            activity.mLoadingDialog.dismiss()
            activity.showErrorToast(
                activity.getResString(
                    R.string.init_fail,
                    "init_fail"
                )
            )
            activity.finish()
        }
    }
}
