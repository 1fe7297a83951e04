/*
 * Drives each app dialog in Robolectric over a themed AppCompatActivity, then answers it with
 * clicks and typed text. Each test registers its listeners first and shows the dialog through the
 * popup library. It then checks what the listeners received and whether the dialog closed itself.
 * Every interaction helper idles the main looper afterwards, so work that a click posts has
 * already run when the next line asserts. When a dialog opens a second popup of its own, topWindow
 * reaches it through the newest window rather than through the dialog.
 */
package com.dallatro.easysetnew.ui.dialog

import android.app.Application
import org.junit.BeforeClass
import com.dallatro.easysetnew.ui.setting.AgreementActivity
import android.text.style.ClickableSpan
import android.text.Spanned
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.DaliCouplingKeyBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.data.PowerFunctionStatusBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import razerdp.basepopup.BasePopupWindow

/**
 * Runs every task queued on the paused main looper, so the dismissals, listener calls and popups
 * that a click posts have finished before the next assertion.
 */
private fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The theme is set on the instance the controller has built but before setup() drives onCreate and
 * the rest of the lifecycle, so the dialogs' AppCompat views inflate against the app theme.
 */
private fun themedActivity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
    .apply { get().setTheme(R.style.Theme_BkLamp) }.setup().get()

/**
 * Returns the dialog itself so setup, showing and interaction chain in one expression; idling
 * after showPopupWindow lets the popup's queued show work finish before contentView is touched.
 */
private fun <T : BasePopupWindow> T.shown(): T = apply { showPopupWindow(); idle() }

/** The content of the newest window: a popup that a dialog opened itself. */
private fun topWindow(): View = StandIns.viewTree(WindowManagerGlobal.getInstance().windowViews.last())
    .first { it.id == razerdp.library.R.id.base_popup_content_root }

/**
 * Click then idle, so any effect the click posts to the main looper is visible on the caller's
 * next line.
 */
private fun View.tap(id: Int) { findViewById<View>(id).performClick(); idle() }

/**
 * Sets the text directly, without focus or key events, so the dialog sees it only when a later
 * click reads the field.
 */
private fun View.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/** Shows the range dialog with [take] getting the value it hands on. */
private fun DaliLumAndTempRangeDialog.shownFor(take: (String) -> Unit) = apply {
    // onText is left empty because these tests check only the single value handed to onValue.
    setOnRangeListener(object : DaliLumAndTempRangeDialog.OnRangeListener {
        override fun onText(min: String, max: String) {}
        override fun onValue(v: String) = take(v)
    })
}.shown()

/**
 * findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !! turns
 * that into an immediate failure instead of a silent no-op.
 */
private fun View.tapRow(listId: Int, position: Int) {
    findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(position)!!.itemView.performClick(); idle()
}

/** The dialogs the NFC, settings and DALI screens open, shown over a real activity and answered by taps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own activity and no dialog
     * state carries over.
     */
    private val act = themedActivity()

    /**
     * Each character's offset from '0' picks the keypad id, so "963852" taps the keys at indices
     * 9, 6, 3, 8, 5, 2 in that order.
     */
    private fun PasswordDialog.enter(code: String) = code.forEach { contentView.tap(StandIns.PASSWORD_KEYPAD_DIGITS[it - '0']) }

    @Test
    fun passwordDialogAcceptsTheWritePartNumberCode() {
        var pass: Boolean? = null
        var raw = ""
        // The verdict listener receives true and the check listener the digits exactly as tapped.
        PasswordDialog(act).apply { setPasswordListener { pass = it }; setOnCheckPwListener { raw = it } }.shown().enter("963852")
        assertEquals(true, pass)
        assertEquals("963852", raw)
    }

    @Test
    fun passwordDialogRejectsAnotherCode() {
        var pass: Boolean? = null
        val dialog = PasswordDialog(act).apply { setPasswordListener { pass = it } }.shown()
        // Five digits leave the verdict null, so nothing is reported before the sixth key; adding
        // "1" completes "963851", which is reported as false.
        dialog.enter("96385")
        assertNull(pass)
        dialog.enter("1")
        assertEquals(false, pass)
    }

    @Test
    fun inputPwDialogHandsOnOldAndNewPassword() {
        var got: Pair<String?, String?>? = null
        val dialog = InputPwDialog(act, "Change", 1).apply { setListener { old, new -> got = old to new } }.shown()
        dialog.contentView.type(R.id.et_old_pw, "1234")
        dialog.contentView.tap(R.id.tv_ok)
        // With only the old password filled in, OK neither calls the listener nor dismisses the
        // dialog.
        assertNull(got)
        assertTrue(dialog.isShowing)
        dialog.contentView.type(R.id.et_new_pw, "5678")
        dialog.contentView.tap(R.id.tv_ok)
        // Once both fields hold text, the pair arrives as (old, new) and the dialog closes itself.
        assertEquals("1234" to "5678", got)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun selectTypeDialogReportsTheSecondChoice() {
        var type = 0
        SelectTypeDialog(act).apply { setTypeListener { type = it } }.shown().contentView.tap(R.id.tv_select2)
        assertEquals(2, type)
    }

    @Test
    fun nfcMoreDialogReportsEachRowsCode() {
        // A fresh dialog is built and shown for each row, and the reported codes are collected in
        // row order.
        val codes = listOf(R.id.tv_device_replacement, R.id.tv_export_file, R.id.tv_user_password).map { row ->
            var code = 0
            NfcMoreDialog(act).apply { setOnClickChangeListener { code = it } }.shown().contentView.tap(row)
            code
        }
        assertEquals(listOf(1, 2, 3), codes)
    }

    @Test
    fun dali2KeyMoreActionDialogHidesTheWorkModeEntryWhenAsked() {
        // With the flags true, false the air entry stays visible and the work-mode entry is
        // removed from the layout.
        val menu = Dali2KeyMoreActionDialog(act, true, false).shown().contentView
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.tv_air).visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.tv_work_mode).visibility)
    }

    @Test
    fun daliAddressDialogHandsOnTheTappedAddress() {
        var address = -1
        val dialog = DaliAddressDialog(act, 3, false).apply { setOnSelectListener { address = it } }.shown()
        // List positions equal addresses: tapping position 5 reports 5 and closes the dialog at
        // once, without OK.
        dialog.contentView.tapRow(R.id.rv_view, 5)
        assertEquals(5, address)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun daliAddressDialogHandsOnTheCouplingCommandOnOk() {
        var command = -1
        val dialog = DaliAddressDialog(act, 2, true).apply { setOnSelectListener { command = it } }.shown()
        (dialog.contentView.findViewById<ViewGroup>(R.id.tag_list_view)).getChildAt(10).performClick()
        // With the last flag true, a chosen tag is only held: the command stays -1 until OK hands
        // on the tag's index.
        assertEquals(-1, command)
        dialog.contentView.tap(R.id.tv_ok)
        assertEquals(10, command) // scene 3
    }

    @Test
    fun lumAndTempRangeDialogRejectsAnOutOfRangeValueThenAcceptsOne() {
        var value: String? = null
        // Bounds 86 and 254 frame the check: 255 is one above the maximum and is refused with
        // min_val_tip2, while 200 lies inside and is handed on exactly as typed.
        val dialog = DaliLumAndTempRangeDialog(act, "Brightness", 86, 254, "128", "0", true, false, 6, 0).shownFor { value = it }
        dialog.contentView.type(R.id.et_value, "255")
        dialog.contentView.tap(R.id.tv_ok)
        assertEquals(act.getString(R.string.min_val_tip2), StandIns.latestToast())
        assertNull(value)
        dialog.contentView.type(R.id.et_value, "200")
        dialog.contentView.tap(R.id.tv_ok)
        assertEquals("200", value)
    }

    @Test
    fun lumAndTempDialogTakesATypedTemperatureWithinItsRange() {
        var saved: Int? = null
        val dialog = DaliLumAndTempDialog(act, 200, 300, 200, 300, 1, false, 86f, 254f, 153f, 370f, 0)
            .apply { setOnSaveListener { _, temp, _, _ -> saved = temp } }.shown()
        // Tapping et_temp opens a separate entry popup, which is reached through topWindow because
        // the dialog opens it itself.
        dialog.contentView.tap(R.id.et_temp)
        val entry = topWindow()
        entry.type(R.id.et_value, "7000")
        entry.tap(R.id.tv_ok)
        // 7000 is refused with the range tip, and the entry popup stays usable for a second
        // attempt.
        assertEquals(act.getString(R.string.min_val_tip2), StandIns.latestToast())
        entry.type(R.id.et_value, "4000")
        entry.tap(R.id.tv_ok)
        // After 4000 is accepted and OK is tapped in the outer dialog, the save listener receives
        // 250 rather than 4000, so the stored temperature is on a different scale from the typed
        // one.
        dialog.contentView.tap(R.id.tv_ok)
        assertEquals(250, saved)
    }

    @Test
    fun lumAndTempRangeDialogRefusesATypedZeroTemperature() {
        var value: String? = null
        val dialog = DaliLumAndTempRangeDialog(act, "Colour temperature", 153, 370, "250", "0", true, false, 7).shownFor { value = it }
        // A typed 0 lies below the minimum of 153 and gets the same refusal as an out-of-range
        // brightness, so onValue is never reached.
        dialog.contentView.type(R.id.et_value, "0")
        dialog.contentView.tap(R.id.tv_ok)
        assertEquals(act.getString(R.string.min_val_tip2), StandIns.latestToast())
        assertNull(value)
    }

    @Test
    fun repairDialogHandsOnTheModeItShows() {
        var additional: Boolean? = null
        val dialog = DaliRepairDialog(act).apply {
            setOnClickListener(object : DaliRepairDialog.OnClickListener {
                override fun copy(isAdditional: Boolean) { additional = isAdditional }
                override fun paste(isAdditional: Boolean) {}
            })
        }.shown()
        dialog.contentView.tap(R.id.cl_all)
        dialog.contentView.tap(R.id.tv_check_additional)
        dialog.contentView.tap(R.id.tv_copy)
        // The expected value is read from cl_all's selected state after both taps, so copy must
        // report whatever mode the dialog is showing at that moment.
        assertEquals(dialog.contentView.findViewById<View>(R.id.cl_all).isSelected, additional)
    }

    @Test
    fun couplingDialogInDoubleControlMovesTheOtherItemsAndKeepsTheirCommands() {
        // The coupling dialog is built from a Fragment, so one is added with commitNow, which
        // attaches it synchronously before the dialog needs it.
        val fragment = Fragment(R.layout.list_item_language_select)
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Item 0: level 200 to short address 5; items 3 and 6: recall max and up to broadcast; item 7: disabled.
        val values = listOf(0x0AC8, 0, 0, 0xFF05, 0, 0, 0xFF01, 0xFFFF)
        val key = DaliCouplingKeyBean().apply { ParameterItems = values.map { PowerFunctionItemBean().apply { Name = "k"; CurrentValue = "$it" } } }
        // OK writes the results into the key bean's items in place, so the assertion reads the
        // same bean afterwards.
        DaliCouplingDialog(fragment, 1, true, false, key).shown().contentView.tap(R.id.tv_ok)
        // Item 0 keeps 0x0AC8; items 3 and 6 keep their low bytes 0x05 and 0x01 while the high
        // byte 0xFF becomes 0x0B, item 0's high byte plus one; item 7, 0xFFFF, is given no
        // editValue.
        assertEquals(listOf("${0x0AC8}", "${0x0B05}", "${0x0B01}", null), listOf(0, 3, 6, 7).map { key.ParameterItems[it].editValue })
    }

    @Test
    fun workModeDialogHandsOnTypeAndPowerOnState() {
        // Each state number becomes a status whose value and both display names come from that
        // number.
        fun item(value: String, vararg states: Int) = PowerFunctionItemBean().apply {
            Name = "item"; CurrentValue = value; IsDisplay = true
            ParameterStatuses = states.map { PowerFunctionStatusBean().apply { StatusValue = it; StatusName = "s$it"; EN_StatusName = "s$it" } }
        }
        // Item 0 offers states 0 and 1, item 1 offers 0, 1 and 2, and item 2 offers none; only
        // item 1 has a row at position 2.
        val bean = PowerFunctionBean().apply { ParameterItems = listOf(item("1", 0, 1), item("0", 0, 1, 2), item("0")) }
        var type: String? = null
        val dialog = WorkModeDialog(act, bean).apply { setListener { type = it } }.shown()
        dialog.contentView.tap(R.id.tv_select)
        // Each choice list opens as its own popup, found through topWindow and answered by row
        // position.
        topWindow().tapRow(R.id.rv_view, 0)
        dialog.contentView.tap(R.id.tv_on_off)
        topWindow().tapRow(R.id.rv_view, 2)
        dialog.contentView.tap(R.id.tv_ok)
        // Row 0 of the tv_select list hands on type "0", and row 2 of the tv_on_off list lands in
        // item 1's editValue as "2".
        assertEquals("0", type)
        // The caller keeps this bean and writes its editValues to the panel (Dali2KeyActivity.getBsWriteData).
        assertEquals("2", bean.ParameterItems[1].editValue)
    }

    @Test
    fun couplingEditDialogSavesTheFadeRateStepOfRowZero() {
        val item = PowerFunctionItemBean().apply { Name = "Fade rate"; CurrentValue = "16" }
        var saved = false
        val dialog = DaliCouplingEditDialog(act, 0, item).apply { setOnClickListener { saved = true } }.shown()
        // Starting from CurrentValue "16" at row 0, the switch shows result4 filled with "44.7"
        // and 7, and OK stores 7 as the editValue.
        dialog.contentView.tap(R.id.sw_open_time)
        assertEquals(act.getString(R.string.result4, "44.7", 7), dialog.contentView.findViewById<TextView>(R.id.tv_lum_time).text.toString())
        dialog.contentView.tap(R.id.tv_ok)
        assertTrue(saved)
        assertEquals("7", item.editValue)
    }

    @Test
    fun couplingEditDialogSwitchesABoundedLevelOnAtItsMaximum() {
        val item = PowerFunctionItemBean().apply { Name = "Step"; CurrentValue = "0"; MinValue = "1"; MaxValue = "50" }
        val dialog = DaliCouplingEditDialog(act, 4, item).apply { setOnClickListener {} }.shown()
        // At row 4 with bounds 1 to 50, switching the level on from 0 stores the maximum, "50".
        dialog.contentView.tap(R.id.sw_open_lum)
        dialog.contentView.tap(R.id.tv_ok)
        assertEquals("50", item.editValue)
    }

    @Test
    fun userPasswordDialogHandsOnTheChangedPassword() {
        var got: Triple<Int, String?, String?>? = null
        UserPasswordDialog(act).apply { setListener { type, old, new -> got = Triple(type, old, new) } }.shown().contentView.tap(R.id.tv_change_pw)
        // tv_change_pw opens a second popup; filling its old and new fields and tapping OK reaches
        // the listener with type 1.
        topWindow().apply { type(R.id.et_old_pw, "1234"); type(R.id.et_new_pw, "5678"); tap(R.id.tv_ok) }
        assertEquals(Triple(1, "1234", "5678"), got)
    }
}

/** The first-run consent (SplashActivity): the App's own text, the two links, Agree. */
@RunWith(RobolectricTestRunner::class)
class PrivacyAgreementDialogTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer() // App.onCreate fetches the language list
    }

    private val act = themedActivity()

    @Test
    fun linksOpenPrivacyThenUserAgreement() {
        val text = PrivacyAgreementDialog(act).shown().contentView.findViewById<TextView>(R.id.tv_content)
        val spanned = text.text as Spanned
        // Sorting by span start puts the links in reading order; nextStartedActivity removes each
        // intent from the queue, so every iteration checks the intent its own span just started.
        val opened = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy(spanned::getSpanStart).map {
            it.onClick(text)
            val intent = shadowOf(act).nextStartedActivity
            assertEquals(AgreementActivity::class.java.name, intent.component!!.className)
            spanned.subSequence(spanned.getSpanStart(it), spanned.getSpanEnd(it)).toString() to intent.getBooleanExtra("isUserAgreement", false)
        }
        // The privacy link comes first and carries isUserAgreement false, while the user link
        // carries true.
        assertEquals(listOf("《Privacy Agreement》" to false, "《User Agreement》" to true), opened)
    }

    @Test
    fun agreeHandsOnAndCloses() {
        var agreed = false
        val dialog = PrivacyAgreementDialog(act).apply { setListener { agreed = true } }.shown()
        dialog.contentView.tap(R.id.tv_agree)
        assertTrue(agreed)
        // Agree both reaches the listener and dismisses the dialog.
        assertFalse(dialog.isShowing)
    }
}
