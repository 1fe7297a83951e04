/*
 * Exercises DaliActivity for one device category at a time, with its devices kept as JSON in the
 * SPUtils key KEY. That list holds every category's devices, and the screen shows only those whose
 * type belongs to the category. Each test resets the radio and the utilcode statics, turns on
 * Bluetooth and location, and saves the devices before the screen starts. Adding goes through the
 * scan screen the category starts, and its result is handed back by hand. Opening a device starts
 * the screen that matches its devType, and the language tests check the files the screen downloads
 * or decrypts.
 */
package com.dallatro.easysetnew.ui.dali

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.DaliDevBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.ui.BleActivity
import com.dallatro.easysetnew.ui.ble.BleScanActivity
import com.dallatro.easysetnew.ui.ble.DaliConnectActivity
import com.dallatro.easysetnew.ui.ble.InfraredActivity
import com.dallatro.easysetnew.utils.DesUtil
import com.google.gson.reflect.TypeToken
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ble.DaliWirelessNode
import standin.ble.StandInRadio
import standin.ble.TouchPanel

/**
 * DaliActivity as BleHomeActivity starts it (type = category row 0-3, title): the category's saved
 * devices in SP key_dali_touch_panel_list, add through BleActivity / BleScanActivity, delete, open
 * by device type, and the language-file job against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class DaliActivityTest {

    companion object {
        /**
         * The three MACs tie the registered devices to the saved beans and to the extras the
         * screen passes on.
         */
        const val PANEL_MAC = "C4:7F:51:00:40:01"
        const val IR_MAC = "C4:7F:51:00:40:02"
        const val NODE_MAC = "C4:7F:51:00:40:03"
        const val KEY = "key_dali_touch_panel_list"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Runs before each test so no device, utilcode state or Bluetooth setting leaks in from a
     * previous test.
     */
    @Before
    fun radio() {
        StandIns.emptyRadio()
        StandIns.freshUtilcode()
        StandIns.bluetoothOn(location = true)
    }

    @After
    fun close() = StandIns.closeStartedScreens()

    /**
     * Advances the main looper's clock, which lets timed scans and delayed callbacks run without
     * real waiting.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun open(type: Int, vararg saved: DaliDevBean): DaliActivity {
        // Saves only when devices are given, so open(2) starts with no stored list at all, the
        // first-run case.
        if (saved.isNotEmpty()) SPUtils.getInstance().put(KEY, GsonUtils.toJson(saved.toList()))
        return StandIns.startScreen(DaliActivity::class.java, Intent(app, DaliActivity::class.java).putExtra("type", type).putExtra("title", "Devices"))
    }

    /**
     * Reads the full saved list across all categories, so it also shows what a category screen
     * kept of the other types.
     */
    private fun stored(): List<DaliDevBean> =
        GsonUtils.fromJson(SPUtils.getInstance().getString(KEY), object : TypeToken<ArrayList<DaliDevBean>>() {}.type)

    private fun names(a: DaliActivity) = StandIns.listRows(a.binding.rvView).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }

    /**
     * devType is the hex product type the screen sorts by: "0E1C" a panel, "1401" an infrared
     * module, "100001" a wireless node.
     */
    private fun panel() = DaliDevBean(null, PANEL_MAC, "Touch-1", "0E1C", ArrayList())
    private fun infrared() = DaliDevBean(null, IR_MAC, "IR-Module", "1401", ArrayList())
    private fun node() = DaliDevBean(null, NODE_MAC, "DALI-W", "100001", ArrayList())

    @Test
    fun addsATouchPanelFoundByBleActivityAndOpensIt() {
        StandInRadio.register(TouchPanel("Touch-1", PANEL_MAC, 0x0E1C))
        // The saved infrared module belongs to category 1, so the panel category first shows only
        // the empty row.
        val a = open(0, infrared())
        assertEquals(listOf(app.getString(R.string.empty_dev)), names(a))
        a.binding.ivAdd.performClick()
        val scan = shadowOf(a).nextStartedActivity
        assertEquals(BleActivity::class.java.name, scan.component!!.className)
        assertEquals(listOf(true, 0), listOf(scan.getBooleanExtra("isAdd", false), scan.getIntExtra("type", -1)))

        val ble = StandIns.startScreen(BleActivity::class.java, scan)
        // Eight seconds of looper time let BleActivity's scan find the registered panel.
        idle(8)
        StandIns.listRows(ble.binding.rvView)[0].findViewById<View>(R.id.tv_connect).performClick()
        idle(1)
        // The scan screen's result is delivered to DaliActivity by hand, as the system would when
        // it finishes.
        shadowOf(a).receiveResult(scan, shadowOf(ble).resultCode, shadowOf(ble).resultIntent)

        assertEquals(listOf("Touch-1"), names(a))
        // The new panel is added after the infrared module already saved, and the other category's
        // device stays.
        assertEquals(listOf("1401", "0E1C"), stored().map { it.devType })
        val next = shadowOf(a).nextStartedActivity
        // Adding a panel also opens it straight away with its MAC and name.
        assertEquals(Dali2KeyActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(PANEL_MAC, "Touch-1"), listOf(next.getStringExtra("mac"), next.getStringExtra("name")))
    }

    @Test
    fun addsADaliWirelessNodeFoundByBleScanActivity() {
        StandInRadio.register(DaliWirelessNode("DALI-W", NODE_MAC))
        // The saved panel is in another category, so afterwards the stored list holds both devices
        // in order.
        val a = open(2, panel())
        a.binding.ivAdd.performClick()
        val scan = shadowOf(a).nextStartedActivity
        assertEquals(BleScanActivity::class.java.name, scan.component!!.className)
        assertEquals(listOf(true, 2), listOf(scan.getBooleanExtra("isAdd", false), scan.getIntExtra("type", -1)))

        val nodes = StandIns.startScreen(BleScanActivity::class.java, scan)
        idle(10)
        StandIns.listRows(nodes.binding.rvView)[0].findViewById<View>(R.id.tv_connect).performClick()
        shadowOf(a).receiveResult(scan, shadowOf(nodes).resultCode, shadowOf(nodes).resultIntent)

        assertEquals(listOf("DALI-W"), names(a))
        assertEquals(listOf(PANEL_MAC to "0E1C", NODE_MAC to "100001"), stored().map { it.mac to it.devType })
    }

    @Test
    fun deletingADeviceKeepsTheOtherCategories() {
        val a = open(1, panel(), infrared(), node())
        // Category 1 shows only the infrared module of the three saved, so row 0 is that device.
        StandIns.listRows(a.binding.rvView)[0].findViewById<View>(R.id.iv_delete).performClick()
        StandIns.popupWindowViews().first { it.id == R.id.tv_ok }.performClick()
        // Running the pending looper work lets the list and the saved JSON update after the
        // confirmation.
        idle(0)
        assertEquals(listOf(app.getString(R.string.empty_dev)), names(a))
        assertEquals(listOf(PANEL_MAC, NODE_MAC), stored().map { it.mac })
    }

    @Test
    fun opensAnInfraredModule() {
        val a = open(1, panel(), infrared())
        StandIns.listRows(a.binding.rvView)[0].performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(InfraredActivity::class.java.name, next.component!!.className)
        // The expected pid "0114" is the saved devType "1401" with its two byte pairs swapped.
        assertEquals(listOf(IR_MAC, "IR-Module", "0114"),
            listOf(next.getStringExtra("mac"), next.getStringExtra("name"), next.getStringExtra("pid")))
    }

    @Test
    fun opensADaliWirelessNodeWithTheSavedLanguageFile() {
        // The language list names a function-text file for the app's language (English); it was
        // downloaded before (Base64 of DES with the key this screen decrypts with).
        StandIns.saveLanguageList()
        // The file's content is the Dutch text, although it is saved under the English file name
        // the screen looks for, so the text checked below can only have come from this file.
        val plain = File("stubs/server-files/plain/functions-nl.json").readText()
        File(app.getExternalFilesDir(""), "easyset_language_file_en.json").writeText(DesUtil.encrypt(plain, "YOUR_KEY".toByteArray()))
        val a = open(2, panel(), node())
        // One second lets the screen load the language list and file before the row is tapped.
        idle(1)
        StandIns.listRows(a.binding.rvView)[0].performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(DaliConnectActivity::class.java.name, next.component!!.className)
        assertEquals(listOf(NODE_MAC, "DALI-W"), listOf(next.getStringExtra("mac"), next.getStringExtra("name")))
        val language = next.getParcelableExtra<PowerBean>("language")!!
        // FunctionId 0x300's localized name in the parcel proves the decrypted file was passed on.
        assertEquals("Uitgangsstroom(AOC)", language.SupportPages.first { it.FunctionId == 0x300 }.Others_FunctionName)
    }

    @Test
    fun theLanguageFilesComeFromTheServer() {
        // First run: no list yet -> the list version, then the list itself.
        open(2)
        // The check waits until the list's JSON, which names its function-text files with
        // "funUrl", is stored, and the check time shows the version request was made.
        assertTrue(StandIns.idleUntil { app.userMMKV!!.decodeString("LANGUAGE_LIST_JSON", "")!!.contains("funUrl") })
        assertNotEquals(0L, app.userMMKV!!.decodeLong("CHECK_language_VERSION_TIME_KEY", 0L))

        // With the list: the function-text file for the app's language.
        open(2)
        // The second screen finds the stored list and downloads the English function-text file it
        // names.
        assertTrue(StandIns.idleUntil { StandIns.servedEnglishLanguageFileSaved() })
    }

    @Test
    fun bluetoothLeftOffEndsInTheNotOpenedTip() {
        // Bluetooth is off when the row is tapped, so the screen asks the user to enable it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val a = open(1, infrared())
        StandIns.listRows(a.binding.rvView)[0].performClick()
        val enable = shadowOf(a).nextStartedActivity
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.action)
        // Cancelling the request must leave the device unopened and show the not-opened tip.
        shadowOf(a).receiveResult(enable, Activity.RESULT_CANCELED, null)
        assertTrue(StandIns.popupWindowViews().any { it is TextView && it.text.toString() == app.getString(R.string.bluetooth_not_opened) })
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }
}
