// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// a scan that stops at the first matching device and connects to it: the scan's reports
// (onScanFinished with that device, or null when none was found) plus the connection's.
package com.dallatro.easysetnew.utils.fastble.callback;

import com.dallatro.easysetnew.utils.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(BleDevice scanResult);
}
