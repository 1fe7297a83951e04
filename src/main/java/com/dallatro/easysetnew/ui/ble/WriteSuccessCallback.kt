/*
 * Logs each successful BLE write as the current count, the bytes written in hex, and the
 * activity's mBleDoType and mBleInitCount. Nothing else is changed.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.utils.toHexString

internal class WriteSuccessCallback (private val activity: DaliProgramActivity) : (BleDevice, Int, Int, ByteArray) -> Unit{
    override fun invoke(bleDevice: BleDevice, current: Int, total: Int, justWrite: ByteArray) {
         LogUtils.e("onWriteSuccess",current,justWrite.toHexString())
        LogUtils.e("onWriteSuccess-----",activity.mBleDoType,activity.mBleInitCount)
    }
}
