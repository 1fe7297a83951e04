// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// what a connection reports: start, failure, success, disconnect.
package com.dallatro.easysetnew.utils.fastble.callback;

import android.bluetooth.BluetoothGatt;

import com.dallatro.easysetnew.utils.fastble.data.BleDevice;
import com.dallatro.easysetnew.utils.fastble.exception.BleException;

/**
 * Unlike FastBle's class, this one does not extend Android's BluetoothGattCallback.
 */
public abstract class BleGattCallback {

    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
