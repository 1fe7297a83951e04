/*
 * Callback for an MTU change request that only logs the outcome, the exception on failure or the
 * new MTU on success, and keeps no state.
 */
package com.dallatro.easysetnew.ui.dali

import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.utils.fastble.callback.BleMtuChangedCallback
import com.dallatro.easysetnew.utils.fastble.exception.BleException

class SetMtuCallback : BleMtuChangedCallback() {
    override fun onSetMTUFailure(exception: BleException?) {
        LogUtils.e("MTU设置失败:" + exception.toString())
    }

    override fun onMtuChanged(mtu: Int) {
        LogUtils.e("MTU设置成功:$mtu")
    }
}
