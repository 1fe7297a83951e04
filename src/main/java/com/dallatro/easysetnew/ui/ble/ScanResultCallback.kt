/*
 * Receives the finished scan's full device list and a duplicate-free list. It logs the name and
 * address of each named device in both lists and warns the user when nothing was found.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R

internal class ScanResultCallback(private val activity: DaliProgramActivity) :
    (List<BleDevice>, List<BleDevice>) -> Unit {
    override fun invoke(
        bleDeviceList: List<BleDevice>,
        bleDeviceDuplicateRemovalList: List<BleDevice>
    ) {

        // Devices with a null name are skipped in both logs.
        for (bleDevice in bleDeviceList) {
            bleDevice.deviceName?.let {
                LogUtils.i("bleDeviceList-> " + it + ", " + bleDevice.deviceAddress)
            }
        }
        for (bleDevice in bleDeviceDuplicateRemovalList) {
            bleDevice.deviceName?.let {
                LogUtils.e("bleDeviceDuplicateRemovalList-> " + it + ", " + bleDevice.deviceAddress)
            }
        }
        // Only the raw list is checked. The activity stays open after this toast.
        if (bleDeviceList.isEmpty()) {
            activity.showErrorToast(
                activity.getResString(
                    R.string.no_found_dev,
                    "no_found_dev"
                )
            )
        }
    }
}
