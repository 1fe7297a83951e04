/*
 * Drives DaliDevListActivity under Robolectric against a TouchPanel gateway registered with
 * StandInRadio. Each test starts from a fresh radio, utilcode state and Bluetooth grant, with a
 * gateway holding two items. The test then registers the gateway, or leaves it out, opens the
 * screen and advances the main looper clock so that the scan, connection and list read finish.
 * Results are checked in three places: the gateway's gatewayDevices, the screen's rows and toasts,
 * and the list the screen saves in SPUtils under a key ending in the MAC. The add path runs
 * through a second screen, DaliSetActivity, which the test starts from the intent the list screen
 * records.
 */
package com.dallatro.easysetnew.ui.dali

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.king.camera.scan.CameraScan
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.ble.StandInRadio
import standin.ble.TouchPanel

/**
 * DaliDevListActivity (started by nothing; extras mac and name) against a stand-in gateway: the
 * DALI item list (A3/A4), delete, add through DaliSetActivity, firmware page through the QR scan.
 */
@RunWith(RobolectricTestRunner::class)
class DaliDevListActivityTest {

    companion object {
        /**
         * The same MAC goes into the gateway, the screen's "mac" extra and the SPUtils key read by
         * saved().
         */
        const val MAC = "C4:7F:51:00:30:01"

        /**
         * Runs once for the class, before any test opens a screen.
         */
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var gateway: TouchPanel

    @Before
    fun radio() {
        // Clears the radio and utilcode state before the gateway is built, so the lists, saved
        // values and toasts of one test don't carry into the next.
        StandIns.emptyRadio()
        StandIns.freshUtilcode()
        StandIns.bluetoothOn(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT))
        // Built fresh for every test but not registered here, so aGatewayNotFoundClosesTheScreen
        // can leave it off the radio.
        gateway = TouchPanel("Gateway", MAC, 0x0E1C)
        // showsTheGatewaysList expects Hall to show as a dimming lamp at device address 3, and
        // Stairs as group address 1.
        gateway.gatewayDevices.add(TouchPanel.GatewayDevice(0, 2, 0, 3, 0, "Hall"))
        gateway.gatewayDevices.add(TouchPanel.GatewayDevice(1, 3, 0, 1, 0, "Stairs"))
    }

    @After
    fun close() = StandIns.closeStartedScreens()

    /**
     * idleFor moves the main looper's virtual clock forward and runs every task due in that span;
     * idle(0) runs only the tasks that are due now.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts the list screen for the gateway and lets it connect and read the list. */
    private fun open(): DaliDevListActivity {
        // Three virtual seconds cover the scan, the connection and the reply that fills rvView.
        val a = StandIns.startScreen(DaliDevListActivity::class.java,
            Intent(app, DaliDevListActivity::class.java).putExtra("mac", MAC).putExtra("name", "Gateway"))
        idle(3)
        return a
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Taps a view in the newest popup. */
    private fun popupTap(id: Int) {
        // first throws NoSuchElementException when no popup view has that id, so a missing confirm
        // dialog fails the test at this step.
        StandIns.popupWindowViews().first { it.id == id }.performClick()
        idle(0)
    }

    /**
     * The screen keeps its own copy of the list here, and the delete and add tests check that this
     * copy follows the gateway.
     */
    private fun saved() = SPUtils.getInstance().getString("key_dali_touch_panel_dev_list_$MAC")

    @Test
    fun showsTheGatewaysList() {
        // The gateway must be registered before open(), or the scan finds nothing.
        StandInRadio.register(gateway)
        val rows = StandIns.listRows(open().binding.rvView)
        // Rows come back in gatewayDevices order, so row 0 is Hall and row 1 is Stairs.
        assertEquals(listOf("Hall", "Stairs"), rows.map { text(it, R.id.tv_name) })
        assertEquals(app.getString(R.string.dimming_lamp), text(rows[0], R.id.tv_dev_type))
        assertEquals(app.getString(R.string.dev_address_num, 3), text(rows[0], R.id.tv_address))
        assertEquals(app.getString(R.string.group_address_num, 1), text(rows[1], R.id.tv_address))
    }

    @Test
    fun deletesAnItem() {
        StandInRadio.register(gateway)
        val a = open()
        StandIns.listRows(a.binding.rvView)[0].findViewById<View>(R.id.iv_delete).performClick()
        // The delete icon only asks for confirmation; tv_ok in the popup sends the delete.
        popupTap(R.id.tv_ok)
        // One virtual second lets the command reach the gateway and the reply come back before
        // anything is checked.
        idle(1)
        assertEquals(listOf("Stairs"), gateway.gatewayDevices.map { it.name })
        assertTrue(StandIns.toasted(app.getString(R.string.delete_success)))
        assertEquals(listOf("Stairs"), StandIns.listRows(a.binding.rvView).map { text(it, R.id.tv_name) })
        assertTrue(saved().contains("Stairs") && !saved().contains("Hall"))
    }

    @Test
    fun addsAnItemThroughTheAddScreen() {
        StandInRadio.register(gateway)
        val a = open()
        // nextStartedActivity takes the intent Robolectric recorded without launching it, so the
        // add screen is started by hand from that intent.
        a.binding.tvOk.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(DaliSetActivity::class.java.name, started.component!!.className)
        // The add screen gets the gateway as a BleDevice parcelable under "ble", not as the mac
        // and name strings the list screen got.
        assertEquals(MAC, started.getParcelableExtra<BleDevice>("ble")!!.mac)
        val set = StandIns.startScreen(DaliSetActivity::class.java, started)

        set.binding.tvAdd.performClick()
        val row = StandIns.listRows(set.binding.rvView)[0]
        row.findViewById<TextView>(R.id.et_name).apply { requestFocus(); text = "Office" }
        pick(row, R.id.cl_dev_type, 1) // dimmable lamp (kind 2)
        pick(row, R.id.cl_dev_address, 7) // address 7
        set.binding.tvOk.performClick()
        idle(1)

        val added = gateway.gatewayDevices.last()
        // Picker position 1 gives kind 2 and position 7 gives address 7, so the row reaches the
        // gateway as ("Office", 0, 2, 7).
        assertEquals(listOf("Office", 0, 2, 7), listOf(added.name, added.addType, added.type, added.addressId))
        assertTrue(StandIns.toasted(app.getString(R.string.add_success)))
        // On success the add screen finishes itself, and the list screen shows the new item
        // appended after the two it read.
        assertTrue(set.isFinishing)
        assertEquals(listOf("Hall", "Stairs", "Office"), StandIns.listRows(a.binding.rvView).map { text(it, R.id.tv_name) })
        assertTrue(saved().contains("Office"))
    }

    @Test
    fun whenTheSecondAddIsRefusedOnlyThatRowStaysToAdd() {
        // Two items are stored already, so a limit of three leaves room for the first new row and
        // the gateway refuses the second.
        gateway.maxGatewayDevices = 3
        StandInRadio.register(gateway)
        val a = open()
        a.binding.tvOk.performClick()
        val set = StandIns.startScreen(DaliSetActivity::class.java, shadowOf(a).nextStartedActivity)
        set.binding.tvAdd.performClick()
        // tvAdd and tvAddGroup each add one row; the loop gives both rows the same type and
        // address.
        set.binding.tvAddGroup.performClick()
        listOf("Office", "Upstairs").forEachIndexed { i, name ->
            val row = StandIns.listRows(set.binding.rvView)[i]
            row.findViewById<TextView>(R.id.et_name).apply { requestFocus(); text = name }
            pick(row, R.id.cl_dev_type, 1)
            pick(row, R.id.cl_dev_address, 7)
        }
        set.binding.tvOk.performClick()
        idle(1)
        assertEquals(listOf("Hall", "Stairs", "Office"), gateway.gatewayDevices.map { it.name })
        assertTrue(StandIns.toasted(app.getString(R.string.add_fail)))
        // The accepted row leaves the add screen and only Upstairs stays, ready to be sent again.
        assertEquals(listOf("Upstairs"), StandIns.listRows(set.binding.rvView).map { text(it, R.id.et_name) })
    }

    /** Opens the row's picker and picks the option at [position]. */
    private fun pick(row: View, id: Int, position: Int) {
        // Tapping the row's field opens an OptionPicker, and ShadowDialog.getLatestDialog returns
        // the dialog opened last.
        row.findViewById<View>(id).performClick()
        val picker = ShadowDialog.getLatestDialog() as OptionPicker
        // Setting the wheel's value and tapping ok confirms the option as if the user had scrolled
        // to it.
        picker.wheelView.value = position
        picker.okView.performClick()
    }

    @Test
    fun aDeleteTheGatewayRefusesEndsInDeleteFailed() {
        StandInRadio.register(gateway)
        val a = open()
        // The screen still shows two rows, so deleting row 0 asks the gateway for an item it no
        // longer has.
        gateway.gatewayDevices.removeAt(0) // gone from the gateway since the list was read
        StandIns.listRows(a.binding.rvView)[0].findViewById<View>(R.id.iv_delete).performClick()
        popupTap(R.id.tv_ok)
        idle(1)
        assertTrue(StandIns.toasted(app.getString(R.string.delete_fail)))
        // After the refusal both rows stay on the screen.
        assertEquals(2, a.binding.rvView.adapter!!.itemCount)
    }

    @Test
    fun aDeleteAfterTheGatewayLeftEndsInTheConnectFailure() {
        StandInRadio.register(gateway)
        val a = open()
        // Taking the gateway off the radio after the read and idling one second drops the link, so
        // the delete has to connect again.
        StandInRadio.unregister(MAC)
        idle(1)
        StandIns.listRows(a.binding.rvView)[0].findViewById<View>(R.id.iv_delete).performClick()
        popupTap(R.id.tv_ok)
        // Sixty virtual seconds let the reconnect run out and report ble_connect_fail; the gateway
        // never gets the command and keeps both items.
        idle(60)
        assertTrue(StandIns.toasted(app.getString(R.string.ble_connect_fail)))
        assertEquals(2, gateway.gatewayDevices.size)
    }

    @Test
    fun aGatewayNotFoundClosesTheScreen() {
        // With nothing registered, the eight seconds added to open()'s three let the scan end with
        // no_found_dev, and the screen closes itself.
        val a = open()
        idle(8)
        assertTrue(StandIns.toasted(app.getString(R.string.no_found_dev)))
        assertTrue(a.isFinishing)
    }

    @Test
    fun aScannedFirmwareLinkOpensTheWebPage() {
        StandInRadio.register(gateway)
        val a = open()
        // tvUpdate asks for confirmation first; tv_ok then starts QRCodeScanActivity for a result.
        a.binding.tvUpdate.performClick()
        popupTap(R.id.tv_ok)
        val scan = shadowOf(a).nextStartedActivity
        assertEquals(QRCodeScanActivity::class.java.name, scan.component!!.className)
        // receiveResult hands back the scanned text under CameraScan.SCAN_RESULT, the key
        // QRCodeScanActivity uses for its result.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra(CameraScan.SCAN_RESULT, "http://soft.vendor.example/firmware"))
        val web = shadowOf(a).nextStartedActivity
        // The screen opens EasyWebActivity and passes the scanned text through unchanged as its
        // "url" extra.
        assertEquals(EasyWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://soft.vendor.example/firmware", web.getStringExtra("url"))
    }
}
