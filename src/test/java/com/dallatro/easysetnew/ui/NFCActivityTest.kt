/*
 * Walks from Home's tiles into NFCActivity and checks what a tag read or an imported config leads
 * to. Each test builds a tag image with image() and registers it with tag(), reaches the screen
 * through open(), and then calls tap() to hand over the tag as foreground dispatch would. The
 * result is read from the intent NFCActivity starts, from a toast, or from the tag's bytes after a
 * write. Imported configs go through the document picker in import(). The part-number and PWM
 * writes first need Settings unlocked with the service code, and the BLE tile reads through a
 * registered reader instead of a tap.
 */
package com.dallatro.easysetnew.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.view.View
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.ui.Launcher.app
import com.dallatro.easysetnew.ui.Launcher.click
import com.dallatro.easysetnew.ui.Launcher.next
import com.dallatro.easysetnew.ui.Launcher.str
import com.dallatro.easysetnew.ui.Launcher.waitToast
import com.dallatro.easysetnew.ui.ble.BleToNfcStepFragment
import com.dallatro.easysetnew.ui.pwm.NFCPwmActivity
import com.dallatro.easysetnew.ui.setting.SetActivity
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.st.st25sdk.TagHelper
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ble.BleNfcReader
import standin.ble.StandInRadio
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * NFCActivity opened from Home's tiles, with stand-in ST tags of product 28-12-013-01-001 (output
 * current 0x0300 at 64, soft start 0x0900 at 72, dimming mode 0x0100 at 80, each block ending in its
 * checksum) whose area up to byte 1023 opens with the app's all-zero password, and the server
 * stand-in's config for that product.
 */
@RunWith(RobolectricTestRunner::class)
class NFCActivityTest {

    companion object {
        const val PID = "28-12-013-01-001"
        val UID = byteArrayOf(1, 2, 3, 4, 5, 9, 0x02, 0xE0.toByte())

        /** An imported PWM driver config: its part number and the PWM function 0x3200. */
        val PWM_JSON = """{"DeviceType":"1","SupportPages":[
            {"FunctionId":65280,"FunctionName":"设备信息","IsDisplay":true,"ParameterItems":[{"Name":"配置号","CurrentValue":"$PID"}]},
            {"FunctionId":12800,"FunctionName":"PWM输出(PWM)","FunctionSize":4,"IsDisplay":true,"ParameterItems":[
             {"Name":"频率","CurrentValue":"5"},{"Name":"电流","CurrentValue":"300"},
             {"Name":"d1","CurrentValue":"20"},{"Name":"c1","CurrentValue":"200"},{"Name":"d2","CurrentValue":"50"},
             {"Name":"c2","CurrentValue":"500"},{"Name":"d3","CurrentValue":"100"},{"Name":"c3","CurrentValue":"700"},
             {"Name":"校验和","CurrentValue":""}]}]}"""

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private lateinit var nfc: ActivityController<NFCActivity>

    @After
    fun close() = Launcher.close()

    /** Product [unIndex] at bytes 2-8, the register table at 16 ([ids] of 768/2304/256), the blocks. */
    private fun image(unIndex: Int = 13, ids: List<Int> = listOf(768, 2304, 256), badSum: Boolean = false): ByteArray {
        // Example of a table entry: the one for 2304 is 00 09 48 00 at bytes 20 to 23, the id low
        // byte first, then the block address 72.
        val b = ByteArray(1024)
        byteArrayOf(28, 12, unIndex.toByte(), 0, 1, 1, 0).copyInto(b, 2)
        val at = mapOf(768 to 64, 2304 to 72, 256 to 80)
        ids.forEachIndexed { i, id ->
            byteArrayOf(id.toByte(), (id shr 8).toByte(), at[id]!!.toByte(), 0).copyInto(b, 16 + i * 4)
        }
        for ((addr, data) in listOf(64 to byteArrayOf(1, 0xBC.toByte(), 2), 72 to byteArrayOf(1, 0), 80 to byteArrayOf(0))) {
            data.copyInto(b, addr)
            // The checksum is the byte sum of the block, for example 1 + 0xBC + 2 = 0xBF at byte
            // 67; badSum turns the soft start's checksum from 1 into 2.
            b[addr + data.size] = (data.sum() + if (badSum && addr == 72) 1 else 0).toByte()
        }
        return b
    }

    private fun tag(memory: ByteArray = image(), product: TagHelper.ProductID = TagHelper.ProductID.PRODUCT_ST_ST25DV,
                    password: ByteArray = ByteArray(8)): StandInTag {
        val tag = StandInTag(product, 256).setBytes(0, memory).addArea(1023, 1, false, true).setPassword(1, password)
        StandInTags.register(UID, tag)
        return tag
    }

    /**
     * Home, [tile], NFCActivity with the function texts of the app's language in; with [partNumber],
     * the PWM part-number write is first opened in Settings with the service code.
     */
    private fun open(partNumber: Boolean = false, tile: (HomeActivity) -> View = { it.binding.clNfc }): NFCActivity {
        val home = Launcher.home()
        if (partNumber) {
            val set = Launcher.open(home.binding.ivSet, SetActivity::class.java)
            set.binding.tvWriteOpen.performClick()
            "963852".forEach { click(StandIns.PASSWORD_KEYPAD_DIGITS[it - '0']) }
            // Settings is closed right away; what matters afterwards is the unlocked state it
            // leaves behind for NFCActivity.
            set.finish()
        }
        // Declares NFC hardware and switches the adapter on before the tile is tapped, so
        // NFCActivity starts with NFC available.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        tile(home).performClick()
        nfc = Launcher.build(NFCActivity::class.java, next(NFCActivity::class.java))
        // languageBean is loaded asynchronously; waiting up to 20 s for it makes the function
        // names used in the toasts, such as "Dimming mode", resolvable.
        assertTrue(StandIns.idleUntil(20_000) { nfc.get().languageBean != null })
        return nfc.get()
    }

    /** The phone hands the tapped tag to the screen (foreground dispatch). */
    private fun tap() {
        val intent = Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, StandInTags.tap(UID))
        // Pausing before newIntent and resuming afterwards follows the lifecycle Android uses
        // around onNewIntent, so the screen's foreground-dispatch handling runs as it would on a
        // phone.
        nfc.pause().newIntent(intent).resume()
    }

    /** Picks a JSON file with [text] through ivImport's document picker. */
    private fun import(a: NFCActivity, text: String) {
        a.binding.ivImport.performClick()
        val picker = shadowOf(a).nextStartedActivityForResult
        // The picker is started for a result on the activity; the application's record of it is
        // checked and taken here so later next() calls do not see it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(app).nextStartedActivity.action)
        // The file is named after PID because the screen shows the name of the picked file.
        val file = File(app.filesDir, "$PID.json").apply { writeText(text) }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals("$PID.json", a.binding.tvJson.text.toString())
    }

    /**
     * The path is relative to the test's working directory; the file holds the config, encrypted,
     * as the server serves it.
     */
    private fun serverConfig() = File("stubs/server-files/config/$PID.DES_KEY_PLACEHOLDER.txt").readText()

    private fun item(intent: Intent) = intent.getBundleExtra("data")!!.getParcelable<PowerBean>("item")!!

    @Test
    fun aTagOpensNFCDataActivityWithTheServersConfig() {
        tag()
        open()
        tap()
        val started = next(NFCDataActivity::class.java)
        assertEquals(PID, started.getStringExtra("jsonName"))
        // Both flags must be set: the tag was already read into a buffer, and the config came from
        // the server.
        assertTrue(started.getBooleanExtra("mIsReadBuffer", false) && started.getBooleanExtra("isWeb", false))
        val bean = item(started)
        // The config puts 65280 and 512 before the tag's three functions, in this order.
        assertEquals(listOf(65280, 512, 768, 2304, 256), bean.SupportPages.map { it.FunctionId })
        assertEquals("Output current(AOC)", bean.SupportPages[2].Others_FunctionName)
        // the API named the file, which came next
        assertEquals(serverConfig(), File(app.getExternalFilesDir(""), "$PID.json").readText())
    }

    @Test
    fun theTestTileOpensNFCProductActivityWithTheCachedConfig() {
        // Version 9.9.9 marks the cached copy, so the assertion below proves the config came from
        // the cache and not from the server.
        val plain = JSONObject(File("stubs/server-files/plain/$PID.json").readText()).put("Version", "9.9.9")
        // Cached configs are stored encrypted under export-json and are named by PID.
        File(app.getExternalFilesDir("export-json"), "$PID.json").writeText(DesUtil.encrypt(plain.toString(), "DES_KEY_".toByteArray()))
        tag()
        open { it.binding.clNfcTest }
        tap()
        assertEquals("9.9.9", item(next(NFCProductActivity::class.java)).Version)
    }

    @Test
    fun aPwmTagOpensNFCPwmActivity() {
        tag(product = TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM)
        open()
        tap()
        val started = next(NFCPwmActivity::class.java)
        assertEquals(PID, started.getStringExtra("jsonName"))
        assertEquals(5, item(started).SupportPages.size)
    }

    @Test
    fun aBadChecksumOffersTheDefaults() {
        tag(image(badSum = true))
        open()
        tap()
        // With the soft start's checksum off by one, the screen offers defaults in a dialog that
        // names the bad block.
        assertTrue(StandIns.idleUntil { Launcher.view(R.id.tv_des)?.let { (it as android.widget.TextView).text.toString() } == "-- Soft start" })
        click(R.id.tv_ok)
        val soft = item(next(NFCDataActivity::class.java)).SupportPages.first { it.FunctionId == 2304 }
        // OK accepts the defaults, so every soft-start parameter is edited to its Default before
        // NFCDataActivity opens.
        assertTrue(soft.ParameterItems.all { it.editValue == it.Default })
    }

    @Test
    fun aFunctionTheTagLacksIsReported() {
        // The table lacks 256, so the read must stop with a toast that names that function.
        tag(image(ids = listOf(768, 2304)))
        open()
        tap()
        waitToast(str(R.string.no_fun_tip, "Dimming mode"))
    }

    @Test
    fun aTagThatLeftTheFieldIsReported() {
        tag()
        open()
        val intent = Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, StandInTags.tap(UID))
        // The intent holds a tag taken while it was registered; removing it before delivery makes
        // every read of it fail, as when a tag leaves the field.
        StandInTags.remove(UID)
        nfc.pause().newIntent(intent).resume()
        waitToast(str(R.string.error_while_reading_the_tag))
    }

    @Test
    fun aFunctionTheNextTagLacksIsReported() {
        tag()
        open()
        tap()
        // Takes the first tag's NFCDataActivity so that the second tap is judged on its own.
        next(NFCDataActivity::class.java)
        // Registering under the same UID replaces the image that the next tap delivers.
        tag(image(ids = listOf(768, 2304)))
        tap()
        waitToast(str(R.string.no_fun_tip, "Dimming mode"))
    }

    @Test
    fun anImportedJsonOpensItsScreenWithoutATag() {
        val a = open()
        import(a, serverConfig())
        assertEquals(PID, a.binding.tvProductId.text.toString())
        click(R.id.tv_ok)
        val started = next(NFCDataActivity::class.java)
        // isUseLocalJsonFile tells NFCDataActivity to use the imported file rather than the
        // server's.
        assertTrue(started.getBooleanExtra("isUseLocalJsonFile", false))
        assertEquals(PID, started.getStringExtra("jsonName"))
    }

    @Test
    fun aTagIsCheckedAgainstTheImportedJson() {
        // unIndex 14 makes the tag's product differ from the imported PID, so the first tap is
        // refused.
        tag(image(unIndex = 14))
        val a = open()
        import(a, serverConfig())
        // Cancel closes the dialog shown after the import and leaves the screen waiting for a tag.
        click(R.id.tv_cancel)
        tap()
        waitToast(str(R.string.error_tip4))
        tag()
        tap()
        assertEquals(PID, next(NFCDataActivity::class.java).getStringExtra("jsonName"))
    }

    /** Imports the PWM config [json], opens the write dialog and taps the tag. */
    private fun writePartNumber(tag: StandInTag, json: String = PWM_JSON) {
        val a = open(partNumber = true)
        import(a, DesUtil.encrypt(json, "DES_KEY_".toByteArray()))
        click(R.id.tv_cancel)
        click(R.id.tv_write_product_id)
        // The write dialog must be showing before the tap, because the tap is what performs the
        // write.
        assertTrue(Launcher.view(R.id.tv_write) != null)
        tap()
        // The wait's result is not asserted: when the write is refused it only costs 3 s, and each
        // test checks the outcome itself.
        StandIns.idleUntil(3000) { tag.getBytes(2, 1)[0].toInt() != 0 }
    }

    @Test
    fun thePartNumberWriteIsHiddenWhileSettingsKeepsItLocked() {
        // Without the service code typed in Settings, the part-number write stays GONE.
        assertEquals(View.GONE, open().binding.tvWriteProductId.visibility)
    }

    @Test
    fun writesThePartNumberAndThePwmSettings() {
        // A blank tag, so every nonzero byte found afterwards came from the write.
        val tag = tag(ByteArray(1024), TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM)
        writePartNumber(tag)
        waitToast(str(R.string.writing_success))
        // These are the same header bytes that image() writes at 2 to 8 for PID.
        assertArrayEquals(byteArrayOf(28, 12, 13, 0, 1, 1, 0), tag.getBytes(2, 7))
        // 3.3 kHz: period 4848; 300 mA is 30 % on the table: pulse 1454, enabled
        assertArrayEquals(byteArrayOf(0xF0.toByte(), 0x12, 0xAE.toByte(), 0x85.toByte()), tag.getBytes(248 * 4, 4))
        // 2C 01 is 300 = 0x012C, low byte first. In the PWM register at 992 (248 × 4) above, F0 12
        // is 4848 = 0x12F0, and AE 85 is 0x85AE = 0x8000 + 1454: the top bit is the enable flag,
        // and 1454 is 4848 × 30 % rounded down, with 30 % lying between 20 % at 200 mA and 50 % at
        // 500 mA.
        assertArrayEquals(byteArrayOf(0x2C, 0x01), tag.getBytes(52, 2)) // the current, at byte 52
    }

    @Test
    fun aCurrentAboveTheLastTablePointWritesTheLastDutyCycle() {
        val tag = tag(ByteArray(1024), TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM)
        writePartNumber(tag, PWM_JSON.replace("\"300\"", "\"800\""))
        // 800 mA is above the table's last point, 700 mA at 100 %: pulse 4848, enabled
        assertTrue(StandIns.idleUntil(3000) { tag.getBytes(248 * 4, 4)[0].toInt() != 0 })
        // F0 92 is 0x92F0 = 0x8000 + 4848, which is the enable bit with a pulse as long as the
        // whole period.
        assertArrayEquals(byteArrayOf(0xF0.toByte(), 0x12, 0xF0.toByte(), 0x92.toByte()), tag.getBytes(248 * 4, 4))
    }

    @Test
    fun aDecimalCurrentIsWrittenAsItsWholePart() {
        val tag = tag(ByteArray(1024), TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM)
        // The fraction is dropped, so byte 52 holds the same 2C 01 as for 300.
        writePartNumber(tag, PWM_JSON.replace("\"300\"", "\"300.5\""))
        waitToast(str(R.string.writing_success))
        assertArrayEquals(byteArrayOf(0x2C, 0x01), tag.getBytes(52, 2)) // 300 mA, at byte 52
    }

    @Test
    fun aTagWithAnotherPasswordIsNotWritten() {
        // The tag's area password is all 7s, so it does not match the password the app sends.
        val tag = tag(ByteArray(1024), TagHelper.ProductID.PRODUCT_ST_ST25DV_PWM, ByteArray(8) { 7 })
        writePartNumber(tag)
        waitToast(str(R.string.write_fail_tip))
        // Bytes 2 to 8 are still zero, so no part of the header was written.
        assertArrayEquals(ByteArray(7), tag.getBytes(2, 7))
    }

    @Test
    fun theBleTileReadsTheTagThroughTheReader() {
        BleManager.getInstance().destroy()
        // BleManager and the radio registry are static and may still hold devices or connections
        // from earlier tests.
        StandInRadio.clear()
        // BLE scanning and connecting need these runtime permissions, and scanning also needs
        // location switched on, which the next lines do.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setLocationEnabled(true)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        tag()
        // The reader reports UID as the tag placed on it, which ties it to the image registered by
        // tag().
        StandInRadio.register(BleNfcReader("BLE-NFC", "C4:7F:51:00:56:79").also { it.tagId = UID })
        val a = open { it.binding.clBleNfc }
        assertEquals(View.GONE, a.binding.tvTip.visibility)
        val steps = a.supportFragmentManager.findFragmentById(R.id.cl_ble) as BleToNfcStepFragment
        steps.binding.tvNext.performClick() // find and connect the reader
        // 2 s of looper time for the scan and connection before step 2's text is checked.
        Launcher.idle(2000)
        assertEquals(str(R.string.ble_nfc_step2_success), steps.binding.tvDes1.text.toString())
        steps.binding.tvNext.performClick() // the tag on it
        // 4 s of looper time for the reader to report the tag.
        Launcher.idle(4000)
        assertEquals(str(R.string.ble_nfc_step3_success), steps.binding.tvDes1.text.toString())
        steps.binding.tvNext.performClick() // read it
        val started = next(NFCDataActivity::class.java)
        assertTrue(started.getBooleanExtra("isUseBle", false))
        // Only the first 96 bytes are compared; they cover the header, the table and all three
        // blocks, which end at byte 81.
        assertArrayEquals(image().copyOf(96), started.getByteArrayExtra("buffer")!!.copyOf(96))
        // App keeps the connected device in a static, which is cleared here so later tests start
        // without one.
        App.mBleDevice = null
    }
}
