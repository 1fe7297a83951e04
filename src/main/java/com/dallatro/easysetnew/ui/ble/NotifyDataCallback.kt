/*
 * Passes every notification payload from the BLE device to the activity's getBleNotifyData on the
 * main thread, via launchInMainThread. The device and uuid are not used.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.callback.BleNotifyCallback
import com.bhm.ble.device.BleDevice

internal class NotifyDataCallback (private val callback: BleNotifyCallback, private val activity: DaliProgramActivity) : (BleDevice, String, ByteArray) -> Unit{
    override fun invoke( bleDevice: BleDevice,uuid: String, data: ByteArray) {
        callback.launchInMainThread {
            activity.getBleNotifyData(data)
        }
    }

}
