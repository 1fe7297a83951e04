package com.dallatro.easysetnew.ui

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * FunctionInfoActivity as NFCDataActivity opens it for function 2304 (软启动) of product
 * 28-12-013-01-001: the soft-start time is edited in the list and written to the tapped driver's tag.
 * The block on the tag: 软启动时间 1 s (Scale 0.1: 0A 00), checksum; 2.5 s is typed. The refusals
 * are FunctionEditorTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class FunctionInfoActivityTest : FunctionEditorTest<FunctionInfoActivity>(
    FunctionInfoActivity::class.java, 2304, byteArrayOf(0x0A, 0x00, 0x0A), "2.5"
) {

    @Test
    fun writesTheSoftStartTimeAndReturnsTheItem() {
        // 2.5 s / 0.1 = 25 = 0x0019, little-endian; checksum 19
        writesAndReturnsTheItem(byteArrayOf(0x19, 0x00, 0x19), index = 0)
    }

    @Test
    fun aMinusOnAFieldWithoutNegativesGivesItsMinimum() {
        val activity = FunctionEditors.openEditor(FunctionInfoActivity::class.java, "28-12-013-01-001", 2304).get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_view)
        val field = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<EditText>(R.id.et_content)
        field.requestFocus()
        field.setText("-5")
        assertEquals("0", field.text.toString())
        assertEquals("0", (list.adapter as FunctionInfoAdapter).data[0].editValue)
    }
}
