// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// the notify reports set through the DSL (uuid = the characteristic), and launchInMainThread,
// which runs a block on the main looper.
package com.bhm.ble.callback

import com.bhm.ble.device.BleDevice
import standin.ble.StandInRadio

class BleNotifyCallback {
    internal var notifyFail: ((BleDevice, String, Throwable) -> Unit)? = null
    internal var notifySuccess: ((BleDevice, String) -> Unit)? = null
    internal var characteristicChanged: ((BleDevice, String, ByteArray) -> Unit)? = null

    fun onNotifyFail(value: (bleDevice: BleDevice, notifyUUID: String, throwable: Throwable) -> Unit) {
        notifyFail = value
    }

    fun onNotifySuccess(value: (bleDevice: BleDevice, notifyUUID: String) -> Unit) {
        notifySuccess = value
    }

    fun onCharacteristicChanged(value: (bleDevice: BleDevice, notifyUUID: String, data: ByteArray) -> Unit) {
        characteristicChanged = value
    }

    fun launchInMainThread(block: () -> Unit) {
        StandInRadio.post { block() }
    }
}
