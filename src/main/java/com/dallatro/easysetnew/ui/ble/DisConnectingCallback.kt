/*
 * Logs the device address and isActive flag when a BLE disconnection begins; it takes no other
 * action and changes no activity or dialog state.
 */
package com.dallatro.easysetnew.ui.ble

import android.bluetooth.BluetoothGatt
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils

//正在断开连接
internal class DisConnectingCallback : (Boolean, BleDevice, BluetoothGatt?, Int) -> Unit {
    override fun invoke(
        isActive: Boolean,
        bleDevice: BleDevice,
        bluetoothGatt: BluetoothGatt?,
        status: Int
    ) {
        //正在断开连接
        LogUtils.e("-----${bleDevice.deviceAddress} -> onDisConnecting: $isActive")
    }
}
