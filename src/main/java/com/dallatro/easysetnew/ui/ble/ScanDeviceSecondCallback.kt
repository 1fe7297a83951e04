/*
 * Second per-device scan callback. It reads the device name and stores nothing.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice

internal object ScanDeviceSecondCallback : (BleDevice, Int)->Unit{
    override fun invoke(bleDevice: BleDevice, total: Int) {
         bleDevice.deviceName

    }
}
