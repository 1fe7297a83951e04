/*
 * Tests DaliProgramActivity under Robolectric against a DaliWirelessNode whose memory each test
 * lays out with fill and block. In that layout the product id is at 2, the password at 11, a
 * four-byte-per-entry registry at 0x10, and value blocks with a trailing checksum at 0x20, 0x24
 * and 0x28. read registers the node, starts the screen with DaliConnectActivity's extras and waits
 * until mFunctionList is filled. Edits, selection and password dialogs then drive a write, whose
 * result is checked through mem and node.finishCount. close lets the 13 s scan run out before
 * tearing the activity down, so one test's scan does not meet the next test's radio.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.ui.AocActivity
import com.dallatro.easysetnew.ui.FunctionInfoActivity
import com.dallatro.easysetnew.utils.DesUtil
import com.google.gson.Gson
import java.io.File
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ble.DaliWirelessNode
import standin.ble.Peripheral
import standin.ble.StandInRadio

/**
 * DaliProgramActivity as DaliConnectActivity starts it (mac, name, jsonName, data{item, language}),
 * against a stand-in DALI wireless node (product 28-12-013-01-001): read, show, edit, write.
 */
@RunWith(RobolectricTestRunner::class)
class DaliProgramActivityTest {

    /**
     * PID in decimal parts matches the product id bytes 28, 12, 13, 0, 1, 1, 0 that fill puts at
     * offset 2.
     */
    companion object {
        const val MAC = "C4:7F:51:00:12:34"
        const val PID = "28-12-013-01-001"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * Rebuilt in every radio(), so memory changes made by one test never reach another.
     */
    private lateinit var node: DaliWirelessNode
    /**
     * Nullable so close() does nothing when a test failed before starting the screen.
     */
    private var controller: ActivityController<DaliProgramActivity>? = null

    @Before
    fun radio() {
        // Removes devices registered by earlier tests before a fresh node is made.
        StandInRadio.clear()
        // The typed password is held in static App fields; clearing them makes every test that
        // sets a password be asked for it again.
        App.mIsInputPw = false
        App.mUserInputPw = null
        StandIns.bluetoothOn(location = true)
        node = DaliWirelessNode("DALI-W", MAC)
        fill(node.memory)
    }

    @After
    fun close() {
        // Leaving the screen; the library's 13 s scan runs out before the next test scans again.
        controller?.get()?.finish()
        // Idles 14 s first so the 13 s scan has ended before destroy; the reason is in the comment
        // above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14))
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Product id, password, registry {0x300 @0x20, 0x900 @0x24, 0x100 @0x28} and the three blocks. */
    private fun fill(m: ByteArray, current: Int = 800, password: Int = 0xFFFFFF) {
        byteArrayOf(28, 12, 13, 0, 1, 1, 0).copyInto(m, 2)
        // Big-endian over three bytes: the default 0xFFFFFF gives FF FF FF, and 123456 = 0x01E240
        // gives 01 E2 40.
        byteArrayOf((password shr 16).toByte(), (password shr 8).toByte(), password.toByte()).copyInto(m, 11)
        // Each entry is function id high byte, low byte, block address, 0. For example, 00 03 20
        // 00 registers 0x300 at 0x20.
        intArrayOf(0x00, 0x03, 0x20, 0x00, 0x00, 0x09, 0x24, 0x00, 0x00, 0x01, 0x28, 0x00)
            .forEachIndexed { i, b -> m[0x10 + i] = b.toByte() }
        // 800 mA is 0x0320, so low byte 0x20 and high byte 0x03; the checksum is 1 + 0x20 + 3 =
        // 0x24.
        block(m, 0x20, 1, current and 0xFF, current shr 8) // enable, output current (mA)
        block(m, 0x24, 10, 0) // soft start 1.0 s
        block(m, 0x28, 1) // dimming mode 1-10V
    }

    /** The bytes (little-endian values) and the checksum byte after them. */
    private fun block(m: ByteArray, at: Int, vararg b: Int) {
        b.forEachIndexed { i, v -> m[at + i] = v.toByte() }
        // Checksum is the low byte of the sum of the values: 10 gives 10, and a sum of 300 wraps
        // to 44.
        m[at + b.size] = b.sum().toByte()
    }

    /**
     * Masks with 0xFF so bytes compare as 0..255; 0xFB is 251 here, not -5.
     */
    private fun mem(at: Int, n: Int) = node.memory.copyOfRange(at, at + n).map { it.toInt() and 0xFF }

    /** Starts the screen with DaliConnectActivity's extras and waits for the function list. */
    private fun read(data: Bundle = Bundle(), jsonName: String? = null): DaliProgramActivity {
        // Registered before start so the screen's scan can find the node. The 20_000 limit
        // replaces idleUntil's default because the read includes the config download.
        StandInRadio.register(node)
        val a = start(data, jsonName)
        assertTrue(StandIns.idleUntil(20_000) { a.mFunctionList.isNotEmpty() })
        return a
    }

    /**
     * Registers nothing, so tests can start the screen with no device or with another peripheral.
     * setup() takes the activity through create, start and resume.
     */
    private fun start(data: Bundle = Bundle(), jsonName: String? = null): DaliProgramActivity {
        val intent = Intent(app, DaliProgramActivity::class.java)
            .putExtra("jsonName", jsonName).putExtra("data", data)
            .putExtra("name", "DALI-W").putExtra("mac", MAC)
        controller = Robolectric.buildActivity(DaliProgramActivity::class.java, intent).setup()
        return controller!!.get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The latest popup's view with this id. */
    private fun popupView(id: Int): View = StandIns.latestPopupContent().findViewById(id)

    private fun clickPopup(id: Int) {
        popupView(id).performClick()
        idle()
    }

    /**
     * first throws if the id is not in the list, which fails the test.
     */
    private fun bean(a: DaliProgramActivity, id: Int) = a.mFunctionList.first { it.FunctionId == id }

    /** The list row of the function with this id, laid out. */
    private fun row(a: DaliProgramActivity, id: Int): View =
        StandIns.listRow(a.binding.rvView, a.mFunctionList.indexOf(bean(a, id)))

    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    /** DaliConnectActivity's data bundle after an import: the config and the language. */
    private fun passedIn(language: String? = null) = Bundle().apply {
        putParcelable("item", StandIns.plainConfig("$PID.json"))
        language?.let { putParcelable("language", StandIns.plainConfig(it)) }
    }

    private fun rowText(a: DaliProgramActivity, id: Int, view: Int) =
        row(a, id).findViewById<TextView>(view).text.toString()

    /** The screen's write button, then the write dialog's. */
    private fun write(a: DaliProgramActivity) {
        a.binding.tvWrite.performClick()
        clickPopup(R.id.tv_write)
    }

    /** Types the digits on the password dialog's keypad. */
    private fun typePassword(digits: String) {
        // Subtracting '0' turns the digit character into an index 0..9 into
        // PASSWORD_KEYPAD_DIGITS; '6' gives index 6.
        digits.forEach { clickPopup(StandIns.PASSWORD_KEYPAD_DIGITS[it - '0']) }
    }

    /**
     * Exactly one finish: a write that finishes twice fails this too.
     */
    private fun finished() = StandIns.idleUntil { node.finishCount == 1 }

    @Test
    fun readsTheNodeWithTheConfigFromTheServer() {
        val a = read()
        // product id -> two-step download of <pid>.json -> registry -> memory: values from the node
        assertTrue(File(app.getExternalFilesDir(""), "$PID.json").isFile)
        assertEquals(listOf(0x300, 0x900, 0x100), a.mFunctionList.map { it.FunctionId })
        assertEquals("800", bean(a, 0x300).ParameterItems[1].CurrentValue)
        assertEquals("1", bean(a, 0x900).ParameterItems[0].CurrentValue)
        assertEquals("1", bean(a, 0x100).ParameterItems[0].CurrentValue)
        assertEquals("Output current(AOC)", rowText(a, 0x300, R.id.tv_name))
        // tv_right is gone for an unmodified row with a valid checksum; other tests show it
        // holding modify or verify_error.
        assertEquals(View.GONE, row(a, 0x300).findViewById<View>(R.id.tv_right).visibility)
    }

    @Test
    fun readsTheNodeWithTheConfigAndLanguagePassedIn() {
        val a = read(passedIn("functions-nl.json"), PID)
        // With jsonName and item passed in, nothing is downloaded, and the name shown comes from
        // the passed language.
        assertFalse(File(app.getExternalFilesDir(""), "$PID.json").exists())
        assertEquals("800", bean(a, 0x300).ParameterItems[1].CurrentValue)
        assertEquals("Uitgangsstroom(AOC)", rowText(a, 0x300, R.id.tv_name))
    }

    @Test
    fun anotherProductThanThePassedInConfigClosesTheScreen() {
        StandInRadio.register(node)
        // The node reports -001 while jsonName says -002, so the screen finishes with error_tip4.
        val a = start(passedIn(), "28-12-013-01-002")
        assertTrue(StandIns.idleUntil { a.isFinishing })
        assertTrue(StandIns.toasted(str(R.string.error_tip4)))
    }

    @Test
    fun theEditorsResultIsWrittenToTheNode() {
        val a = read()
        row(a, 0x300).performClick()
        assertEquals(AocActivity::class.java.name, shadowOf(a).nextStartedActivityForResult.intent.component!!.className)
        row(a, 0x900).performClick()
        val started = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(FunctionInfoActivity::class.java.name, started.component!!.className)
        val data = started.getBundleExtra("data")!!
        assertTrue(data.getBoolean("bleProgram"))
        assertEquals(PID, started.getStringExtra("pId"))
        val item = data.getParcelable("item", PowerFunctionBean::class.java)!!
        item.ParameterItems[0].editValue = "2.5"
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("item", item))
        idle()
        assertEquals(str(R.string.modify), rowText(a, 0x900, R.id.tv_right))

        // 0x300 is already selected after a read, so both blocks are written.
        row(a, 0x900).findViewById<View>(R.id.iv_check).performClick() // select it too
        write(a)
        assertTrue(finished())
        assertEquals(listOf(25, 0, 25), mem(0x24, 3)) // 2.5 s in 0.1 s steps, checksum
        // The 0x300 block goes back unchanged: 1, 800 as 0x20 0x03, and checksum 0x24.
        assertEquals(listOf(1, 0x20, 0x03, 0x24), mem(0x20, 4))
        assertTrue(StandIns.toasted(str(R.string.write_success)))
    }

    @Test
    fun writesWithTheDevicePasswordAndRefusesAWrongOne() {
        fill(node.memory, password = 123456)
        // Stored checksum 0 against the expected 0x24 makes the read flag the row.
        node.memory[0x23] = 0 // a bad checksum: the row shows the verify error
        val a = read()
        assertEquals(str(R.string.verify_error), rowText(a, 0x300, R.id.tv_right))
        write(a)
        typePassword("111111")
        assertTrue(StandIns.toasted(str(R.string.password_error)))
        assertEquals(0, node.finishCount)
        // Six deletes empty the keypad of the wrong digits before the right ones are typed.
        repeat(6) { clickPopup(R.id.pay_keyboard_del) }
        typePassword("123456")
        assertTrue(finished())
        // The write restores the 0x300 block with the correct checksum 0x24.
        assertEquals(listOf(1, 0x20, 0x03, 0x24), mem(0x20, 4))
    }

    @Test
    fun aClosedPasswordDialogLetsTheNextWriteAskAgain() {
        // Closing the dialog must not leave the write blocked or count as a wrong password.
        fill(node.memory, password = 123456)
        val a = read()
        write(a)
        clickPopup(R.id.paypass_close)
        write(a)
        typePassword("123456")
        assertTrue(finished())
    }

    @Test
    fun theNewUserPasswordIsWrittenBeforeTheFunctions() {
        fill(node.memory, password = 123456)
        val a = read()
        a.binding.ivMore.performClick()
        clickPopup(R.id.tv_user_password)
        clickPopup(R.id.tv_change_pw)
        (popupView(R.id.et_old_pw) as TextView).text = "123456"
        (popupView(R.id.et_new_pw) as TextView).text = "654321"
        clickPopup(R.id.tv_ok)
        write(a)
        assertTrue(finished())
        // 654321 = 0x09FBF1, over the old 01 E2 40, and it is written in the same run as the
        // function blocks.
        assertEquals(listOf(0x09, 0xFB, 0xF1), mem(11, 3)) // 654321
        assertEquals(listOf(1, 0x20, 0x03, 0x24), mem(0x20, 4))
    }

    @Test
    fun restoreFactoryPutsTheDefaultsIn() {
        val a = read()
        a.binding.tvRestoreFactory.performClick()
        // Restore factory only sets editValue to the default 700; CurrentValue keeps the 800 read
        // from the node until a write.
        assertEquals("700", bean(a, 0x300).ParameterItems[1].editValue)
        assertEquals(str(R.string.modify), rowText(a, 0x300, R.id.tv_right))
    }

    @Test
    fun selectAllSelectsEverySelectableFunction() {
        val a = read()
        // The button toggles, and its label swaps between select_all and cancel.
        a.binding.tvSelectAll.performClick()
        assertTrue(a.mFunctionList.all { it.isSelect })
        assertEquals(str(R.string.cancel), a.binding.tvSelectAll.text.toString())
        a.binding.tvSelectAll.performClick()
        assertTrue(a.mFunctionList.none { it.isSelect })
        assertEquals(str(R.string.select_all), a.binding.tvSelectAll.text.toString())
    }

    @Test
    fun exportSavesTheReadConfigAndTheSelection() {
        val a = read()
        a.binding.ivMore.performClick()
        clickPopup(R.id.tv_export_file)
        // The export name defaults to the product id.
        assertEquals("$PID.json", (popupView(R.id.et_name) as TextView).text.toString())
        clickPopup(R.id.tv_ok)
        clickPopup(R.id.tv_select1)
        val file = File(app.getExternalFilesDir("export-json"), "$PID.json")
        assertTrue(StandIns.toasted(str(R.string.nfc_tip3, file.path)))
        // The export is Base64 text of DES output, so it is Base64-decoded before desDncrypt.
        val json = DesUtil.desDncrypt(Base64.decode(file.readText(), Base64.DEFAULT), "CHANGEME".toByteArray())
        val saved = Gson().fromJson(json, PowerBean::class.java)
        assertEquals("800", saved.SupportPages.first { it.FunctionId == 0x300 }.ParameterItems[1].CurrentValue)
        // 768 is 0x300 in decimal: only the function selected after the read is recorded, under a
        // key that ends in the product id.
        assertEquals("[768]", app.userMMKV!!.getString("Record_selected_function_$PID", null))
    }

    @Test
    fun lockGoesThroughTheTipAndUnlockIsAtOnce() {
        val a = read()
        a.binding.ivLock.performClick()
        // Locking needs the tip popup's OK, while unlocking takes effect on the click; both update
        // App.mIsLock and fun_lock_key.
        clickPopup(R.id.tv_ok)
        assertTrue(App.mIsLock)
        assertTrue(app.userMMKV!!.decodeBool("fun_lock_key", false))
        a.binding.ivLock.performClick()
        assertFalse(App.mIsLock)
        assertFalse(app.userMMKV!!.decodeBool("fun_lock_key", true))
    }

    @Test
    fun theListTurnsIntoAGridAndBack() {
        val a = read()
        a.binding.ivEditLine.performClick()
        // Grid mode uses two columns and itemType 1, whose rows have iv_head; switching back
        // restores a non-grid manager and itemType 0.
        assertEquals(2, (a.binding.rvView.layoutManager as GridLayoutManager).spanCount)
        assertTrue(a.mFunctionList.all { it.itemType == 1 })
        assertNotNull(row(a, 0x300).findViewById<View>(R.id.iv_head))
        a.binding.ivEditLine.performClick()
        assertFalse(a.binding.rvView.layoutManager is GridLayoutManager)
        assertTrue(a.mFunctionList.all { it.itemType == 0 })
    }

    @Test
    fun aDeviceNotFoundEndsInTheConnectFailure() {
        val a = start() // nothing on the air
        // no_found_dev comes when the 13 s scan ends empty, then ble_connect_fail about a second
        // later, and the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14)) // the 13 s scan
        assertTrue(StandIns.toasted(str(R.string.no_found_dev)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(StandIns.toasted(str(R.string.ble_connect_fail)))
        assertTrue(a.isFinishing)
    }

    @Test
    fun aFailedNotifyEndsInTheInitFailure() {
        // A device at that address without the DALI service: notifications cannot be switched on.
        StandInRadio.register(object : Peripheral("DALI-W", MAC) {
            // Ignores every write, so switching notifications on gets no answer and the screen
            // ends with init_fail.
            override fun onWrite(service: UUID, characteristic: UUID, value: ByteArray) {}
        })
        val a = start()
        assertTrue(StandIns.idleUntil { a.isFinishing })
        assertTrue(StandIns.toasted(str(R.string.init_fail)))
    }

    @Test
    fun aRefusedWriteEndsInTheWriteFailure() {
        // 0x28 bytes of memory: the dimming mode block at 0x28 reads as zeros and cannot be written.
        node = DaliWirelessNode("DALI-W", MAC, 0x28)
        // fill writes up to 0x29, past a 0x28-byte memory, so it fills a 4096-byte buffer and only
        // bytes 0..0x27 are copied.
        ByteArray(4096).also { fill(it) }.copyInto(node.memory, 0, 0, 0x28)
        val a = read()
        // Selecting all includes 0x100 at 0x28, so the write hits the missing memory and
        // finishCount stays 0.
        a.binding.tvSelectAll.performClick()
        write(a)
        assertTrue(StandIns.idleUntil { StandIns.toasted(app.getString(R.string.write_fail)) })
        assertEquals(0, node.finishCount)
    }
}
