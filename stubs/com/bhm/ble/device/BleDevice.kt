// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// one scanned or connected device.
package com.bhm.ble.device

data class BleDevice(
    val deviceName: String?,
    val deviceAddress: String?,
)
