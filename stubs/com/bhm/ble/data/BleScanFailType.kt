// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// why a scan did not start.
package com.bhm.ble.data

sealed class BleScanFailType {
    object UnSupportBle : BleScanFailType()
    object NoBlePermission : BleScanFailType()
    object GPSDisable : BleScanFailType()
    object BleDisable : BleScanFailType()
    object AlReadyScanning : BleScanFailType()
    class ScanError(val throwable: Throwable?) : BleScanFailType()
}
