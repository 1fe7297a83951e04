// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// an MTU request: the negotiated MTU, or the failure.
package com.dallatro.easysetnew.utils.fastble.callback;

import com.dallatro.easysetnew.utils.fastble.exception.BleException;

public abstract class BleMtuChangedCallback {

    public abstract void onSetMTUFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
