// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// the scan reports set through the DSL: start, each device seen (all sightings / first sighting,
// with the count so far), the lists at the end, and why a scan could not start.
package com.bhm.ble.callback

import com.bhm.ble.data.BleScanFailType
import com.bhm.ble.device.BleDevice

class BleScanCallback {
    internal var scanStart: (() -> Unit)? = null
    internal var leScan: ((BleDevice, Int) -> Unit)? = null
    internal var leScanDuplicateRemoval: ((BleDevice, Int) -> Unit)? = null
    internal var scanComplete: ((List<BleDevice>, List<BleDevice>) -> Unit)? = null
    internal var scanFail: ((BleScanFailType) -> Unit)? = null

    fun onScanStart(value: () -> Unit) {
        scanStart = value
    }

    fun onLeScan(value: (bleDevice: BleDevice, currentScanCount: Int) -> Unit) {
        leScan = value
    }

    fun onLeScanDuplicateRemoval(value: (bleDevice: BleDevice, currentScanCount: Int) -> Unit) {
        leScanDuplicateRemoval = value
    }

    fun onScanComplete(value: (bleDeviceList: List<BleDevice>, bleDeviceDuplicateRemovalList: List<BleDevice>) -> Unit) {
        scanComplete = value
    }

    fun onScanFail(value: (scanFailType: BleScanFailType) -> Unit) {
        scanFail = value
    }
}
