/*
 * Handles a successful MTU change: logs the MTU, switches the loading dialog's tip to the
 * read-operation text if it is showing, then starts reading through readDataByAddress.
 */
package com.dallatro.easysetnew.ui.ble

import com.bhm.ble.device.BleDevice
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R

class MtuSetSuccessCallback(private val activity: DaliProgramActivity) :
    ((BleDevice, Int) -> Unit) {
    override fun invoke(device: BleDevice, mtu: Int) {
        LogUtils.e("MTU设置成功:$mtu")
        if (activity.mLoadingDialog.isShowing) {
            activity.mLoadingDialog.setTip(activity.getResString(R.string.nfc_read_operation, "nfc_read_operation"))
        }
        activity.readDataByAddress(0, 9)
    }
}
