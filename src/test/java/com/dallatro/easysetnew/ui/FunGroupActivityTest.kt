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
 * FunGroupActivity (no screen starts it) with the extras the editors get, for function 2304 (软启动) of
 * product 28-12-013-01-001: the soft-start time is edited in the head view and written to the tapped
 * driver's tag.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class FunGroupActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    private val pid = "28-12-013-01-001"

    // 软启动时间 1 s (Scale 0.1: 0A 00), checksum
    private val block = byteArrayOf(0x0A, 0x00, 0x0A)

    private fun open(userInputPw: String? = null): ActivityController<FunGroupActivity> {
        val context = RuntimeEnvironment.getApplication()
        val item = FunctionEditors.function(pid, 2304)
        val controller = Robolectric.buildActivity(
            FunGroupActivity::class.java,
            FunctionEditors.editorIntent(context, FunGroupActivity::class.java, item, pid, userInputPw)
        ).setup()
        StandIns.idleUntil { true }
        return controller
    }

    /** Types [value] into the head view, presses write and taps the tag. */
    private fun writeOn(controller: ActivityController<FunGroupActivity>, value: String, tag: android.nfc.Tag) {
        val activity = controller.get()
        val head = activity.binding.rvView.findViewHolderForAdapterPosition(0)!!.itemView
        head.findViewById<EditText>(R.id.et_content).setText(value)
        activity.binding.tvWrite.performClick()
        StandIns.idleUntil { activity.writeDialog?.isShowing == true }
        // The foreground dispatch pauses the screen, hands over the tag and resumes it.
        controller.pause().newIntent(FunctionEditors.tap(tag)).resume()
    }

    @Test
    fun writesTheSoftStartTimeAndReturnsTheItem() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(1, pid, 0xFFFFFF, block)
        writeOn(controller, "2.5", tag)

        // 2.5 s / 0.1 = 25 = 0x0019, little-endian; checksum 19
        val expected = byteArrayOf(0x19, 0x00, 0x19)
        StandIns.idleUntil { standIn.getBytes(BLOCK, 3).contentEquals(expected) }
        assertArrayEquals(expected, standIn.getBytes(BLOCK, 3))
        val activity = controller.get()
        StandIns.idleUntil { FunctionEditors.latestToast() == FunctionEditors.text(activity, R.string.writing_success, "writing_success") }
        assertEquals(FunctionEditors.text(activity, R.string.writing_success, "writing_success"), FunctionEditors.latestToast())

        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val item = shadowOf(activity).resultIntent.getParcelableExtra<PowerFunctionBean>("item")!!
        assertEquals("2.5", item.ParameterItems[0].editValue)
        assertEquals("2.5", item.ParameterItems[0].CurrentValue)
    }

    @Test
    fun anotherProductsTagIsNotWritten() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(2, "28-12-104-01-001", 0xFFFFFF, block)
        writeOn(controller, "2.5", tag)

        val error = FunctionEditors.text(controller.get(), R.string.error_tip3, "error_tip3")
        StandIns.idleUntil { FunctionEditors.latestToast() == error }
        assertEquals(error, FunctionEditors.latestToast())
        assertArrayEquals(block, standIn.getBytes(BLOCK, 3))
    }

    @Test
    fun aWrongUserPasswordIsRefused() {
        val controller = open(userInputPw = "654321")
        val (standIn, tag) = FunctionEditors.driverTag(3, pid, 123456, block)
        writeOn(controller, "2.5", tag)

        val error = FunctionEditors.text(controller.get(), R.string.password_error, "password_error")
        StandIns.idleUntil { FunctionEditors.latestToast() == error }
        assertEquals(error, FunctionEditors.latestToast())
        assertArrayEquals(block, standIn.getBytes(BLOCK, 3))
    }
}
