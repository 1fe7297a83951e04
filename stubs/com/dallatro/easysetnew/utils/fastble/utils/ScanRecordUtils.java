// Stand-in for the app's repackaged FastBle-style BLE library (utils.fastble, not in the first commit):
// parses advertising bytes (length, AD type, data structures) and keeps the manufacturer-specific
// entries (AD type 0xFF): company id (little-endian) -> the bytes after it.
package com.dallatro.easysetnew.utils.fastble.utils;

import android.util.SparseArray;

import java.util.Arrays;

public class ScanRecordUtils {

    private final SparseArray<byte[]> manufacturerSpecificData;

    private ScanRecordUtils(SparseArray<byte[]> manufacturerSpecificData) {
        this.manufacturerSpecificData = manufacturerSpecificData;
    }

    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    public static ScanRecordUtils parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        SparseArray<byte[]> msd = new SparseArray<>();
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + len >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0xFF && len >= 3) {
                int company = (scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8);
                msd.put(company, Arrays.copyOfRange(scanRecord, i + 4, i + 1 + len));
            }
            i += len + 1;
        }
        return new ScanRecordUtils(msd);
    }
}
