/*
 * Logs the write-complete flag together with the activity's mBleDoType and mBleInitCount. Neither
 * the activity nor the device state is changed.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils

internal class WriteCompleteCallback (private val activity: DaliProgramActivity) : (BleDevice, Boolean) -> Unit {
    override fun invoke(bleDevice: BleDevice, isComplete: Boolean) {
        LogUtils.e("onWriteComplete",isComplete)
        LogUtils.e("onWriteComplete-----",activity.mBleDoType,activity.mBleInitCount)
    }

}
