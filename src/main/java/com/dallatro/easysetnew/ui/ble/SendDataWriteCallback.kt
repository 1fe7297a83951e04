/*
 * Logs successful BLE writes and reports failed writes for a packet sent from
 * BleToNfcStepFragment. On success, it logs the whole packet and the bytes just written as hex. A
 * failure is reported only while the fragment's device is still connected. It then closes the
 * loading dialog and shows a warning toast chosen by the exception code.
 */
package com.dallatro.easysetnew.ui.ble

import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.callback.BleWriteCallback
import com.dallatro.easysetnew.utils.fastble.exception.BleException
import com.dallatro.easysetnew.utils.toHexString

class SendDataWriteCallback(private val data: ByteArray, private val fragment: BleToNfcStepFragment) : BleWriteCallback() {
    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
        LogUtils.e(
            "sendData onWriteSuccess",
            data.toHexString(true),
            justWrite?.toHexString(true)
        )
    }

    override fun onWriteFailure(exception: BleException?) {
        // Failures after a disconnect are ignored here, so writes lost to a dropped link produce
        // no toast.
        if (BleManager.getInstance().isConnected(fragment.mBleDevice)) {
            // A null exception also produces no toast, and the loading dialog stays open.
            exception?.let {
                fragment.mLoadingDialog?.dismiss()
                // Code 100 maps to the timed-out message, and every other code maps to the generic
                // failure message.
                if (it.code == 100) {
                    fragment.showWarnToast(
                        fragment.getViewTextOrNull("operation_timed_out")
                            ?: fragment.getString(R.string.operation_timed_out)
                    )
                } else {
                    fragment.showWarnToast(
                        fragment.getViewTextOrNull("operation_failed")
                            ?: fragment.getString(R.string.operation_failed)
                    )
                }
            }
        }
    }

}
