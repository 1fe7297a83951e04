/*
 * Passes mData to writeData at mPowerFunctionBean's start address, and a null mData throws
 * NullPointerException.
 */
package com.dallatro.easysetnew.ui

/**
 * 描述　: 协程扩展函数——写数据
 */


suspend fun FunctionInfoActivity.writeDataCoroutine(mData: ByteArray?) {
    val starAddress = mPowerFunctionBean.starAddress
    writeData(starAddress, mData!!)
}
