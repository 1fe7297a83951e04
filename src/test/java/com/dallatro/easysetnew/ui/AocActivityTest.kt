package com.dallatro.easysetnew.ui

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * AocActivity as NFCDataActivity opens it for function 768 (输出电流) of product 28-12-013-01-001:
 * the output current is edited in the head view and written to the tapped driver's tag. The block
 * on the tag: 使能 1, 输出电流 700 mA (BC 02), checksum; 800 mA is typed. The refusals are
 * FunctionEditorTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AocActivityTest : FunctionEditorTest<AocActivity>(
    AocActivity::class.java, 768, byteArrayOf(0x01, 0xBC.toByte(), 0x02, 0xBF.toByte()), "800"
) {

    @Test
    fun writesTheOutputCurrentAndReturnsTheItem() {
        // 800 mA = 0x0320, little-endian; checksum 01 + 20 + 03 = 24; 使能 kept from the tag
        writesAndReturnsTheItem(byteArrayOf(0x01, 0x20, 0x03, 0x24), index = 1)
    }
}
