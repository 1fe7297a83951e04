package com.dallatro.easysetnew.data

/**
 * One BLE category row on the BLE home screen: its label and the type string that picks the icon.
 */
data class BleTypeBean(
    val name: String,
    val type: String
)
