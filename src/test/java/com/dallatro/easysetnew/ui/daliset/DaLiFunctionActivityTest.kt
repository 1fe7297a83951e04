/*
 * Runs DaLiFunctionActivity under Robolectric for function 4104 of the DALI product. It edits the
 * value in DaliBaseParameterFragment's list and checks the 8-byte block written to a tag built by
 * FunctionEditors.driverTag. writeOn types into row 2, presses write, waits for the write dialog
 * and only then delivers the tag. assertWritten waits first for the block and then for the success
 * toast. In every block the last byte is the low byte of the sum of the other seven: 7 + 86 + 254
 * = 0x15B gives 5B.
 */
package com.dallatro.easysetnew.ui.daliset

import android.app.Activity
import android.nfc.Tag
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.ui.FunctionEditors
import com.dallatro.easysetnew.ui.FunctionEditors.BLOCK
import com.st.st25sdk.TagHelper
import standin.nfc.StandInTag
import standin.nfc.StandInTags
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * DaLiFunctionActivity as NFCDataActivity opens it for the DALI base parameters (4104) of the DALI
 * driver 28-12-104-01-001: a value is edited in DaliBaseParameterFragment's list and the function
 * block is written to the tapped driver's tag behind its tag password.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class DaLiFunctionActivityTest {

    /**
     * Runs once for the class, before any test, so FunctionEditors.function can load the product's
     * config.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandIns.startServer()
    }

    /**
     * driverTag writes this id into the tag, so the editor accepts the tag as its product's.
     */
    private val pid = "28-12-104-01-001"

    // fade time 0, fade rate 7, extended fade time 0, unit 0, curve 0, min 86, max 254, checksum 5B
    private val block = byteArrayOf(0, 7, 0, 0, 0, 86, 0xFE.toByte(), 0x5B)

    /**
     * Opens the editor on function 4104, with its block placed at BLOCK.
     */
    private fun open(userInputPw: String? = null) = FunctionEditors.openEditor(DaLiFunctionActivity::class.java, pid, 4104, userInputPw)

    /** Sets the extended fade time (row 2) to each of [typed], then to [value], presses write and taps the tag. */
    private fun writeOn(controller: ActivityController<DaLiFunctionActivity>, value: String, tag: Tag, typed: List<String> = emptyList()) {
        val activity = controller.get()
        // The editable rows live in the fragment's list, not in the activity's own views.
        val list = activity.supportFragmentManager.fragments.first { it is DaliBaseParameterFragment }
            .requireView().findViewById<RecyclerView>(R.id.rv_view)
        val field = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<EditText>(R.id.et_num)
        (typed + value).forEach { field.setText(it) }
        activity.binding.tvWrite.performClick()
        // The tag is delivered only once the write dialog shows, so the tap lands while the screen
        // waits for it.
        StandIns.idleUntil { activity.writeDialog?.isShowing == true }
        StandIns.deliverTag(controller, tag)
    }

    /**
     * The block on [standIn] becomes [expected], then the success toast shows (600 ms after the
     * write), so no write runs on into the next test.
     */
    private fun assertWritten(controller: ActivityController<DaLiFunctionActivity>, standIn: StandInTag, expected: ByteArray) {
        StandIns.idleUntil { standIn.getBytes(BLOCK, 8).contentEquals(expected) }
        assertArrayEquals(expected, standIn.getBytes(BLOCK, 8))
        val success = FunctionEditors.text(controller.get(), R.string.writing_success, "writing_success")
        // idleUntil returns whether its condition came true, which lets assertTrue fail the test
        // when the toast never shows.
        assertTrue(StandIns.idleUntil { StandIns.latestToast() == success })
    }

    @Test
    fun writesTheBaseParametersAndReturnsTheItem() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(11, pid, 0xFFFFFF, block)
        writeOn(controller, "5", tag)

        // extended fade time 5; checksum 07 + 05 + 56 + FE = 0x160 -> 60
        val expected = byteArrayOf(0, 7, 5, 0, 0, 86, 0xFE.toByte(), 0x60)
        assertWritten(controller, standIn, expected)
        val activity = controller.get()

        // Back press finishes the editor with RESULT_OK and the edited item; ParameterItems[2] is
        // the row writeOn changed.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val item = shadowOf(activity).resultIntent.getParcelableExtra<PowerFunctionBean>("item")!!
        assertEquals("5", item.ParameterItems[2].editValue)
    }

    @Test
    fun onlyTheHiddenItemOutOfRangeIsWrittenWithItsDefault() {
        // unit and curve as hidden, fixed items: unit 9 is none of its states, curve 1 (linear) is one
        val item = FunctionEditors.function(pid, 4104)
        // subList(3, 5) covers indexes 3 and 4, unit and curve, which become fixed and hidden.
        item.ParameterItems.subList(3, 5).forEach { it.IsCanEdited = false; it.IsDisplay = false }
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(DaLiFunctionActivity::class.java,
            FunctionEditors.editorIntent(app, DaLiFunctionActivity::class.java, item, pid)).setup()
        StandIns.idleUntil { true }
        // The tag holds unit 9 and curve 1, with checksum 7 + 9 + 1 + 86 + 254 = 0x165, giving 65.
        val (standIn, tag) = FunctionEditors.driverTag(19, pid, 0xFFFFFF, byteArrayOf(0, 7, 0, 9, 1, 86, 0xFE.toByte(), 0x65))
        writeOn(controller, "5", tag)

        // unit back to its default 0, curve kept at 1; checksum 07 + 05 + 01 + 56 + FE = 0x161 -> 61
        val expected = byteArrayOf(0, 7, 5, 0, 1, 86, 0xFE.toByte(), 0x61)
        assertWritten(controller, standIn, expected)
    }

    @Test
    fun aValueErasedDigitByDigitIsNotWritten() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(20, pid, 0xFFFFFF, block)
        // The field ends empty after "12" and "1". The success toast still shows, but the block
        // stays as built.
        writeOn(controller, "", tag, typed = listOf("12", "1"))
        StandIns.waitToast(FunctionEditors.text(controller.get(), R.string.writing_success, "writing_success"))
        assertArrayEquals(block, standIn.getBytes(BLOCK, 8))
    }

    @Test
    fun aTagLeavingAfterTheFullReadIsReported() {
        val controller = open()
        val id = byteArrayOf(18, 0, 0, 0, 0, 0, 0x02, 0xE0.toByte())
        // The first read at address 0 removes the tag from StandInTags, so the tag is gone by the
        // time of the write that follows.
        val leaving = object : StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, 64) {
            override fun read(byteAddress: Int, length: Int): ByteArray =
                super.read(byteAddress, length).also { if (byteAddress == 0) StandInTags.remove(id) }
        }
        val (standIn, tag) = FunctionEditors.driverTag(18, pid, 0xFFFFFF, block, leaving)
        writeOn(controller, "5", tag)

        val error = FunctionEditors.text(controller.get(), R.string.tag_not_in_the_field, "tag_not_in_the_field")
        FunctionEditors.assertRefused(standIn, block, error)
    }

    @Test
    fun aNumberBeyondTheIntRangeIsWrittenAsTheMaximum() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(17, pid, 0xFFFFFF, block)
        // 99999999999 is greater than Int.MAX_VALUE (2147483647); the expected block holds 16, the
        // item's maximum.
        writeOn(controller, "99999999999", tag)

        // extended fade time 16 (its maximum); checksum 07 + 10 + 56 + FE = 0x16B -> 6B
        val expected = byteArrayOf(0, 7, 16, 0, 0, 86, 0xFE.toByte(), 0x6B)
        assertWritten(controller, standIn, expected)
    }

    @Test
    fun restoreFactoryAfterTurningFadeTimeOnWritesTheDefaults() {
        val controller = open()
        val activity = controller.get()
        val list = activity.supportFragmentManager.fragments.first { it is DaliBaseParameterFragment }
            .requireView().findViewById<RecyclerView>(R.id.rv_view)
        // The switch on row 0 turns fade time on. Restore factory must then undo it, so the block
        // written equals the default block.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<SwitchCompat>(R.id.sw_open).performClick()
        activity.binding.tvRestoreFactory.performClick()
        StandIns.idleUntil { true }
        // This tag starts with fade time 1: 1 + 7 + 86 + 254 = 0x15C, giving 5C.
        val (standIn, tag) = FunctionEditors.driverTag(16, pid, 0xFFFFFF, byteArrayOf(1, 7, 0, 0, 0, 86, 0xFE.toByte(), 0x5C))
        activity.binding.tvWrite.performClick()
        StandIns.idleUntil { activity.writeDialog?.isShowing == true }
        StandIns.deliverTag(controller, tag)

        assertWritten(controller, standIn, block)
    }

    @Test
    fun theBrightnessLimitsShowAsTheRangeFooterBelowTheList() {
        val activity = open().get()
        val list = activity.supportFragmentManager.fragments.first { it is DaliBaseParameterFragment }
            .requireView().findViewById<RecyclerView>(R.id.rv_view)
        // The brightness footer comes after the last row, so it is only laid out once the list
        // scrolls there.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        StandIns.idleUntil { list.findViewById<TextView>(R.id.tv_lum_max)?.isShown == true }
        // DALI最小亮度 runs from 1, DALI最大亮度 up to 254
        assertEquals("1", list.findViewById<TextView>(R.id.tv_lum_min).text.toString())
        assertEquals("254", list.findViewById<TextView>(R.id.tv_lum_max).text.toString())
    }

    @Test
    fun anotherProductsTagIsNotWritten() {
        val controller = open()
        // The tag carries the other product's id, so the write is refused with error_tip3.
        val (standIn, tag) = FunctionEditors.driverTag(12, "28-12-013-01-001", 0xFFFFFF, block)
        writeOn(controller, "5", tag)

        val error = FunctionEditors.text(controller.get(), R.string.error_tip3, "error_tip3")
        FunctionEditors.assertRefused(standIn, block, error)
    }

    @Test
    fun aWrongUserPasswordIsRefused() {
        val controller = open(userInputPw = "654321")
        // The tag keeps 123456 at bytes 11..13, while the caller passed 654321. The other tests
        // use 0xFFFFFF, meaning no user password.
        val (standIn, tag) = FunctionEditors.driverTag(13, pid, 123456, block)
        writeOn(controller, "5", tag)

        val error = FunctionEditors.text(controller.get(), R.string.password_error, "password_error")
        FunctionEditors.assertRefused(standIn, block, error)
    }

    @Test
    fun aFactoryTagPasswordIsReplacedByTheAppsOne() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(14, pid, 0xFFFFFF, block)
        // An all-zero password 1 stands for the factory password. The write goes through, and
        // password 1 becomes 11 22 .. 88.
        standIn.setPassword(1, ByteArray(8))
        writeOn(controller, "5", tag)

        // The test waits for the edited byte 2 before comparing the whole block and the password.
        StandIns.idleUntil { standIn.getBytes(BLOCK, 8)[2] == 5.toByte() }
        assertArrayEquals(byteArrayOf(0, 7, 5, 0, 0, 86, 0xFE.toByte(), 0x60), standIn.getBytes(BLOCK, 8))
        assertArrayEquals(byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88.toByte()), standIn.getPassword(1))
        // the write's thread ends just after its success toast, so none of its toasts shows in a later test
        StandIns.waitToast(FunctionEditors.text(controller.get(), R.string.writing_success, "writing_success"))
    }

    @Test
    fun anUnknownTagPasswordStopsTheWrite() {
        val controller = open()
        val (standIn, tag) = FunctionEditors.driverTag(15, pid, 0xFFFFFF, block)
        // A password of all 0x99 is neither the app's nor all zeros, so the write ends in
        // write_fail_tip and the block is left as it was.
        standIn.setPassword(1, ByteArray(8) { 0x99.toByte() })
        writeOn(controller, "5", tag)

        val error = FunctionEditors.text(controller.get(), R.string.write_fail_tip, "write_fail_tip")
        FunctionEditors.assertRefused(standIn, block, error)
    }
}
