// Stand-in for the BleCore BLE library (com.bhm.ble, not served here):
// which descriptors notify() writes to switch notifications on.
package com.bhm.ble.data

enum class BleDescriptorGetType {
    AllDescriptor,
}
