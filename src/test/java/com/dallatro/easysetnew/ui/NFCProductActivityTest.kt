/*
 * Runs NFCProductActivity under Robolectric against ST25DV tags registered with StandInTags, and
 * checks how it turns a tag image into its expandable function list and writes edited values back.
 * image builds a 512-byte memory holding a product id, a function register table and three
 * checksummed blocks. tag puts that memory behind area password 1. start sets App.myTag and
 * App.mBuffer the way a preceding read would, launches the activity and waits for the list. Tests
 * then inspect the adapter through functions, children and item, and hand tags to the resumed
 * screen with tap.
 */
package com.dallatro.easysetnew.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.NFCProductBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.dallatro.easysetnew.utils.TagDiscovery
import com.google.gson.Gson
import com.st.st25sdk.TagHelper
import java.io.File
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
import org.robolectric.android.controller.ActivityController
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * NFCProductActivity started as NFCActivity starts it in test mode (data{item}, jsonName,
 * isUseLocalJsonFile, mIsReadBuffer; App.myTag and App.mBuffer from its read). Product
 * 28-12-013-01-001 on an ST25DV whose area opens with the app's password 11 22 .. 88: output
 * current 0x0300 at 64 (enable, output control mode, current), soft start 0x0900 at 72, dimming
 * mode 0x0100 at 80.
 */
@RunWith(RobolectricTestRunner::class)
class NFCProductActivityTest {

    /**
     * UID and UID2 differ only in their first byte, so two tags can be registered side by side, as
     * tagOfAnotherProductIsNotWritten needs.
     */
    companion object {
        const val PID = "28-12-013-01-001"
        val UID = byteArrayOf(1, 2, 3, 4, 5, 8, 0x02, 0xE0.toByte())
        val UID2 = byteArrayOf(9, 2, 3, 4, 5, 8, 0x02, 0xE0.toByte())
        val AREA_PW = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88.toByte())

        /** The output current function with its output control mode (programme or DIP switch). */
        const val AOC = """{"FunctionId":768,"FunctionName":"输出电流(AOC)","FunctionSize":5,"IsDisplay":true,"ParameterItems":[
            {"Name":"使能","ParameterSize":1,"ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"1","Default":"1","CurrentValue":"1"},
            {"Name":"输出控制方式","ParameterSize":1,"ValueType":"枚举","Scale":1,"MinValue":"0","MaxValue":"1","Default":"1",
             "CurrentValue":"1","IsCanEdited":true,"IsDisplay":true,
             "ParameterStatuses":[{"StatusName":"编程","StatusValue":1},{"StatusName":"拨码","StatusValue":0}]},
            {"Name":"输出电流","ParameterSize":2,"ValueType":"无符号数","Scale":1,"MinValue":"100","MaxValue":"1050",
             "Default":"700","CurrentValue":"700","IsCanEdited":true,"IsDisplay":true,"Unit":"mA"},
            {"Name":"校验和","ParameterSize":1,"ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"255","Default":"0","CurrentValue":"0"}]}"""

        /**
         * Runs once for the class, before any test; withoutAConfigDownloadsItFromTheServer relies
         * on the server to fetch the config.
         */
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var controller: ActivityController<NFCProductActivity>
    /**
     * Reads the controller on each use, so it is only valid after start or after a test assigns
     * the controller itself.
     */
    private val activity get() = controller.get()

    @Before
    fun reset() {
        // Both fields are static on App and shared by every test, so each test clears them before
        // it builds its own tag and image.
        App.mBuffer = null; App.myTag = null
    }

    @After
    fun finish() {
        // A test can fail before the controller is assigned, hence the guard; tearing the activity
        // down keeps its callbacks out of the next test.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** Product [pid]; register table at 16; output control [mode], current [current]; the blocks. */
    private fun image(pid: Int = 13, mode: Int = 0, current: Int = 350): ByteArray {
        val b = ByteArray(512)
        // Bytes 2..8 encode the product the same way FunctionEditors.driverTag does:
        // 28-12-013-01-001 becomes 28, 12, 13, 0, 1, 1, 0. Passing pid = 14 yields another
        // product.
        byteArrayOf(28, 12, pid.toByte(), 0, 1, 1, 0).copyInto(b, 2)
        // Each register entry is 4 bytes: the function id, then the block address, both
        // little-endian, at 16, 20 and 24. For example, 768 at 64 is stored as 00 03 40 00.
        listOf(768 to 64, 2304 to 72, 256 to 80).forEachIndexed { i, (id, addr) ->
            byteArrayOf(id.toByte(), (id shr 8).toByte(), addr.toByte(), (addr shr 8).toByte()).copyInto(b, 16 + i * 4)
        }
        // With the defaults (mode 0, 350 = 0x015E), the block is 01 00 5E 01, and functionBlock
        // appends the checksum 1 + 0 + 0x5E + 1 = 0x60.
        FunctionEditors.functionBlock(b, 64, 1, mode.toByte(), current.toByte(), (current shr 8).toByte())
        // A soft start of 20 is read as "2", since the value counts 0.1 s steps (see
        // readsTheTagIntoTheFunctionTreeInDipSwitchMode).
        FunctionEditors.functionBlock(b, 72, 20, 0)
        FunctionEditors.functionBlock(b, 80, 1)
        return b
    }

    private fun tag(uid: ByteArray = UID, memory: ByteArray = image(), areaPw: ByteArray = AREA_PW,
                    readProtected: Boolean = false): StandInTag {
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, 128).setBytes(0, memory)
            .addArea(511, 1, readProtected, true).setPassword(1, areaPw)
        // Registration under uid is what lets StandInTags.tap(uid) find this tag.
        StandInTags.register(uid, tag)
        return tag
    }

    /** The server's configuration for PID with the output current function above. */
    private fun config(): PowerBean {
        val bean = StandIns.plainConfig("$PID.json")
        // Swaps function 768 of the plain config for AOC, which adds the output control mode item
        // and its two states. If the config has no function 768, indexOfFirst gives -1 and the
        // assignment throws.
        bean.SupportPages[bean.SupportPages.indexOfFirst { it.FunctionId == 768 }] =
            Gson().fromJson(AOC, PowerFunctionBean::class.java)
        return bean
    }

    /** As NFCActivity in test mode: it has read the tag and passes the config it loaded, or none. */
    private fun start(bean: PowerBean? = config(), memory: ByteArray = image()) {
        // Always taps UID, so tag() must already have registered a tag under UID.
        App.myTag = TagDiscovery.performTagDiscovery(StandInTags.tap(UID)).nfcTag
        App.mBuffer = memory
        val intent = Intent(app, NFCProductActivity::class.java).putExtra("jsonName", PID)
            .putExtra("isUseLocalJsonFile", false).putExtra("mIsReadBuffer", true).putExtra("isWeb", true)
        // With bean null no "data" extra is sent, which is the path
        // withoutAConfigDownloadsItFromTheServer exercises.
        if (bean != null) intent.putExtra("data", Bundle().apply { putParcelable("item", bean) })
        controller = Robolectric.buildActivity(NFCProductActivity::class.java, intent).setup()
        // The later helpers read the adapter, so the test waits until it holds function nodes.
        StandIns.idleUntil { functions().isNotEmpty() }
    }

    private fun adapter() = activity.binding.rvView.adapter as NFCProductExpandAdapter

    /**
     * The adapter's data mixes NFCProductBean group nodes with PowerFunctionItemBean rows (see
     * programmeModeShowsTheProgrammeItems); only the groups are kept.
     */
    private fun functions(): List<NFCProductBean> = adapter().data.filterIsInstance<NFCProductBean>()

    /**
     * Lists only the child rows the tree shows. item, by contrast, reads every ParameterItem,
     * including ones hidden in the current mode. first throws on an unknown id.
     */
    private fun children(id: Int): List<String> = functions().first { it.powerFunctionBean.FunctionId == id }
        .childNode.map { (it as PowerFunctionItemBean).Name }

    private fun item(id: Int, name: String) = functions().first { it.powerFunctionBean.FunctionId == id }
        .powerFunctionBean.ParameterItems.first { it.Name == name }

    /** The phone hands the tapped tag to the resumed screen (foreground dispatch). */
    private fun tap(uid: ByteArray = UID) = StandIns.deliverTag(controller, StandInTags.tap(uid))

    private fun row(rv: RecyclerView, position: Int): View = StandIns.listRow(rv, position, 1000, 3000)

    private fun str(id: Int) = app.getString(id)

    @Test
    fun readsTheTagIntoTheFunctionTreeInDipSwitchMode() {
        // Mode 0 is the DIP switch state, so only the mode row is shown. The current is still read
        // as 350 from 5E 01, and soft start 20 is read as "2".
        tag(); start()
        assertEquals(listOf(768, 2304, 256), functions().map { it.powerFunctionBean.FunctionId })
        assertEquals(listOf("输出控制方式"), children(768))
        assertEquals("350", item(768, "输出电流").CurrentValue)
        assertEquals("2", item(2304, "软启动时间").CurrentValue)
    }

    @Test
    fun programmeModeShowsTheProgrammeItems() {
        tag(); start()
        val modeRow = adapter().data.indexOfFirst { it is PowerFunctionItemBean && it.Name == "输出控制方式" }
        // tv_select opens a chooser list. Its row 0 is the first ParameterStatuses entry, whose
        // StatusValue is 1, so editValue becomes "1" and the current row appears.
        row(activity.binding.rvView, modeRow).findViewById<View>(R.id.tv_select).performClick()
        row(StandIns.shownView(R.id.rv_view) as RecyclerView, 0).performClick()
        assertEquals("1", item(768, "输出控制方式").editValue)
        assertEquals(listOf("输出控制方式", "输出电流"), children(768))
    }

    @Test
    fun readButtonReadsTheTappedTagAgain() {
        val tag = tag(); start()
        // Puts 0x0190 = 400 into the current bytes after start, so only a fresh read can show 400.
        tag.setBytes(66, byteArrayOf(0x90.toByte(), 1))
        activity.binding.tvRead.performClick()
        tap()
        StandIns.waitToast(str(R.string.nfc_read_success))
        assertEquals("400", item(768, "输出电流").CurrentValue)
    }

    @Test
    fun restoreFactoryThenWriteWritesTheSelectedWithThePassword() {
        val tag = tag(); start()
        // Restore factory resets the items to their Default values: mode 1 and 700 mA. Mode 1
        // brings the current row back into the tree.
        activity.binding.tvRestoreFactory.performClick()
        StandIns.waitToast(str(R.string.nfc_tip1))
        assertEquals(listOf("输出控制方式", "输出电流"), children(768))
        activity.binding.tvWrite.performClick()
        tap()
        StandIns.waitToast(str(R.string.writing_success))
        // programme mode, 700 mA (0x02BC little-endian); soft start 1 s in 0.1 s steps; each with its checksum
        assertArrayEquals(byteArrayOf(1, 1, 0xBC.toByte(), 2, 0xC0.toByte()), tag.getBytes(64, 5))
        // The current block's checksum is 1 + 1 + 0xBC + 2 = 0xC0.
        assertArrayEquals(byteArrayOf(10, 0, 10), tag.getBytes(72, 3))
        assertArrayEquals(byteArrayOf(1, 1), tag.getBytes(80, 2))
    }

    @Test
    fun aValueErasedDigitByDigitIsNotWritten() {
        // Mode 1 makes the current an editable row. The tag and App.mBuffer get the same image, so
        // the tag's 350 matches what the screen read.
        val tag = tag(memory = image(mode = 1)); start(memory = image(mode = 1))
        val field = row(activity.binding.rvView, adapter().data.indexOfFirst { it is PowerFunctionItemBean && it.Name == "输出电流" })
            .findViewById<EditText>(R.id.et_content)
        field.requestFocus()
        // Erasing "35" down to "" leaves an empty field, and an empty value is not written.
        listOf("35", "3", "").forEach { field.setText(it) }
        activity.binding.tvWrite.performClick()
        tap()
        StandIns.waitToast(str(R.string.writing_success))
        // 94, 1 is 0x015E = 350, the value the image started with.
        assertArrayEquals(byteArrayOf(94, 1), tag.getBytes(66, 2))
    }

    @Test
    fun withoutAConfigDownloadsItFromTheServer() {
        tag(); start(bean = null)
        assertEquals(listOf(768, 2304, 256), functions().map { it.powerFunctionBean.FunctionId })
        // Besides loading, the downloaded config is saved in the app's external files dir as
        // PID.json.
        assertTrue(File(activity.getExternalFilesDir(""), "$PID.json").length() > 0)
    }

    @Test
    fun tagOfAnotherProductIsNotWritten() {
        tag(); start()
        // The screen was opened for product 13; this tag reports 14 in byte 4, so the write is
        // refused with error_tip3 and all 512 bytes stay as built.
        val other = tag(UID2, image(pid = 14))
        activity.binding.tvWrite.performClick()
        tap(UID2)
        StandIns.waitToast(str(R.string.error_tip3))
        assertArrayEquals(image(pid = 14), other.getBytes(0, 512))
    }

    @Test
    fun wrongPasswordEndsInTheWriteFailure() {
        // Every byte of the area password is 0x5A, which is not AREA_PW. start still works because
        // App.mBuffer is preset; the write then ends in write_fail_tip with memory untouched.
        val tag = tag(areaPw = ByteArray(8) { 0x5A }); start()
        activity.binding.tvWrite.performClick()
        tap()
        StandIns.waitToast(str(R.string.write_fail_tip))
        assertArrayEquals(image(), tag.getBytes(0, 512))
    }

    @Test
    fun readProtectedAreaEndsInTheAreaProtectedMessage() {
        tag(readProtected = true)
        App.myTag = TagDiscovery.performTagDiscovery(StandInTags.tap(UID)).nfcTag
        // Unlike start, App.mBuffer stays null and mIsReadBuffer is not passed. The expected
        // outcome is the area_protected_in_read toast from reading the protected area.
        val intent = Intent(app, NFCProductActivity::class.java).putExtra("jsonName", PID)
            .putExtra("data", Bundle().apply { putParcelable("item", config()) })
        controller = Robolectric.buildActivity(NFCProductActivity::class.java, intent).setup()
        StandIns.waitToast(str(R.string.area_protected_in_read))
    }
}
