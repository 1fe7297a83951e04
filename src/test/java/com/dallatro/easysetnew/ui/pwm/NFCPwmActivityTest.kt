/*
 * Runs NFCPwmActivity against an in-memory ST25DV-PWM tag that is registered under UID. start()
 * turns a tap into App.myTag and launches the activity with or without a configuration bean. The
 * activity then reads the tag into its function list. Tests wait with idleUntil until the expected
 * value shows up, then click through restore, write, export and item taps and check the tag bytes,
 * toasts, started intents and saved files. App's static tag state is cleared before each test, and
 * the controller is torn down after it.
 */
package com.dallatro.easysetnew.ui.pwm

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.utils.DesUtil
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * NFCPwmActivity started as NFCActivity starts it for a PWM driver (data{item}, jsonName,
 * isUseLocalJsonFile; App.myTag an ST25DV-PWM). The tag's PWM 1 runs at period 4848 (3300 Hz) with
 * a 50 % pulse; its area opens with the app's all-zero password; the current sits at byte 52.
 */
@RunWith(RobolectricTestRunner::class)
class NFCPwmActivityTest {

    /**
     * These constants are shared with NFCPwmFuncActivityTest, which builds its item from the same
     * JSON and registers its tag under the same UID.
     */
    companion object {
        /**
         * The same string serves as the jsonName extra and as the base name of the exported and
         * downloaded files.
         */
        const val PID = "28-12-013-01-001"
        val UID = byteArrayOf(1, 2, 3, 4, 5, 7, 0x02, 0xE0.toByte())

        /** The PWM function: frequency choice, current, duty cycle / current table, checksum. */
        val PWM_FUNCTION = """{"FunctionId":12800,"FunctionName":"PWM输出(PWM)","FunctionSize":4,"IsDisplay":true,
            "ParameterItems":[
            {"Name":"频率","ParameterSize":1,"ValueType":"枚举","Scale":1,"MinValue":"0","MaxValue":"6","Default":"5",
             "CurrentValue":"5","IsCanEdited":true,"IsDisplay":true,
             "ParameterStatuses":[{"StatusName":"1kHz","StatusValue":1},{"StatusName":"3.3kHz","StatusValue":5}]},
            {"Name":"电流","ParameterSize":2,"ValueType":"无符号数","Scale":1,"MinValue":"100","MaxValue":"700",
             "Default":"700","CurrentValue":"300","IsCanEdited":true,"IsDisplay":true,"Unit":"mA"},
            {"Name":"d1","CurrentValue":"20","MinValue":"0","MaxValue":"100","Scale":1},
            {"Name":"c1","CurrentValue":"200","MinValue":"0","MaxValue":"1000","Scale":1},
            {"Name":"d2","CurrentValue":"50","MinValue":"0","MaxValue":"100","Scale":1},
            {"Name":"c2","CurrentValue":"500","MinValue":"0","MaxValue":"1000","Scale":1},
            {"Name":"d3","CurrentValue":"100","MinValue":"0","MaxValue":"100","Scale":1},
            {"Name":"c3","CurrentValue":"700","MinValue":"0","MaxValue":"1000","Scale":1},
            {"Name":"校验和","CurrentValue":"","MinValue":"0","MaxValue":"255","Scale":1}]}"""

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var controller: ActivityController<NFCPwmActivity>
    private val activity get() = controller.get()

    @Before
    fun reset() {
        // App keeps the buffer, tag and manufacturer type in static fields that survive between
        // tests in one JVM, so each test starts from the same values.
        App.mBuffer = null; App.myTag = null; App.mManufacturerType = 1
    }

    @After
    fun finish() {
        // The guard skips teardown for a test that failed before start() assigned the controller.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** Product PID at bytes 2-8; PWM 1's control word in block 248. */
    private fun image(): ByteArray {
        // 1024 bytes fill the tag's 256 blocks of four bytes each, so block 248 starts at byte 248
        // * 4 = 992.
        val b = ByteArray(1024)
        byteArrayOf(28, 12, 13, 0, 1, 1, 0).copyInto(b, 2)
        byteArrayOf(0xF0.toByte(), 0x12, 0x78, 0x89.toByte()).copyInto(b, 248 * 4)
        return b
    }

    private fun tag(readProtected: Boolean = false): StandInTag {
        // Read protection is off by default; the protected-area test turns it on.
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM, 256).setBytes(0, image())
            .addArea(1023, 1, readProtected, true).setPassword(1, ByteArray(8))
        // Registering under UID is what lets StandInTags.tap(UID) and later deliverTag find this
        // tag.
        StandInTags.register(UID, tag)
        return tag
    }

    private fun config() = PowerBean().apply {
        SupportPages = mutableListOf(Gson().fromJson(PWM_FUNCTION, PowerFunctionBean::class.java))
    }

    /** As NFCActivity: App.myTag is the tag it read; the config it loaded goes in data{item}, or none. */
    private fun start(bean: PowerBean? = config()) {
        // performTagDiscovery turns the tap into the tag object that the activity expects to find
        // in App.myTag when it starts.
        App.myTag = TagDiscovery.performTagDiscovery(StandInTags.tap(UID)).nfcTag
        val intent = Intent(app, NFCPwmActivity::class.java).putExtra("jsonName", PID)
            .putExtra("isUseLocalJsonFile", false)
        // Without a bean the data extra is left out entirely, and the activity then downloads its
        // configuration from the server.
        if (bean != null) intent.putExtra("data", Bundle().apply { putParcelable("item", bean) })
        controller = Robolectric.buildActivity(NFCPwmActivity::class.java, intent).setup()
    }

    private fun functions(): List<PowerFunctionBean> = activity.mFunctionAdapter.data

    /**
     * The config lists 300 mA, so "500" shows the tag has been read; it matches the table row d2 =
     * 50, whose current c2 is 500, for the tag's 50 % pulse.
     */
    private fun pwmShown() = StandIns.idleUntil { functions().firstOrNull()?.ParameterItems?.get(1)?.CurrentValue == "500" }

    private fun row(position: Int): View = StandIns.listRow(activity.binding.rvView, position, 1000, 3000)

    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    @Test
    fun showsThePwmSettingsOfTheTag() {
        tag(); start()
        assertTrue(pwmShown())
        assertEquals(listOf(12800), functions().map { it.FunctionId })
        // The frequency item shows "3300" in place of the config's choice "5", so the value shown
        // comes from the period read off the tag.
        assertEquals("3300", functions()[0].ParameterItems[0].CurrentValue)
    }

    @Test
    fun showsANegativeSignedValueWithItsScale() {
        // the register table puts function 2304 at byte 64, which holds 0xFFF6 (-10, at scale 0.1 -1)
        tag().setBytes(16, byteArrayOf(0x00, 0x09, 0x40, 0x00)).setBytes(64, byteArrayOf(0xF6.toByte(), 0xFF.toByte()))
        start(PowerBean().apply {
            SupportPages = mutableListOf(
                Gson().fromJson("""{"FunctionId":512,"FunctionName":"功能注册表","FunctionSize":8,"ParameterItems":[]}""",
                    PowerFunctionBean::class.java),
                Gson().fromJson("""{"FunctionId":2304,"FunctionName":"温度补偿(TC)","FunctionSize":2,"IsDisplay":true,
                    "ParameterItems":[{"Name":"偏移","ParameterSize":2,"ValueType":"有符号数","Scale":0.1,"MinValue":"-100",
                    "MaxValue":"100","Default":"0","CurrentValue":"0","IsCanEdited":true,"IsDisplay":true}]}""",
                    PowerFunctionBean::class.java))
        })
        assertTrue(StandIns.idleUntil { functions().isNotEmpty() })
        // Function 512 does not appear in the list; only 2304 remains, and its 0xFFF6 is shown as
        // "-1".
        assertEquals("-1", functions().single().ParameterItems[0].CurrentValue)
    }

    @Test
    fun aTappedTagIsReadAgain() {
        val tag = tag(); start()
        assertTrue(pwmShown())
        // These are the block 248 bytes that the write test later expects for a 100 % pulse; after
        // the tap the current reads "700", the table's c3 at d3 = 100.
        tag.setBytes(248 * 4, byteArrayOf(0xF0.toByte(), 0x12, 0xF0.toByte(), 0x92.toByte()))
        StandIns.deliverTag(controller, StandInTags.tap(UID))
        assertTrue(StandIns.idleUntil { functions()[0].ParameterItems[1].CurrentValue == "700" })
        // The tap also leaves the activity with a tag utility instance.
        assertTrue(activity.mNfcVUtil != null)
    }

    @Test
    fun writesTheRestoredSettingsToBlock248AndTheCurrent() {
        val tag = tag(); start()
        assertTrue(pwmShown())
        // Row 0's check box is ticked before restoring, so the restore covers the PWM function.
        row(0).findViewById<View>(R.id.iv_check).performClick()
        activity.binding.tvRestoreFactory.performClick()
        StandIns.waitToast(str(R.string.nfc_tip1))
        activity.binding.tvWrite.performClick()
        // Write first opens a confirmation popup, and its tv_write starts the write to App.myTag.
        StandIns.clickShownView(R.id.tv_write)
        StandIns.waitToast(str(R.string.writing_success))
        // period 4848 (3300 Hz), pulse 4848 (100 % for 700 mA) with the output enabled
        assertArrayEquals(byteArrayOf(0xF0.toByte(), 0x12, 0xF0.toByte(), 0x92.toByte()), tag.getBytes(248 * 4, 4))
        // The default current is 700, written little-endian at byte 52: 0xBC + 0x02 * 256 = 700,
        // followed by two zero bytes.
        assertArrayEquals(byteArrayOf(0xBC.toByte(), 0x02, 0, 0), tag.getBytes(52, 4))
    }

    @Test
    fun itemTapOpensTheFunctionEditorWithItsExtras() {
        tag(); start()
        assertTrue(pwmShown())
        row(0).performClick()
        // The editor is started for a result, and its back button later returns the edited
        // function through that result.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(NFCPwmFuncActivity::class.java.name, started.component!!.className)
        assertEquals(52, started.getIntExtra("pwmCurrentAddress", 0))
        assertEquals(PID, started.getStringExtra("pId"))
        assertEquals(12800, started.getBundleExtra("data")!!.getParcelable<PowerFunctionBean>("item")!!.FunctionId)
    }

    @Test
    fun exportsTheConfigurationToAFile() {
        tag(); start()
        assertTrue(pwmShown())
        activity.binding.ivExport.performClick()
        // The name dialog proposes PID plus ".json" as the file name.
        assertEquals("$PID.json", (StandIns.shownView(R.id.et_name) as EditText).text.toString())
        StandIns.clickShownView(R.id.tv_ok)
        StandIns.clickShownView(R.id.tv_select1)
        // The file lands in the app's export-json external files directory under the proposed
        // name.
        val saved = File(activity.getExternalFilesDir("export-json"), "$PID.json")
        StandIns.waitToast(str(R.string.nfc_tip3, saved.path))
        // The file holds Base64 text of DES-encrypted JSON, so reading it back needs Base64
        // decoding first and DES decryption second.
        val json = DesUtil.desDncrypt(Base64.decode(saved.readText(), Base64.DEFAULT), "KEY_HERE".toByteArray())
        val exported = Gson().fromJson(json, PowerBean::class.java)
        assertEquals("500", exported.SupportPages.single().ParameterItems[1].CurrentValue)
        assertEquals("1", exported.DeviceType)
    }

    @Test
    fun withoutAConfigDownloadsItFromTheServer() {
        tag(); start(bean = null)
        StandIns.waitToast(str(R.string.down_ok))
        // The downloaded configuration lists 768, 2304 and 256 in that order, and a copy is saved
        // as PID.json in the external files root.
        assertEquals(listOf(768, 2304, 256), functions().map { it.FunctionId })
        assertTrue(File(activity.getExternalFilesDir(""), "$PID.json").length() > 0)
    }

    @Test
    fun readProtectedAreaEndsInTheAreaProtectedMessage() {
        tag(readProtected = true); start()
        StandIns.waitToast(str(R.string.area_protected_in_read))
        // idleUntil keeps running the looper until the activity finishes itself after the
        // protected-area message.
        assertTrue(StandIns.idleUntil { activity.isFinishing })
    }
}
