package com.dallatro.easysetnew.ui.ble

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.ui.NFCDataActivity
import com.dallatro.easysetnew.ui.pwm.NFCPwmActivity
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.st.st25sdk.TagHelper
import java.io.File
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import standin.ble.BleNfcReader
import standin.ble.StandInRadio
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * BleToNfcStepFragment hosted as NFCActivity(ble=true) hosts it (added into R.id.cl_ble with mIsShow
 * set), here in BleToNfcActivity, against a stand-in BLE-to-NFC reader with a stand-in ST tag on it:
 * product 28-12-013-01-001, user password 074565, functions 768 at 64, 2304 at 72, 256 at 80; the
 * area up to byte 511 opens with the reader's first password 12345678 9ABCDEF0.
 */
@RunWith(RobolectricTestRunner::class)
class BleToNfcStepFragmentTest {

    companion object {
        const val MAC = "C4:7F:51:00:56:78"
        const val PID = "28-12-013-01-001"
        val UID = byteArrayOf(1, 2, 3, 4, 5, 6, 0x02, 0xE0.toByte())
        val UID2 = byteArrayOf(9, 2, 3, 4, 5, 6, 0x02, 0xE0.toByte())
        val PW = byteArrayOf(0x12, 0x34, 0x56, 0x78, 0x9A.toByte(), 0xBC.toByte(), 0xDE.toByte(), 0xF0.toByte())

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /** What the screens after the fragment (NFCDataActivity, NFCPwmActivity) receive on EventBus. */
    class Answers {
        /**
         * Every event posted on the default bus is collected here, including the test's own
         * requests; types() keeps only the reply types the assertions look for.
         */
        val got = mutableListOf<EventBusBean>()

        @Subscribe
        fun on(bean: EventBusBean) {
            got.add(bean)
        }

        /**
         * Filtering out the request types such as 1, 4, 8, 9 and 1003 means types() lists only
         * replies, so listOf(3) can be asserted exactly.
         */
        fun types() = got.map { it.type }.filter { it in listOf(2, 3, 5, 10, 13) }
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private val answers = Answers()
    private lateinit var reader: BleNfcReader
    private var controller: ActivityController<BleToNfcActivity>? = null

    @Before
    fun radio() {
        // Screens of earlier test classes are never destroyed and stay subscribed to the default EventBus,
        // answering this test's events too: start from a new default bus.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        // The BleManager singleton and the radio are reset so no connection or reader left over
        // from another test is seen.
        BleManager.getInstance().destroy()
        StandInRadio.clear()
        App.mBleDevice = null
        Utils.init(app) // utilcode keeps the first test's app in a static; its provider runs once a JVM
        // mManufacturerType is a static that other tests may change, so it is set again before
        // every test.
        App.mManufacturerType = 1
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Bluetooth and location are switched on and the permissions granted so that the
        // fragment's checks pass and it goes on to scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val location = app.getSystemService(LocationManager::class.java)
        shadowOf(location).setLocationEnabled(true)
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // tagId is the tag the reader reports in its field; UID by default, set to UID2 or null
        // where a test needs another tag or none.
        reader = BleNfcReader("BLE-NFC", MAC).also { it.tagId = UID }
        EventBus.getDefault().register(answers)
    }

    @After
    fun close() {
        EventBus.getDefault().unregister(answers)
        // The null-safe chain covers tests that fail before host() builds the controller; the idle
        // that follows runs the teardown callbacks.
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Product id, user password, register table at 16 ([dali]: the four DALI DIM functions) and blocks. */
    private fun image(dali: Int = 0): ByteArray {
        // Bytes 11 to 13 hold 01 23 45, which read big-endian is 74565, the "074565" that
        // readsTheProductIdAndUserPassword expects.
        val b = ByteArray(512)
        byteArrayOf(28, 12, 13, 0, 1, 1, 0, 0, 0, 0x01, 0x23, 0x45).copyInto(b, 2)
        // With dali set, the table lists the four DALI functions instead of the three power
        // functions.
        val table = if (dali == 0) listOf(768 to 64, 2304 to 72, 256 to 80)
            else listOf(0x1000 to 96, 0x1008 to 104, 0x1018 to 116, 0x1028 to 136)
        table.forEachIndexed { i, (id, at) ->
            byteArrayOf(id.toByte(), (id shr 8).toByte(), at.toByte(), (at shr 8).toByte()).copyInto(b, 16 + i * 4)
        }
        // The checksum is the low byte of the sum of the bytes before it: 1 + 188 + 2 = 191 =
        // 0xBF.
        byteArrayOf(1, 0xBC.toByte(), 2, 0xBF.toByte()).copyInto(b, 64) // 700 mA and the checksum
        // Bytes 96 to 155 get (i * dali) truncated to a byte, so the images for dali 1 and 2
        // differ in the DALI blocks and a paste shows up as copied bytes.
        for (i in 96 until 156) if (dali != 0) b[i] = (i * dali).toByte()
        return b
    }

    /** A tag on the reader's list; the area up to 511 opens with password [areaPw] (1 = the reader's). */
    private fun tag(uid: ByteArray = UID, memory: ByteArray = image(), blocks: Int = 128, areaPw: Int = 1): StandInTag {
        // With the default areaPw of 1, the first area opens with PW from slot 1; areaPw = 2 ties
        // it to slot 2, whose password is eight bytes of 7. The second area runs to blocks * 4 -
        // 1, which is 1023 for 256 blocks.
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, blocks).setBytes(0, memory)
            .addArea(511, areaPw, false, true).addArea(blocks * 4 - 1, 0, false, false)
            .setPassword(1, PW).setPassword(2, ByteArray(8) { 7 })
        StandInTags.register(uid, tag)
        return tag
    }

    /** NFCActivity(ble=true): the fragment goes into R.id.cl_ble with mIsShow set. */
    private fun host(set: BleToNfcStepFragment.() -> Unit = {}): BleToNfcStepFragment {
        // Robolectric builds the host and takes it through create, start and resume before the
        // fragment is added.
        controller = Robolectric.buildActivity(BleToNfcActivity::class.java).setup()
        val a = controller!!.get()
        // The content view is replaced with a bare FrameLayout that carries the R.id.cl_ble id, so
        // the fragment has the container NFCActivity gives it.
        a.setContentView(FrameLayout(a).apply { id = R.id.cl_ble })
        val f = BleToNfcStepFragment().apply { mIsShow = true; set() }
        // The commit is asynchronous, and idle(0) then runs it so f.binding exists when host
        // returns.
        a.supportFragmentManager.beginTransaction().add(R.id.cl_ble, f).commit()
        idle(0)
        return f
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Step 1 -> 2: scan for the reader, connect, MTU, notify. */
    private fun connect(f: BleToNfcStepFragment) {
        // tvNext starts the scan for the reader; the 2 s that follow cover the connect, the MTU
        // request and the notify that comes 800 ms later.
        f.binding.tvNext.performClick()
        idle(2000)
    }

    /** Connected, step 2 -> 3: the tag's UID and system info, then step 3: read it and hand it on. */
    private fun read(f: BleToNfcStepFragment): Intent {
        // Step 3 only succeeds on a connected reader, so the connect comes first.
        connect(f)
        f.binding.tvNext.performClick()
        idle(4000)
        assertEquals(str(R.string.ble_nfc_step3_success), f.binding.tvDes1.text.toString())
        f.binding.tvNext.performClick()
        val host = shadowOf(controller!!.get())
        // The read and the hand-off run over BLE with timers, so the test advances the clock until
        // an activity start is recorded, for at most 20 s.
        assertTrue(StandIns.idleUntil(20_000) { host.peekNextStartedActivity() != null })
        return host.nextStartedActivity
    }

    private fun post(bean: EventBusBean, until: () -> Boolean) {
        EventBus.getDefault().post(bean)
        // The list of reply types is the failure message, so a timeout shows which replies did
        // come.
        assertTrue(answers.types().toString(), StandIns.idleUntil { until() })
    }

    /**
     * The config is read straight from the stub server's file on disk, with DeviceType replaced;
     * DeviceType "1" is the one the PWM test uses.
     */
    private fun config(deviceType: String = "0"): PowerBean =
        Gson().fromJson(File("stubs/server-files/plain/$PID.json").readText(), PowerBean::class.java)
            .also { it.DeviceType = deviceType }

    /**
     * Toasts with a custom view are not matched by showedToast, so their android.R.id.message text
     * is checked as well.
     */
    private fun toasted(text: String) = ShadowToast.showedToast(text) || shadowOf(app).shownToasts.any {
        it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text
    }

    private fun str(id: Int) = app.getString(id)

    @Test
    fun readsTheTagAndHandsItsMemoryToNFCDataActivity() {
        val tag = tag()
        StandInRadio.register(reader)
        val f = host()
        connect(f)
        assertEquals(str(R.string.ble_nfc_step2_success), f.binding.tvDes1.text.toString())
        assertEquals(View.VISIBLE, f.binding.tvNext.visibility)
        val started = read(f)
        assertEquals(NFCDataActivity::class.java.name, started.component!!.className)
        assertArrayEquals(tag.getBytes(0, 512), started.getByteArrayExtra("buffer"))
        assertEquals(PID, started.getStringExtra("jsonName"))
        assertTrue(started.getBooleanExtra("isUseBle", false) && started.getBooleanExtra("isWeb", false))
        val item = started.getBundleExtra("data")!!.getParcelable<PowerBean>("item")!!
        // The config handed on lists two more functions ahead of the three in the tag's register
        // table.
        assertEquals(listOf(65280, 512, 768, 2304, 256), item.SupportPages.map { it.FunctionId })
        // the API's reply named the file, which was downloaded next
        assertTrue(File(app.getExternalFilesDir(""), "$PID.json").length() > 0)
    }

    @Test
    fun aLanguageFileWithFewerItemsStillOpensNFCDataActivity() {
        tag()
        StandInRadio.register(reader)
        // subList(1, 3).clear() removes the items at indexes 1 and 2 of function 768, so the
        // language file has fewer items than the config.
        val language = config().apply { SupportPages.first { it.FunctionId == 768 }.ParameterItems.subList(1, 3).clear() }
        val started = read(host { languageBean = language })
        assertEquals(NFCDataActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun readsAPwmDriverWithThePickedJsonAndOpensNFCPwmActivity() {
        // period 1600 and pulse width 800 (little-endian) in block 248
        tag(blocks = 256).setBytes(992, byteArrayOf(0x40, 0x06, 0x20, 0x03))
        StandInRadio.register(reader)
        // as NFCActivity after importing a JSON and ticking tvJson
        val f = host {
            // These settings stand for a JSON that was imported and picked, so the PWM driver is
            // read with that JSON's product id and config.
            parentBean = config("1"); mDevType = "1"; setSelectJson(true); setLocalJsonProductId(PID)
        }
        val started = read(f)
        assertEquals(NFCPwmActivity::class.java.name, started.component!!.className)
        assertEquals(1600, started.getIntExtra("period", 0))
        assertEquals(800, started.getIntExtra("pulseWidth", 0))
        assertEquals(PID, started.getStringExtra("jsonName"))
        assertEquals("1", started.getBundleExtra("data")!!.getParcelable<PowerBean>("item")!!.DeviceType)
    }

    @Test
    fun writesAFunctionForNFCDataActivity() {
        val tag = tag()
        StandInRadio.register(reader)
        read(host()) // NFCDataActivity opens after the read
        val function = config().SupportPages.first { it.FunctionId == 768 }
        // starAddress tells the write where the function's bytes begin, here the 768 block at 64.
        function.starAddress = 64
        function.ParameterItems[1].editValue = "500"
        // Type 1003 carries the function to write; a reply of type 2 marks the write as done.
        post(EventBusBean(1003, null).apply { writeData = function }) { 2 in answers.types() }
        // read the blocks, patch 500 = 0x01F4 little-endian and the checksum, write them back
        assertArrayEquals(byteArrayOf(1, 0xF4.toByte(), 1, 0xF6.toByte()), tag.getBytes(64, 4))
        // Everything past the patched four bytes must be unchanged, so the write touches only its
        // own block.
        assertArrayEquals(image().copyOfRange(68, 512), tag.getBytes(68, 444))
    }

    @Test
    fun writesATimeOfAFractionalHourInSeconds() {
        val tag = tag()
        StandInRadio.register(reader)
        read(host())
        val function = config().SupportPages.first { it.FunctionId == 768 }
        function.starAddress = 64
        function.ParameterItems[1].apply { ValueType = "时间"; editValue = "1.5" }
        post(EventBusBean(1003, null).apply { writeData = function }) { 2 in answers.types() }
        // 1.5 h = 5400 s = 0x1518 little-endian, then the checksum
        assertArrayEquals(byteArrayOf(1, 0x18, 0x15, 0x2E), tag.getBytes(64, 4))
    }

    @Test
    fun readsTheProductIdAndUserPassword() {
        tag()
        StandInRadio.register(reader)
        connect(host())
        // Type 4 asks for the product id and user password, which come back in a type 5 reply.
        post(EventBusBean(4, null)) { 5 in answers.types() }
        val reply = answers.got.first { it.type == 5 }
        assertEquals(PID, reply.productId)
        assertEquals("074565", reply.mUserPw)
    }

    @Test
    fun writesThePwmForNFCPwmActivity() {
        val tag = tag(blocks = 256)
        StandInRadio.register(reader)
        connect(host())
        val pwm = byteArrayOf(0x40, 0x06, 0x20, 0x83.toByte())
        // isPwm sends the bytes to block 248 at 992 as they are; type 2 again reports success.
        post(EventBusBean(1, pwm).apply { isPwm = true }) { 2 in answers.types() }
        assertArrayEquals(pwm, tag.getBytes(992, 4))
        // The extra 500 ms lets the reader's green signal arrive after the write reply.
        idle(500)
        assertEquals(1, reader.greenSignals)
    }

    @Test
    fun copiesTheDaliCurvesOfOneDriverAndPastesThemOnAnother() {
        tag(memory = image(dali = 1))
        val target = tag(uid = UID2, memory = image(dali = 2))
        StandInRadio.register(reader)
        connect(host())
        // Type 8 copies the DALI curves from the tag on the reader and is answered with type 10;
        // type 9 pastes them on the tag now on the reader and is answered with type 13.
        post(EventBusBean(8, null)) { 10 in answers.types() }
        assertTrue(toasted(str(R.string.repair_tip1)))
        // Switching tagId puts the second driver on the reader between the copy and the paste, as
        // if the tags had been swapped.
        reader.tagId = UID2
        post(EventBusBean(9, null)) { 13 in answers.types() }
        assertTrue(toasted(str(R.string.paste_tip2)))
        val source = image(dali = 1)
        // The first three DALI blocks are copied byte for byte: 96 to 99, 104 to 113 and 116 to
        // 132.
        for ((at, n) in listOf(96 to 4, 104 to 10, 116 to 17)) {
            assertArrayEquals(source.copyOfRange(at, at + n), target.getBytes(at, n))
        }
        // the 0x1028 block is marked set (1) and gets the checksum of its other 18 bytes
        assertEquals(1, target.getBytes(136, 1)[0].toInt())
        assertArrayEquals(source.copyOfRange(137, 154), target.getBytes(137, 17))
        val block = target.getBytes(136, 19)
        // The sum of the block's first 18 bytes, cut to 8 bits, must equal byte 18, which is byte
        // 154 of the tag.
        assertEquals(block.take(18).sumOf { it.toInt() and 0xFF } and 0xFF, block[18].toInt() and 0xFF)
    }

    @Test
    fun aReaderThatIsNotFoundEndsStep2WithTheFailure() {
        // No reader is registered, so the scan finds nothing.
        val f = host()
        connect(f)
        // The extra 8 s lets the scan run out and step 2 show its failure.
        idle(8000)
        assertEquals(str(R.string.ble_nfc_step2_fail), f.binding.tvDes1.text.toString())
        assertEquals(View.VISIBLE, f.binding.tvFind.visibility)
        // After the failure tvNext stays visible but disabled, and tvFind is offered instead.
        assertTrue(f.binding.tvNext.visibility == View.VISIBLE && !f.binding.tvNext.isEnabled)
        assertTrue(toasted(str(R.string.no_find_dev)))
    }

    @Test
    fun aReaderLostBeforeItsNotifyStaysInStep2() {
        tag()
        StandInRadio.register(reader)
        val f = host()
        f.binding.tvNext.performClick()
        // Only 100 ms pass, so the reader is gone after the MTU is set but before the notify is
        // enabled.
        idle(100) // connected, MTU set; notify follows 800 ms later
        StandInRadio.unregister(MAC)
        idle(2000)
        assertTrue(toasted(str(R.string.dev_has_disconnected_tip)))
        // The fragment falls back to step 2's first text and hides tvNext instead of moving on to
        // step 3.
        assertEquals(str(R.string.ble_nfc_step2_1), f.binding.tvDes1.text.toString())
        assertEquals(View.GONE, f.binding.tvNext.visibility)
    }

    @Test
    fun noTagOnTheReaderEndsStep3WithTheFailure() {
        // With tagId null the reader is connected but reports no tag in its field.
        StandInRadio.register(reader.also { it.tagId = null })
        val f = host()
        connect(f)
        f.binding.tvNext.performClick()
        idle(4000)
        assertEquals(str(R.string.ble_nfc_step3_fail), f.binding.tvDes1.text.toString())
        assertEquals(View.VISIBLE, f.binding.tvFind.visibility)
        assertTrue(toasted(str(R.string.tag_not_in_the_field)))
    }

    @Test
    fun aWriteTheTagRefusesIsReportedAsFailed() {
        // The area opens only with the slot 2 password, so the write is refused and answered with
        // type 3.
        val tag = tag(areaPw = 2)
        StandInRadio.register(reader)
        read(host()) // NFCDataActivity opens after the read
        val function = config().SupportPages.first { it.FunctionId == 768 }
        function.starAddress = 64
        function.ParameterItems[1].editValue = "500"
        post(EventBusBean(1003, null).apply { writeData = function }) { 3 in answers.types() }
        assertTrue(toasted(str(R.string.ble_write_fail_tip)))
        // The four bytes at 64 keep their original value after the refusal.
        assertArrayEquals(image().copyOfRange(64, 68), tag.getBytes(64, 4))
    }

    @Test
    fun aRefusedWriteAfterTheFallbackPasswordIsNotReportedAsWritten() {
        val tag = tag(areaPw = 2).setPassword(1, ByteArray(8)) // takes only the fallback password
        StandInRadio.register(reader)
        read(host()) // NFCDataActivity opens after the read
        val function = config().SupportPages.first { it.FunctionId == 768 }
        function.starAddress = 64
        function.ParameterItems[1].editValue = "500"
        post(EventBusBean(1003, null).apply { writeData = function }) { 3 in answers.types() }
        // Comparing to exactly listOf(3) also proves that no type 2 success was posted alongside
        // the failure.
        assertEquals(listOf(3), answers.types())
        assertArrayEquals(image().copyOfRange(64, 68), tag.getBytes(64, 4))
    }
}
