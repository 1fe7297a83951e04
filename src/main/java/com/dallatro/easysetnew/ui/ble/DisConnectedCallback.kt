/*
 * Handles a dropped BLE connection by logging the device address and isActive flag. Unless the
 * activity is finishing, it also closes the loading dialog and shows a disconnect toast.
 */
package com.dallatro.easysetnew.ui.ble

import android.bluetooth.BluetoothGatt
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R

//连接断开
internal class DisConnectedCallback(private val activity: DaliProgramActivity) : (Boolean, BleDevice, BluetoothGatt?, Int) -> Unit {

    override fun invoke(
        isActive: Boolean,
        bleDevice: BleDevice,
        bluetoothGatt: BluetoothGatt?,
        status: Int
    ) {
        LogUtils.e("-----${bleDevice.deviceAddress} -> onDisConnected: $isActive")

        // Skipped while finishing, so no toast appears as the screen closes.
        if (!activity.isFinishing) {
            activity.mLoadingDialog.dismiss()
            activity.showErrorToast(activity.getResString(R.string.ble_disconnected_tip,"ble_disconnected_tip"))
        }

    }
}
