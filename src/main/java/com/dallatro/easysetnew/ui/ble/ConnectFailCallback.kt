/*
 * Reports a failed BLE connection. It maps the failure type to a log message, then after one
 * second closes the loading dialog, shows an error toast and finishes the activity.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.data.BleConnectFailType
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R

//连接失败
internal class ConnectFailCallback(private val activity: DaliProgramActivity) : (BleDevice, BleConnectFailType) -> Unit {

    override fun invoke(bleDevice: BleDevice, failType: BleConnectFailType) {
        // This when is an expression with no else, so it must cover every BleConnectFailType
        // subtype; a new subtype will not compile until it gets a message here.
        val errorTip = when (failType) {
            is BleConnectFailType.UnSupportBle -> {
                "设备不支持蓝牙"
            }
            is BleConnectFailType.NoBlePermission -> {
                "权限不足，请检查"
            }
            is BleConnectFailType.NullableBluetoothDevice -> {
                "设备为空"
            }
            is BleConnectFailType.BleDisable -> {
                "蓝牙未打开"
            }
            is BleConnectFailType.ConnectException -> {
                "连接异常(${failType.throwable.message})"
            }
            is BleConnectFailType.ConnectTimeOut -> {
                "连接超时"
            }
            is BleConnectFailType.AlreadyConnecting -> {
                "连接中"
            }
            is BleConnectFailType.ScanNullableBluetoothDevice -> {
                "连接失败，扫描数据为空"
            }
        }
        LogUtils.e(errorTip)//连接失败

        activity.binding.root.postDelayed({
            // Acts only if the loading dialog is still showing after the delay, so a dialog
            // already dismissed elsewhere leaves the activity open.
            if (activity.mLoadingDialog.isShowing) {
                activity.mLoadingDialog.dismiss()
                activity.showErrorToast(activity.getResString(R.string.ble_connect_fail,"ble_connect_fail"))

                activity.finish()
            }

        }, 1000)

    }
}
