/*
 * Runs once notifications are enabled. It calls the activity's setMtu and stores the address of
 * the constructor's device, not the callback's bleDevice, in App.mBleDevMacAddress.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.App

internal class OpenNotifySuccessCallback(private val activity: DaliProgramActivity,private val device:BleDevice): (BleDevice, String) -> Unit {
    override fun invoke(bleDevice: BleDevice, uuid: String) {
        LogUtils.e("-------打开通知成功----------")
         activity.setMtu()
        App.mBleDevMacAddress = device.deviceAddress

    }
}
