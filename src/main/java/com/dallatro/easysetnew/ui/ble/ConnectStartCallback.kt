/*
 * Logs the start of a BLE connection attempt; it changes no activity state.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils

//开始连接
internal class ConnectStartCallback : (BleDevice) -> Unit {
    override fun invoke(it: BleDevice) {
        LogUtils.e("-----onConnectStart")
    }
}
