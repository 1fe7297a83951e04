/*
 * Handles the Bluetooth enable request result by rechecking the adapter state, ignoring resultCode
 * and data, and routing the activity to the matching path.
 */
package com.dallatro.easysetnew.ui.ble

import android.content.Intent
import com.dallatro.easysetnew.utils.fastble.BleManager

//蓝牙是否打开 回调
internal class BleEnableResultCallback(private val activity: DaliProgramActivity) : (Int, Intent?) -> Unit {

    override fun invoke(resultCode: Int, data: Intent?) {
        if (!BleManager.getInstance().isBlueEnable()) {
            activity.bleNotOpened()
        } else {
            activity.initBleInfo()
        }
    }
}
