/*
 * Runs NFCPwmFuncActivity on one PWM function, built from the shared JSON with the values the list
 * screen read, and passed the same extras that screen sends. Editing the current goes through an
 * entry popup opened from row 1. Restore loads the defaults. The back button ends the activity
 * with RESULT_OK and the edited bean, whose changes show as editValue. Writing needs a tag in
 * App.myTag; the write tests tap it again through the controller and then compare the tag's bytes
 * at block 248 and byte 52.
 */
package com.dallatro.easysetnew.ui.pwm

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.utils.TagDiscovery
import com.google.gson.Gson
import com.st.st25sdk.TagHelper
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * NFCPwmFuncActivity started with the extras NFCPwmActivity passes on an item tap, for its PWM
 * function as read from an ST25DV-PWM (3300 Hz, 500 mA); its area opens with the app's all-zero
 * password, the current sits at byte 52.
 */
@RunWith(RobolectricTestRunner::class)
class NFCPwmFuncActivityTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var controller: ActivityController<NFCPwmFuncActivity>
    private val activity get() = controller.get()

    @Before
    fun reset() {
        // These static App fields carry over between tests, so each test starts with manufacturer
        // type 1 and no tag.
        App.mManufacturerType = 1; App.myTag = null
    }

    @After
    fun finish() {
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** The PWM tag NFCPwmActivity read, left in App.myTag. */
    private fun tag(): StandInTag {
        // No image bytes are set here; the write tests check only the bytes that the activity
        // itself writes.
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM, 256)
            .addArea(1023, 1, false, true).setPassword(1, ByteArray(8))
        StandInTags.register(NFCPwmActivityTest.UID, tag)
        // Registering and then discovering leaves the tag in App.myTag, where the activity looks
        // for it when writing.
        App.myTag = TagDiscovery.performTagDiscovery(StandInTags.tap(NFCPwmActivityTest.UID)).nfcTag
        return tag
    }

    /** As NFCPwmActivity's item tap (ST tag: period and pulse width are not passed, pwmData1 is null). */
    private fun start(edit: PowerFunctionBean.() -> Unit = {}) {
        // The edit block runs after the read values are set, so a test can change bounds or
        // defaults on top of them.
        val item = Gson().fromJson(NFCPwmActivityTest.PWM_FUNCTION, PowerFunctionBean::class.java).apply {
            ParameterItems[0].CurrentValue = "3300"
            ParameterItems[1].CurrentValue = "500"
            edit()
        }
        val intent = Intent(app, NFCPwmFuncActivity::class.java)
            .putExtra("isUseLocalJsonFile", false)
            .putExtra("pwmCurrentAddress", 52)
            .putExtra("period", 0)
            .putExtra("pulseWidth", 0)
            .putExtra("data", Bundle().apply { putParcelable("item", item) })
            .putExtra("pId", NFCPwmActivityTest.PID)
            .putExtra("isUseBle", false)
            .putExtra("pwmData1", null as ByteArray?)
        controller = Robolectric.buildActivity(NFCPwmFuncActivity::class.java, intent).setup()
    }

    private fun row(position: Int): View = StandIns.listRow(activity.binding.rvView, position, 1000, 3000)

    /** Enters [current] in the current dialog opened from the current's row. */
    private fun enterCurrent(current: String) {
        // Row 1 is the current item; tapping its content opens the popup with et_value and tv_ok.
        row(1).findViewById<View>(R.id.tv_content_pwm).performClick()
        (StandIns.shownView(R.id.et_value) as EditText).setText(current)
        StandIns.shownView(R.id.tv_ok)!!.performClick()
    }

    /**
     * Polls the looper until the string's toast appears, returning false if it never does.
     */
    private fun toasted(id: Int) = StandIns.idleUntil { StandIns.toasted(app.getString(id)) }

    private fun returned(): PowerFunctionBean {
        activity.binding.btBack.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The result is taken from the Intent recorded for the activity, so the activity does not
        // have to be finished for the check.
        return result.resultIntent.getBundleExtra("data")!!.getParcelable("item")!!
    }

    @Test
    fun editsTheCurrentAndReturnsTheFunction() {
        start()
        assertEquals("500", row(1).findViewById<TextView>(R.id.tv_content_pwm).text.toString())
        enterCurrent("600")
        assertEquals("600", row(1).findViewById<TextView>(R.id.tv_content_pwm).text.toString())
        // The new current comes back only as editValue on item 1.
        assertEquals("600", returned().ParameterItems[1].editValue)
    }

    @Test
    fun restoreFactoryLoadsTheDefaults() {
        start()
        activity.binding.tvRestoreFactory.performClick()
        assertTrue(toasted(R.string.nfc_tip1))
        // Restore fills editValue with the defaults "5" and "700" for items 0 and 1.
        assertEquals(listOf("5", "700"), returned().ParameterItems.take(2).map { it.editValue })
    }

    @Test
    fun currentOutOfRangeKeepsTheDialogWithTheRangeTip() {
        start()
        // 900 is above the current's maximum of 700.
        enterCurrent("900")
        assertTrue(toasted(R.string.min_val_tip2))
        assertTrue(StandIns.shownView(R.id.et_value) != null)
        // The popup stays open after the refusal, and the returned item carries no editValue for
        // the current.
        assertEquals(null, returned().ParameterItems[1].editValue)
    }

    @Test
    fun aCurrentThatIsNoNumberKeepsTheDialogWithTheRangeTip() {
        start()
        // "." can be typed into the field but is not a number, and it gets the same range tip.
        enterCurrent(".")
        assertTrue(toasted(R.string.min_val_tip2))
        assertTrue(StandIns.shownView(R.id.et_value) != null)
    }

    @Test
    fun aCurrentAboveTheTableTakesTheTablesTopCurrent() {
        start { ParameterItems[1].MaxValue = "800" } // the table ends at 100 % for 700 mA
        enterCurrent("750")
        // 750 passes the raised bound but lies above c3 = 700, the table's last current, so the
        // stored value is clamped to 700.
        assertEquals("700", returned().ParameterItems[1].editValue)
    }

    @Test
    fun aDefaultCurrentAboveTheTableIsWrittenAtTheTablesTopDutyCycle() {
        val tag = tag(); start { ParameterItems[1].Default = "750" }
        activity.binding.tvRestoreFactory.performClick()
        activity.binding.tvWrite.performClick()
        StandIns.deliverTag(controller, StandInTags.tap(NFCPwmActivityTest.UID))
        assertTrue(toasted(R.string.writing_success))
        // pulse 4848 (100 %) with the output enabled; 750 = 0x02EE
        assertArrayEquals(byteArrayOf(0xF0.toByte(), 0x12, 0xF0.toByte(), 0x92.toByte()), tag.getBytes(248 * 4, 4))
        // The restore path writes 750 itself to byte 52 (0xEE + 0x02 * 256) while the pulse sits
        // at the table's 100 %, whereas the dialog path stores 700.
        assertArrayEquals(byteArrayOf(0xEE.toByte(), 0x02, 0, 0), tag.getBytes(52, 4))
    }

    @Test
    fun writesTheEditedFunctionToBlock248AndTheCurrentOnATagTap() {
        val tag = tag(); start()
        enterCurrent("600")
        activity.binding.tvWrite.performClick()
        StandIns.deliverTag(controller, StandInTags.tap(NFCPwmActivityTest.UID))
        assertTrue(toasted(R.string.writing_success))
        // period 4848 (3300 Hz), pulse 3636 (75 % for 600 mA) with the output enabled; 600 = 0x0258
        assertArrayEquals(byteArrayOf(0xF0.toByte(), 0x12, 0x34, 0x8E.toByte()), tag.getBytes(248 * 4, 4))
        // 600 lies halfway between c2 = 500 (d2 = 50) and c3 = 700 (d3 = 100), and 75 % is halfway
        // between those duty cycles, so 0.75 × 4848 = 3636; the current bytes give 0x58 + 0x02 *
        // 256 = 600.
        assertArrayEquals(byteArrayOf(0x58, 0x02, 0, 0), tag.getBytes(52, 4))
    }

    @Test
    fun writingWithTheTagGoneEndsInTheNotInTheFieldMessage() {
        tag(); start()
        // Removing the registration leaves App.myTag with no tag behind it, so the write started
        // from the confirmation popup ends in tag_not_in_the_field.
        StandInTags.remove(NFCPwmActivityTest.UID)
        activity.binding.tvWrite.performClick()
        StandIns.shownView(R.id.tv_write)!!.performClick()
        assertTrue(toasted(R.string.tag_not_in_the_field))
    }
}
