// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// the MTU reports set through the DSL.
package com.bhm.ble.callback

import com.bhm.ble.device.BleDevice

class BleMtuChangedCallback {
    internal var setMtuFail: ((BleDevice, Throwable) -> Unit)? = null
    internal var mtuChanged: ((BleDevice, Int) -> Unit)? = null

    fun onSetMtuFail(value: (bleDevice: BleDevice, throwable: Throwable) -> Unit) {
        setMtuFail = value
    }

    fun onMtuChanged(value: (bleDevice: BleDevice, mtu: Int) -> Unit) {
        mtuChanged = value
    }
}
