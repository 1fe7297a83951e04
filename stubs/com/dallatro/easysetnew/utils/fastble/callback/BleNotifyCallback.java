// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// a notification subscription: opened, failed, and each value the device sends.
package com.dallatro.easysetnew.utils.fastble.callback;

import com.dallatro.easysetnew.utils.fastble.exception.BleException;

public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
