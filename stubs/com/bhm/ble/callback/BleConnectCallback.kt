// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// the connection reports set through the DSL.
package com.bhm.ble.callback

import android.bluetooth.BluetoothGatt
import com.bhm.ble.data.BleConnectFailType
import com.bhm.ble.device.BleDevice

class BleConnectCallback {
    internal var connectStart: ((BleDevice) -> Unit)? = null
    internal var connectFail: ((BleDevice, BleConnectFailType) -> Unit)? = null
    internal var disConnecting: ((Boolean, BleDevice, BluetoothGatt?, Int) -> Unit)? = null
    internal var disConnected: ((Boolean, BleDevice, BluetoothGatt?, Int) -> Unit)? = null
    internal var connectSuccess: ((BleDevice, BluetoothGatt?) -> Unit)? = null

    fun onConnectStart(value: (bleDevice: BleDevice) -> Unit) {
        connectStart = value
    }

    fun onConnectFail(value: (bleDevice: BleDevice, connectFailType: BleConnectFailType) -> Unit) {
        connectFail = value
    }

    fun onDisConnecting(value: (isActiveDisConnected: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) -> Unit) {
        disConnecting = value
    }

    fun onDisConnected(value: (isActiveDisConnected: Boolean, bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) -> Unit) {
        disConnected = value
    }

    fun onConnectSuccess(value: (bleDevice: BleDevice, gatt: BluetoothGatt?) -> Unit) {
        connectSuccess = value
    }
}
