/*
 * Gives the touch-panel screen tests their common setup. Before each test a TouchPanel is built
 * with the product bytes, key layout 1 and two key records, Hall at position 0 and Stairs at
 * position 9. Tests register it and start Dali2KeyActivity through read(). Helpers write and read
 * the panel's memory, build an encrypted local config from the plain one for a chosen product,
 * advance the main looper until a condition holds, and tap entries in popups and in the menu.
 */
package com.dallatro.easysetnew.ui.dali

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.utils.DesUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ble.StandInRadio
import standin.ble.TouchPanel

/**
 * What the touch-panel screen tests share: a stand-in panel (product 28-14-001-01-001: layout
 * at 16, keys at 64), Dali2KeyActivity started as DaliActivity starts it (mac, name), and
 * driving its popups.
 */
abstract class TouchPanelScreens {

    companion object {
        /**
         * MAC is the panel's address and the "mac" extra that start() passes; PID names the plain
         * config read by localConfig.
         */
        const val MAC = "C4:7F:51:00:20:01"
        const val PID = "28-14-001-01-001"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    protected val app = RuntimeEnvironment.getApplication() as App
    protected lateinit var panel: TouchPanel

    @Before
    fun radio() {
        // Resets utilcode and the radio before building the panel, so a screen from an earlier
        // test can't see this test's panel or toasts.
        StandIns.freshUtilcode()
        StandIns.emptyRadio()
        // ACCESS_FINE_LOCATION is granted here along with the Bluetooth scan and connect
        // permissions.
        StandIns.bluetoothOn(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION))
        panel = TouchPanel("Panel", MAC, 0x0E1C)
        byteArrayOf(28, 14, 1, 0, 1, 1, 0).copyInto(panel.memory, 2)
        panel.memory[16] = 1 // key layout 1
        // Position 0 starts at offset 64 and position 9 at 64 + 9 * 21 = 253.
        key(0, "Hall", 5)
        key(9, "Stairs", 57)
    }

    @After
    fun close() = StandIns.closeStartedScreens()

    /** A key record at [keys] + pos * 21: set, name (18), picture number (u16 LE). */
    protected fun key(pos: Int, name: String, img: Int, keys: Int = 64) {
        // For pos 9 the record starts at 253, the name fills 254 to 271 and the picture number
        // sits at 272 and 273.
        val at = keys + pos * 21
        panel.memory[at] = 1
        // Names must fit in 18 bytes, or the copy runs on into the picture number.
        name.toByteArray().copyInto(panel.memory, at + 1)
        // Stored low byte first: 57 becomes 57, 0, and 300 would become 0x2C, 0x01.
        panel.memory[at + 19] = img.toByte()
        panel.memory[at + 20] = (img shr 8).toByte()
    }

    /**
     * Returns the record's full 21 bytes for comparing against what the screen wrote.
     */
    protected fun record(pos: Int) = panel.memory.copyOfRange(64 + pos * 21, 64 + pos * 21 + 21)

    /**
     * Masking with 0xFF turns each byte into 0 to 255, so a stored 0xFE reads as 254, not -2.
     */
    protected fun mem(at: Int, n: Int) = panel.memory.copyOfRange(at, at + n).map { it.toInt() and 0xFF }

    /**
     * The config <pid>.json as the server sends it (Base64 of DES with the screen's key), made
     * from the plain config after [edit], left where the screen looks for a local copy.
     */
    protected fun localConfig(pid: String, edit: (JsonObject) -> Unit): File {
        // Always starts from the plain config of PID; [pid] only names the file written, so a test
        // can save PID's pages under another product's name.
        val json = JsonParser.parseString(File("stubs/server-files/plain/$PID.json").readText()).asJsonObject
        edit(json)
        // The file goes into app-specific external storage under "export-json", the place the
        // screen checks for a local copy.
        val file = File(app.getExternalFilesDir("export-json"), "$pid.json")
        file.writeText(DesUtil.encrypt(json.toString(), "PLACEHOLDER_KEY".toByteArray()))
        return file
    }

    /**
     * first throws NoSuchElementException when the config has no page with that FunctionId.
     */
    protected fun page(json: JsonObject, id: Int): JsonObject =
        json.getAsJsonArray("SupportPages").map { it.asJsonObject }.first { it.get("FunctionId").asInt == id }

    /** Sets an address of the address page (65288): 3 layout, 5 keys, 7 air, 9 work mode. */
    protected fun address(json: JsonObject, offset: Int, value: Int) =
        page(json, 65288).getAsJsonArray("ParameterItems").map { it.asJsonObject }
            .first { it.get("Offset").asInt == offset }.addProperty("CurrentValue", value.toString())

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper with its clock, giving background threads time, until done. */
    protected fun until(timeoutMs: Long = 60_000, done: () -> Boolean): Boolean {
        var left = timeoutMs
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(5)
            left -= 100
        }
        return false
    }

    /**
     * Only starts the screen; registering the panel is left to the caller, so a test can start it
     * with no panel on the radio.
     */
    protected fun start(): Dali2KeyActivity = StandIns.startScreen(Dali2KeyActivity::class.java,
        Intent(app, Dali2KeyActivity::class.java).putExtra("name", "Panel").putExtra("mac", MAC))

    /** Starts the screen on the panel and waits for the keys. */
    protected fun read(): Dali2KeyActivity {
        StandInRadio.register(panel)
        val a = start()
        // The view pager becomes visible once the keys have been read, which is why read() waits
        // on it.
        assertTrue(until { a.binding.viewpager.visibility == View.VISIBLE })
        return a
    }

    /** The content of the popup shown last. */
    protected fun popup(): View = StandIns.latestPopupContent()

    protected fun View.click(id: Int) {
        // Each click is followed by an idle, so the popup or toast it causes is in place before
        // the next step.
        findViewById<View>(id).performClick()
        idle()
    }

    protected fun View.type(id: Int, text: String) {
        // Sets the text with no idle after it, unlike click.
        findViewById<TextView>(id).text = text
    }

    protected fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Row [pos] of the RecyclerView [id] inside [root], laid out. */
    protected fun row(root: View, id: Int, pos: Int): View =
        StandIns.listRow(root.findViewById<RecyclerView>(id), pos, height = 20000)

    /** Opens the screen's menu (ivImport) and taps an entry. */
    protected fun menu(a: Dali2KeyActivity, id: Int) {
        // ivImport opens a popup menu, and the entry is tapped inside the latest popup's content.
        a.binding.ivImport.performClick()
        popup().click(id)
    }

    protected fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    /**
     * Waits up to the default timeout for the update_success toast and returns whether it showed.
     */
    protected fun updated() = until { StandIns.toasted(str(R.string.update_success)) }
}
