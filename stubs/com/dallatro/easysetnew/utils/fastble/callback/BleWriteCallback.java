// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// a write: each piece written (current of total, 1-based, and the piece's bytes), or the failure.
package com.dallatro.easysetnew.utils.fastble.callback;

import com.dallatro.easysetnew.utils.fastble.exception.BleException;

public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
