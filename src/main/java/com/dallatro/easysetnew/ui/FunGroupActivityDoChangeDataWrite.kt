/*
 * Writes a byte array to the tag, starting at mPowerFunctionBean.starAddress.
 */
package com.dallatro.easysetnew.ui

// 写入字节数组
internal suspend fun FunGroupActivity.writeChangedData(byteArr: ByteArray) {
    val startAddress = mPowerFunctionBean.starAddress
    writeData(startAddress, byteArr)
}
