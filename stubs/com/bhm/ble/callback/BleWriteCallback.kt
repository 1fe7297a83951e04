// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// the write reports set through the DSL: each packet (current of total, 1-based), a failed packet,
// and the end (true when every packet went out).
package com.bhm.ble.callback

import com.bhm.ble.device.BleDevice

class BleWriteCallback {
    internal var writeFail: ((BleDevice, Int, Int, Throwable) -> Unit)? = null
    internal var writeSuccess: ((BleDevice, Int, Int, ByteArray) -> Unit)? = null
    internal var writeComplete: ((BleDevice, Boolean) -> Unit)? = null

    fun onWriteFail(value: (bleDevice: BleDevice, current: Int, total: Int, throwable: Throwable) -> Unit) {
        writeFail = value
    }

    fun onWriteSuccess(value: (bleDevice: BleDevice, current: Int, total: Int, justWrite: ByteArray) -> Unit) {
        writeSuccess = value
    }

    fun onWriteComplete(value: (bleDevice: BleDevice, allSuccess: Boolean) -> Unit) {
        writeComplete = value
    }
}
