/*
 * Handles a BLE scan failure by logging the reason for it, then showing a connect-failure toast
 * and closing the activity.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.data.BleScanFailType
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R

internal class ScanFailCallback (private val activity: DaliProgramActivity) :
    (BleScanFailType) -> Unit {
    override fun invoke(it: BleScanFailType) {
        // The when covers each BleScanFailType case. For ScanError with a null message, toString
        // logs "null".
        LogUtils.e(
            when (it) {
                is BleScanFailType.UnSupportBle -> "设备不支持蓝牙"
                is BleScanFailType.NoBlePermission -> "权限不足，请检查"
                is BleScanFailType.GPSDisable -> "设备未打开GPS定位"
                is BleScanFailType.BleDisable -> "蓝牙未打开"
                is BleScanFailType.AlReadyScanning -> "正在扫描"
                is BleScanFailType.ScanError -> it.throwable?.message.toString()
            }
        )

        // Every failure type, AlReadyScanning included, ends with this toast and finish.
        activity.showErrorToast(
            activity.getResString(
                R.string.ble_connect_fail,
                "ble_connect_fail"
            )
        )
        activity.finish()
    }
}
