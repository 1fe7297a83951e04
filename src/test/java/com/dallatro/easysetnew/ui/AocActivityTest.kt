package com.dallatro.easysetnew.ui

import android.app.Activity
import android.widget.EditText
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.ui.FunctionEditors.BLOCK
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/**
 * AocActivity as NFCDataActivity opens it for function 768 (输出电流) of product 28-12-013-01-001:
 * the output current is edited in the head view and written to the tapped driver's tag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AocActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private val pid = "28-12-013-01-001"

    // 使能 1, 输出电流 700 mA (BC 02), checksum
    private val block = byteArrayOf(0x01, 0xBC.toByte(), 0x02, 0xBF.toByte())

    private fun open(userInputPw: String? = null): ActivityController<AocActivity> {
        val context = RuntimeEnvironment.getApplication()
        val item = FunctionEditors.function(pid, 768)
        val controller = Robolectric.buildActivity(
            AocActivity::class.java,
            FunctionEditors.editorIntent(context, AocActivity::class.java, item, pid, userInputPw)
        ).setup()
        StandIns.idleUntil { true }
        return controller
    }

    /** Types [value] into the head view, presses write and taps the tag. */
    private fun writeOn(controller: ActivityController<AocActivity>, value: String, tag: android.nfc.Tag) {
        val activity = controller.get()
        val head = activity.binding.rvView.findViewHolderForAdapterPosition(0)!!.itemView
        head.findViewById<EditText>(R.id.et_content).setText(value)
        activity.binding.tvWrite.performClick()
        StandIns.idleUntil { activity.writeDialog?.isShowing == true }
        // The foreground dispatch pauses the screen, hands over the tag and resumes it.
        controller.pause().newIntent(FunctionEditors.tap(tag)).resume()
    }

    @Test
    fun writesTheOutputCurrentAndReturnsTheItem() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(1, pid, 0xFFFFFF, block)
        writeOn(controller, "800", tag)

        // 800 mA = 0x0320, little-endian; checksum 01 + 20 + 03 = 24; 使能 kept from the tag
        val expected = byteArrayOf(0x01, 0x20, 0x03, 0x24)
        StandIns.idleUntil { standIn.getBytes(BLOCK, 4).contentEquals(expected) }
        assertArrayEquals(expected, standIn.getBytes(BLOCK, 4))
        val activity = controller.get()
        StandIns.idleUntil { FunctionEditors.latestToast() == FunctionEditors.text(activity, R.string.writing_success, "writing_success") }
        assertEquals(FunctionEditors.text(activity, R.string.writing_success, "writing_success"), FunctionEditors.latestToast())

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val item = shadowOf(activity).resultIntent.getParcelableExtra<PowerFunctionBean>("item")!!
        assertEquals("800", item.ParameterItems[1].editValue)
        assertEquals("800", item.ParameterItems[1].CurrentValue)
    }

    @Test
    fun anotherProductsTagIsNotWritten() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(2, "28-12-104-01-001", 0xFFFFFF, block)
        writeOn(controller, "800", tag)

        val error = FunctionEditors.text(controller.get(), R.string.error_tip3, "error_tip3")
        StandIns.idleUntil { FunctionEditors.latestToast() == error }
        assertEquals(error, FunctionEditors.latestToast())
        assertArrayEquals(block, standIn.getBytes(BLOCK, 4))
    }

    @Test
    fun aWrongUserPasswordIsRefused() {
        val controller = open(userInputPw = "654321")
        val (standIn, tag) = FunctionEditors.driverTag(3, pid, 123456, block)
        writeOn(controller, "800", tag)

        val error = FunctionEditors.text(controller.get(), R.string.password_error, "password_error")
        StandIns.idleUntil { FunctionEditors.latestToast() == error }
        assertEquals(error, FunctionEditors.latestToast())
        assertArrayEquals(block, standIn.getBytes(BLOCK, 4))
    }
}
