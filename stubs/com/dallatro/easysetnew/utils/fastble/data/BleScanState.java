// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// whether a scan is running.
package com.dallatro.easysetnew.utils.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
