// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// what a scan reports: started, each device found, and the list when it ends.
package com.dallatro.easysetnew.utils.fastble.callback;

import com.dallatro.easysetnew.utils.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
