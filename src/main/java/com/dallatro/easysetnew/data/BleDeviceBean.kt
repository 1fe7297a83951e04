/*
 * An immutable pair of a device name and its MAC address.
 */
package com.dallatro.easysetnew.data

data class BleDeviceBean(
    val name: String,
    val mac: String
)
