/*
 * Collects byte arrays in append order in a growable list, then copies them out as a single
 * ByteArray.
 */
package com.dallatro.easysetnew.utils

class ByteArrayBuilder {
    private val buffer = mutableListOf<Byte>()

    // 添加字节数组
    fun append(bytes: ByteArray) {
        buffer.addAll(bytes.toList())
    }

    // 转换为字节数组
    fun toByteArray(): ByteArray {
        return buffer.toByteArray()
    }

    // 获取当前字节的长度
    fun getSize(): Int {
        return buffer.size
    }
}
