// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// splitting data into write packets.
package com.bhm.ble.utils

import android.util.SparseArray

object BleUtil {

    /** Splits data into packets of at most packageSize bytes, keyed 0, 1, 2... in order. */
    fun subpackage(data: ByteArray, packageSize: Int): SparseArray<ByteArray> {
        val size = packageSize.coerceAtLeast(1)
        val packets = SparseArray<ByteArray>()
        var start = 0
        var index = 0
        while (start < data.size) {
            val end = minOf(data.size, start + size)
            packets.put(index++, data.copyOfRange(start, end))
            start = end
        }
        return packets
    }
}
