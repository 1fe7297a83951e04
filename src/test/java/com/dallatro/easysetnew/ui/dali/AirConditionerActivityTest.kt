/*
 * Drives AirConditionerActivity the way Dali2KeyActivity's menu opens it, with a `panel` whose
 * memory holds a version-2 header, an air area at 1000 and two unit records, one online and one
 * offline. Each test first reads the panel screen through the shared helpers of TouchPanelScreens,
 * then opens menu 6. Either the gateway dialog is filled in or a gateway saved in SPUtils is used.
 * The test catches the started intent and starts AirConditionerActivity from it. Results are
 * checked in panel memory, SPUtils and the list rows, after `btUpdate` has written the edits back
 * over the panel screen's connection.
 */
package com.dallatro.easysetnew.ui.dali

import android.view.View
import android.widget.CompoundButton
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * AirConditionerActivity as Dali2KeyActivity's menu 6 starts it: with the units' records (data)
 * after the gateway is configured, or without them once "no pop-up" was chosen. It has no BLE of
 * its own: its reads and writes go over EventBus through Dali2KeyActivity to the stand-in panel
 * (header version 2, air area at 1000 with two units at 1_5 and 1_6).
 */
@RunWith(RobolectricTestRunner::class)
class AirConditionerActivityTest : TouchPanelScreens() {

    /**
     * Kept between open() and the test body so that the panel screen, which carries the air
     * screen's reads and writes, stays referenced.
     */
    private lateinit var panelScreen: Dali2KeyActivity

    @Before
    fun air() {
        panel.memory[6] = 2 // version 2: product 28-14-001-02-001, air menu shown
        // The local config's address entry 7 points at 1000, the same start `panel.airAddress`
        // uses, so the app and the panel agree on where the gateway bytes and unit records begin.
        localConfig("28-14-001-02-001") { address(it, 7, 1000) }
        panel.airAddress = 1000
        // Index i is unit i: Office reports online and Store offline, which decides the status
        // text and whether the delete action is offered.
        panel.airUnitsOnline = booleanArrayOf(true, false)
        unit(0, true, "Office", 1, 5)
        unit(1, false, "Store", 1, 6)
    }

    /** A unit's record at 1006 + 21 i: on, name (18), address a, b. */
    private fun unit(i: Int, on: Boolean, name: String, a: Int, b: Int) {
        // Records follow a 6-byte gateway block at 1000 (four octets and a two-byte port), each 21
        // bytes long: unit 0 at 1006 and unit 1 at 1027.
        val at = 1006 + 21 * i
        // Zeroing the whole record first leaves the 18-byte name padded with NULs, which
        // unitName() trims back off.
        panel.memory.fill(0, at, at + 21)
        panel.memory[at] = if (on) 1 else 0
        name.toByteArray().copyInto(panel.memory, at + 1)
        panel.memory[at + 19] = a.toByte()
        panel.memory[at + 20] = b.toByte()
    }

    /**
     * Skips the on byte at 1006 + 21 i and takes the 18 name bytes, so unit 1's name is read from
     * 1028.
     */
    private fun unitName(i: Int) = String(panel.memory, 1007 + 21 * i, 18).trimEnd('\u0000')

    /** Fills the gateway dialog shown last and confirms it. */
    private fun gateway(vararg parts: String) {
        val d = popup()
        // The five parts go in order into the four octet fields and then the port field, so every
        // call must pass exactly five strings.
        listOf(R.id.et_ip, R.id.et_ip1, R.id.et_ip2, R.id.et_ip3, R.id.et_port).forEachIndexed { i, id -> d.type(id, parts[i]) }
        d.click(R.id.tv_ok)
    }

    /** Menu 6 on the panel screen; the first time the gateway is configured first. */
    private fun open(configure: Boolean = true): AirConditionerActivity {
        panelScreen = read()
        menu(panelScreen, R.id.tv_air)
        if (configure) gateway("203", "0", "113", "5", "8899")
        var intent: android.content.Intent? = null
        // Waits for the started activity and keeps its intent, because the air screen starts only
        // after the gateway write and the unit read have finished.
        assertTrue(until { shadowOf(app).nextStartedActivity?.also { intent = it } != null })
        assertEquals(AirConditionerActivity::class.java.name, intent!!.component!!.className)
        // Starting the screen from the captured intent keeps its extras, such as the "data" byte
        // array, as the panel screen sent them.
        return StandIns.startScreen(AirConditionerActivity::class.java, intent!!)
    }

    /**
     * Reads name, address text and online text from the first two rows, in the same shape as
     * shownList().
     */
    private fun shown(a: AirConditionerActivity) = (0 until 2).map { i ->
        row(a.binding.root, R.id.rv_view, i).let { listOf(text(it, R.id.tv_name), text(it, R.id.tv_address), text(it, R.id.tv_online)) }
    }

    private fun shownList() = listOf(
        listOf("Office", str(R.string.address_str, "1_5"), str(R.string.online)),
        listOf("Store", str(R.string.address_str, "1_6"), str(R.string.offline))
    )

    @Test
    fun configuringTheGatewayOpensTheUnitList() {
        val a = open()
        // Port 8899 is 0x22C3, so the two bytes after the four octets are 0x22 and then 0xC3, high
        // byte first.
        assertEquals(listOf(203, 0, 113, 5, 0x22, 0xC3), mem(1000, 6)) // port 8899 big-endian
        assertEquals("203,0,113,5,8899", SPUtils.getInstance().getString("air_ip_key"))
        // The records travel in the "data" extra only on the configure path, while the no-pop-up
        // path reads the list after the screen opens.
        assertEquals(44, a.intent.getByteArrayExtra("data")!!.size)
        assertEquals(shownList(), shown(a))
    }

    @Test
    fun withNoPopUpTheListIsReadWithTheSavedGateway() {
        SPUtils.getInstance().put("air_ip_set_key", true)
        SPUtils.getInstance().put("air_ip_key", "203,0,113,9,8899")
        val a = open(configure = false)
        // Without data in the intent the list fills in later, so the test waits for two rows
        // before it reads them.
        assertTrue(until { a.binding.rvView.adapter!!.itemCount == 2 })
        assertEquals(listOf(203, 0, 113, 9), mem(1000, 4))
        assertEquals(shownList(), shown(a))
    }

    @Test
    fun togglesAndRenamesAUnitThenUpdates() {
        val a = open()
        // The switch on Office's row turns it off, which shows up after the update as 0 in the on
        // byte at 1006.
        row(a.binding.root, R.id.rv_view, 0).findViewById<CompoundButton>(R.id.sc_open).performClick()
        row(a.binding.root, R.id.rv_view, 1).performClick()
        popup().apply { type(R.id.et_name, "Archive") }.click(R.id.tv_ok)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        assertEquals(0, mem(1006, 1)[0])
        assertEquals("Office", unitName(0))
        assertEquals("Archive", unitName(1))
        // Store's address bytes sit at 1006 + 21 + 19 = 1046 and must stay 1, 6 through the
        // rename.
        assertEquals(listOf(1, 6), mem(1006 + 21 + 19, 2))
    }

    @Test
    fun aRecycledRowDoesNotSwitchTheUnitItShowedBefore() {
        val a = open()
        // Laying out row 0 first makes sure its view holder exists before it is rebound.
        row(a.binding.root, R.id.rv_view, 0)
        val holder = a.binding.rvView.findViewHolderForAdapterPosition(0) as BaseViewHolder
        (a.binding.rvView.adapter as AirConditionerAdapter).onBindViewHolder(holder, 1) // Office's row now shows Store
        row(a.binding.root, R.id.rv_view, 1).findViewById<CompoundButton>(R.id.sc_open).performClick()
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        assertEquals(listOf(1, 1), listOf(mem(1006, 1)[0], mem(1027, 1)[0])) // Office still on, Store on
    }

    @Test
    fun deletesAnOfflineUnitThenUpdates() {
        val a = open()
        row(a.binding.root, R.id.rv_view, 0).performClick()
        // Office is online, so its dialog hides the delete action; only the offline Store row can
        // be deleted.
        assertEquals(View.GONE, popup().findViewById<View>(R.id.tv_delete).visibility) // online
        row(a.binding.root, R.id.rv_view, 1).performClick()
        // Delete asks for a confirmation in a second popup, which tv_ok below accepts.
        popup().click(R.id.tv_delete)
        popup().click(R.id.tv_ok)
        assertEquals(1, a.binding.rvView.adapter!!.itemCount)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        assertEquals("Office", unitName(0))
    }

    @Test
    fun reconfiguresTheGatewayFromTheList() {
        val a = open()
        // The panel's unit 0 changes before the re-import, so seeing "Lab" proves the list was
        // read again rather than kept.
        unit(0, true, "Lab", 2, 1)
        a.binding.ivImport.performClick()
        gateway("198", "51", "100", "7", "8080")
        assertTrue(until { text(row(a.binding.root, R.id.rv_view, 0), R.id.tv_name) == "Lab" })
        // Port 8080 is 0x1F90, written as 0x1F and then 0x90.
        assertEquals(listOf(198, 51, 100, 7, 0x1F, 0x90), mem(1000, 6))
        assertEquals("198,51,100,7,8080", SPUtils.getInstance().getString("air_ip_key"))
    }

    @Test
    fun aGatewayThatDoesNotAnswerAsksForItAgain() {
        SPUtils.getInstance().put("air_ip_set_key", true)
        SPUtils.getInstance().put("air_ip_key", "203,0,113,9,8899")
        // The saved gateway is used without a dialog, but the panel does not confirm it, so the
        // screen must fall back to asking.
        panel.airGatewayAnswers = false
        open(configure = false)
        assertTrue(until { StandIns.toasted(str(R.string.config_fail_ip)) })
        assertTrue(shadowOf(app).latestPopupWindow.isShowing) // the gateway dialog again
        assertNotNull(popup().findViewById<View>(R.id.et_port))
    }

    @Test
    fun aPanelThatReportsNoUnitsTimesOut() {
        // With no air area the gateway write completes but no unit list follows; the panel screen
        // gives up with config_fail_ip1 and never starts the air screen.
        panel.airAddress = -1 // it stores the gateway but never reports units
        panelScreen = read()
        menu(panelScreen, R.id.tv_air)
        gateway("203", "0", "113", "5", "8899")
        assertTrue(until { StandIns.toasted(str(R.string.config_fail_ip1)) })
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
