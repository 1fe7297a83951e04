/*
 * On a successful connection, logs it, stores the device on the activity, then calls initBle, so
 * mBleDevice is already set when initBle runs.
 */
package com.dallatro.easysetnew.ui.ble

import android.bluetooth.BluetoothGatt
import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils

//连接成功
internal class ConnectSuccessCallback(private val activity: DaliProgramActivity) : (BleDevice, BluetoothGatt?) -> Unit {

    override fun invoke(mBleDevice: BleDevice, gatt: BluetoothGatt?) {

        LogUtils.e("----connectBle---onConnectSuccess----------")

        activity.mBleDevice = mBleDevice
        activity.initBle()

    }
}
