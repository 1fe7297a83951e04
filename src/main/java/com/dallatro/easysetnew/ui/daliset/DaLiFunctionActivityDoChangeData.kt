/*
 * Hands byteArr to the activity's writeData at bean.starAddress, with false as the last argument.
 */
package com.dallatro.easysetnew.ui.daliset

import com.dallatro.easysetnew.data.PowerFunctionBean

// 从起始地址写入字节数据
suspend fun DaLiFunctionActivity.writeBeanData(bean: PowerFunctionBean, byteArr: ByteArray) {
    writeData(bean.starAddress, byteArr, false)
}
