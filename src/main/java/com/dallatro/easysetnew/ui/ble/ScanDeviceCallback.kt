/*
 * Scan callback for each found device. It only reads the device name and keeps nothing.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice

internal object ScanDeviceCallback : (BleDevice, Int)->Unit{
    override fun invoke( device: BleDevice,total: Int) {
        device.deviceName

    }
}
