/*
 * Pairs a scanned Bluetooth LE device with the name shown for it.
 */
package com.dallatro.easysetnew.data;

import com.dallatro.easysetnew.utils.fastble.data.BleDevice;

public class BleScanBean {
    public BleDevice bleDevice;
    public String name;
}
