/*
 * Reads and writes fixed-width fields in a byte array and formats bytes as text. Every write
 * returns the receiver so calls chain, and reads and writes throw when offset plus length runs
 * past the array.
 */
package com.dallatro.easysetnew.utils

/**
 * Byte-array helpers for tag memory and BLE frames (Java sees them as ByteArrayExtKt statics).
 * BE keeps the byte order as it is; LE reverses it.
 */

// 转十六进制字符串，大写，每字节两位；hasSpace 为 true 时每字节后跟一个空格（调用方按 split(" ") 计数时算上末尾的空串）
fun ByteArray.toHexString(hasSpace: Boolean = true): String =
    joinToString("") { String.format(if (hasSpace) "%02X " else "%02X", it.toInt() and 0xFF) }

// 按 ASCII 逐字节转字符；hasSpace 为 true 时字符间用空格分隔
fun ByteArray.toAsciiString(hasSpace: Boolean = true): String =
    joinToString(if (hasSpace) " " else "") { (it.toInt() and 0xFF).toChar().toString() }

// 从 offset 起复制 byteLength 个字节，顺序不变
fun ByteArray.readByteArrayBE(offset: Int, byteLength: Int): ByteArray =
    copyOfRange(offset, offset + byteLength)

// 从 offset 起复制 byteLength 个字节并反转顺序
fun ByteArray.readByteArrayLE(offset: Int, byteLength: Int): ByteArray =
    readByteArrayBE(offset, byteLength).reversedArray()

/**
 * Writes the first [length] bytes of [byteArray] at [offset] in their order. When [length] is
 * longer than the source the rest is filled with 0.
 */
fun ByteArray.writeByteArrayBE(byteArray: ByteArray, offset: Int = 0, length: Int = byteArray.size): ByteArray {
    for (i in 0 until length) {
        // Indexes past the source write 0, so source 01 02 with length 4 writes 01 02 00 00, while
        // a length below the source size drops its tail.
        this[offset + i] = if (i < byteArray.size) byteArray[i] else 0
    }
    return this
}

/**
 * Writes [byteArray] reversed at [offset]: its last byte goes first, so a big-endian number is
 * stored little-endian. Only its [length] lowest bytes are written; a shorter source is filled
 * with 0 at the high end.
 */
fun ByteArray.writeByteArrayLE(byteArray: ByteArray, offset: Int = 0, length: Int = byteArray.size): ByteArray {
    for (i in 0 until length) {
        // Reads the source from its end: source 12 34 with length 3 writes 34 12 00, and length 1
        // writes only 34, dropping the high byte.
        this[offset + i] = if (i < byteArray.size) byteArray[byteArray.size - 1 - i] else 0
    }
    return this
}

// 写 1 字节
fun ByteArray.writeInt8(value: Int, offset: Int = 0): ByteArray {
    // toByte keeps the low 8 bits, so 300 is stored as 0x2C and -1 as 0xFF.
    this[offset] = value.toByte()
    return this
}

// 写 2 字节，高位在前
fun ByteArray.writeInt16BE(value: Int, offset: Int = 0): ByteArray {
    // toByte drops everything above bit 7, so 0x1234 gives 12 34 and the bits above 16 are lost.
    this[offset] = (value shr 8).toByte()
    this[offset + 1] = value.toByte()
    return this
}

// 写 4 字节，高位在前
fun ByteArray.writeInt32BE(value: Int, offset: Int = 0): ByteArray {
    // 0x12345678 is written as 12 34 56 78.
    this[offset] = (value shr 24).toByte()
    this[offset + 1] = (value shr 16).toByte()
    this[offset + 2] = (value shr 8).toByte()
    this[offset + 3] = value.toByte()
    return this
}

// 每两个字符为一组倒序排列，如 "ABCDEF" -> "EFCDAB"
fun String.reversalEvery2Charts(): String = chunked(2).reversed().joinToString("")
