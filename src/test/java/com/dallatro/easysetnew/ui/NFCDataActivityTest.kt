/*
 * Builds NFCDataActivity from a hand-made intent and checks its list, its editors, its exports and
 * its writes. start() sets up what NFCActivity would leave behind: either App.myTag and
 * App.mBuffer from a discovered tag, or the BLE buffer extra. It then waits until the function
 * adapter has rows. Writes always follow one order: write() opens the write dialog, tap() delivers
 * the tag, and the outcome is read from a toast and from the tag's bytes. App statics are reset
 * before each test, and the controller is destroyed after it.
 */
package com.dallatro.easysetnew.ui

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.ui.daliset.DaLiFunctionActivity
import com.dallatro.easysetnew.utils.DesUtil
import com.dallatro.easysetnew.utils.TagDiscovery
import com.google.gson.Gson
import com.st.st25sdk.TagHelper
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * NFCDataActivity started as NFCActivity starts it (data{item}, jsonName, isUseLocalJsonFile,
 * mIsReadBuffer, isWeb; App.myTag and App.mBuffer from its read), or with isUseBle and buffer as
 * BleToNfcStepFragment does. Product 28-12-013-01-001 on an ST25DV whose area opens with the app's
 * password 11 22 .. 88: functions 768 at 64, 2304 at 72, 256 at 80.
 */
@RunWith(RobolectricTestRunner::class)
class NFCDataActivityTest {

    companion object {
        const val PID = "28-12-013-01-001"
        val UID = byteArrayOf(1, 2, 3, 4, 5, 6, 0x02, 0xE0.toByte())
        /**
         * UID and UID2 differ only in the first byte, which makes the two tags separate entries in
         * StandInTags.
         */
        val UID2 = byteArrayOf(9, 2, 3, 4, 5, 6, 0x02, 0xE0.toByte())
        /**
         * tag() locks each tag's area with this password by default; any other value makes the
         * app's writes fail, as the last test shows.
         */
        val AREA_PW = byteArrayOf(0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88.toByte())

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App
    private lateinit var controller: ActivityController<NFCDataActivity>
    private val activity get() = controller.get()

    @Before
    fun reset() {
        // start() and the tag read fill these App statics, and they outlive a test, so each test
        // starts from null.
        App.mBuffer = null; App.myTag = null; App.mIsLock = false; App.mUserInputPw = null; App.mIsInputPw = false
    }

    @After
    fun finish() {
        // controller is unset when a test fails before start(), and touching it would throw.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** The driver's memory: product [pid], user password [userPw] at 11-13, register table at 16, the blocks. */
    private fun image(pid: Int = 13, userPw: Int = 0xFFFFFF, current: Int = 350, dali: Boolean = false): ByteArray {
        val b = ByteArray(512)
        byteArrayOf(28, 12, pid.toByte(), 0, 1, 1, 0).copyInto(b, 2)
        // The user password is stored in 3 bytes, high byte first: the default 0xFFFFFF becomes FF
        // FF FF, and 123456 = 0x01E240 becomes 01 E2 40.
        byteArrayOf((userPw shr 16).toByte(), (userPw shr 8).toByte(), userPw.toByte()).copyInto(b, 11)
        val table = mutableListOf(768 to 64, 2304 to 72, 256 to 80).apply { if (dali) add(4096 to 88) }
        table.forEachIndexed { i, (id, addr) ->
            byteArrayOf(id.toByte(), (id shr 8).toByte(), addr.toByte(), (addr shr 8).toByte()).copyInto(b, 16 + i * 4)
        }
        // 350 = 0x015E goes in low byte first, as 5E 01, after the leading 1.
        FunctionEditors.functionBlock(b, 64, 1, current.toByte(), (current shr 8).toByte())
        FunctionEditors.functionBlock(b, 72, 20, 0)
        FunctionEditors.functionBlock(b, 80, 1)
        if (dali) FunctionEditors.functionBlock(b, 88, 5)
        return b
    }

    private fun tag(uid: ByteArray = UID, memory: ByteArray = image(), areaPw: ByteArray = AREA_PW): StandInTag {
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, 128).setBytes(0, memory)
            .addArea(511, 1, false, true).setPassword(1, areaPw)
        StandInTags.register(uid, tag)
        return tag
    }

    /** The configuration NFCActivity passes as item: the server's file for PID, decrypted. */
    private fun config(dali: Boolean = false): PowerBean {
        val bean = StandIns.plainConfig("$PID.json")
        if (dali) {
            bean.SupportPages.first { it.FunctionId == 512 }.FunctionSize = 16
            bean.SupportPages.add(Gson().fromJson("""{"FunctionId":4096,"FunctionName":"DALI","FunctionSize":2,"IsDisplay":true,
                "ParameterItems":[{"Name":"a","ParameterSize":1,"ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"255",
                "Default":"0","CurrentValue":"0","IsCanEdited":true,"IsDisplay":true},{"Name":"s","ParameterSize":1,
                "ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"255","Default":"0","CurrentValue":"0"}]}""",
                PowerFunctionBean::class.java))
        }
        return bean
    }

    /** As NFCActivity: it has read the tag (App.myTag, App.mBuffer) and passes the config it loaded. */
    private fun start(memory: ByteArray? = image(), bean: PowerBean? = config(), ble: Boolean = false) {
        if (!ble) {
            App.myTag = TagDiscovery.performTagDiscovery(StandInTags.tap(UID)).nfcTag
            App.mBuffer = memory
        }
        val intent = Intent(app, NFCDataActivity::class.java)
            .putExtra("data", Bundle().apply { putParcelable("item", bean) })
            .putExtra("jsonName", PID).putExtra("isUseLocalJsonFile", false)
            .putExtra("mIsReadBuffer", !ble && memory != null).putExtra("isWeb", true)
        if (ble) intent.putExtra("isUseBle", true).putExtra("buffer", memory)
        controller = Robolectric.buildActivity(NFCDataActivity::class.java, intent).setup()
        // The wait's result is not asserted; tests that need rows make their own assertions on
        // them afterwards.
        StandIns.idleUntil { functions().isNotEmpty() }
    }

    /**
     * This is the live list the screen edits, so it reflects selections and edits at once.
     */
    private fun functions(): List<PowerFunctionBean> = activity.mFunctionAdapter.data

    private fun function(id: Int) = functions().first { it.FunctionId == id }

    /** The phone hands the tapped tag to the resumed screen (foreground dispatch). */
    private fun tap(uid: ByteArray = UID) = StandIns.deliverTag(controller, StandInTags.tap(uid))

    private fun row(position: Int): View = StandIns.listRow(activity.binding.rvView, position, 1000, 3000)

    private fun str(id: Int, vararg args: Any) = app.getString(id, *args)

    /** A tag image whose DALI directory lists [ids] (id to block size), the blocks from [base] on, 2 bytes apart, filled from [fill]. */
    private fun daliImage(ids: List<Pair<Int, Int>>, base: Int, fill: Int) = image().also { b ->
        var addr = base
        // Example: ids 4096→4 and 4104→10 from base 128 put 4096 at bytes 128 to 131, holding 1,
        // 2, 3, 4, and 4104 at bytes 134 to 143; the entries overwrite the default table from byte
        // 16 on.
        ids.forEachIndexed { i, (id, size) ->
            byteArrayOf(id.toByte(), (id shr 8).toByte(), addr.toByte(), (addr shr 8).toByte()).copyInto(b, 16 + i * 4)
            ByteArray(size) { (fill + it).toByte() }.copyInto(b, addr)
            addr += size + 2
        }
        // Two 0xFF bytes follow the last entry; with four ids they land at bytes 32 and 33.
        byteArrayOf(-1, -1).copyInto(b, 16 + ids.size * 4)
    }

    /** Each block of [ids], laid out as [daliImage] does, holds on [target] from [to] what [source] holds from [from]. */
    private fun assertCopied(ids: List<Pair<Int, Int>>, source: StandInTag, from: Int, target: StandInTag, to: Int) {
        var s = from
        var d = to
        for ((_, size) in ids) {
            assertArrayEquals(source.getBytes(s, size), target.getBytes(d, size))
            // The 2-byte gap matches daliImage's stride, so the walk visits the same blocks on
            // both tags.
            s += size + 2; d += size + 2
        }
    }

    private fun write() {
        // Restoring factory values marks the selected function as changed, which gives the write
        // something to send.
        StandIns.clickShownView(R.id.tv_restore_factory)
        StandIns.clickShownView(R.id.tv_write)
        assertTrue(activity.writeDialog!!.isShowing)
    }

    @Test
    fun readsTheTagAndShowsItsFunctionsWithTheServersConfig() {
        tag()
        start(memory = null, bean = null)
        // With no buffer and no config, the screen reads the tag itself and loads the server's
        // config; only the tag's three functions are listed.
        assertEquals(listOf(768, 2304, 256), functions().map { it.FunctionId })
        // Parameter 1 is the current, read from the bytes 5E 01.
        assertEquals("350", function(768).ParameterItems[1].CurrentValue)
        assertEquals("2", function(2304).ParameterItems[0].CurrentValue)
        assertFalse(functions().any { it.isVerifyError })
        // The fetched config is saved in the external files dir under PID.json.
        assertTrue(File(activity.getExternalFilesDir(""), "$PID.json").length() > 0)
    }

    @Test
    fun togglesListAndGrid() {
        tag(); start()
        activity.binding.ivEditLine.performClick()
        assertTrue(activity.binding.rvView.layoutManager is GridLayoutManager)
        // itemType 1 marks grid rows and 0 marks list rows.
        assertTrue(functions().all { it.itemType == 1 })
        activity.binding.ivEditLine.performClick()
        assertTrue(activity.binding.rvView.layoutManager is LinearLayoutManager && functions().all { it.itemType == 0 })
    }

    @Test
    fun selectsOneAndAll() {
        tag(); start()
        // After loading, only the first function is selected.
        assertEquals(listOf(true, false, false), functions().map { it.isSelect })
        row(1).findViewById<View>(R.id.iv_check).performClick()
        assertTrue(function(2304).isSelect)
        activity.binding.tvSelectAll.performClick()
        assertTrue(functions().all { it.isSelect })
        assertEquals(str(R.string.cancel), activity.binding.tvSelectAll.text.toString())
        activity.binding.tvSelectAll.performClick()
        assertTrue(functions().none { it.isSelect })
        assertEquals(str(R.string.select_all), activity.binding.tvSelectAll.text.toString())
    }

    @Test
    fun restoresFactoryValuesOfTheSelected() {
        tag(); start()
        activity.binding.tvRestoreFactory.performClick()
        // Only the selected 768 gets its default 700 as editValue; 2304 was not selected, so its
        // editValue stays null.
        assertEquals("700", function(768).ParameterItems[1].editValue)
        assertTrue(function(768).isChange)
        assertEquals(null, function(2304).ParameterItems[0].editValue)
        StandIns.waitToast(str(R.string.nfc_tip1))
    }

    @Test
    fun itemTapOpensTheEditors() {
        // The DALI variant adds function 4096, which opens DaLiFunctionActivity.
        tag(memory = image(dali = true)); start(memory = image(dali = true), bean = config(dali = true))
        val expected = mapOf(768 to AocActivity::class.java, 2304 to FunctionInfoActivity::class.java,
            4096 to DaLiFunctionActivity::class.java)
        expected.forEach { (id, editor) ->
            row(functions().indexOf(function(id))).performClick()
            // Taking the intent clears it, so each row's tap is checked on its own.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(editor.name, started.component!!.className)
            assertEquals(PID, started.getStringExtra("pId"))
            assertEquals(id, started.getBundleExtra("data")!!.getParcelable<PowerFunctionBean>("item")!!.FunctionId)
            // The fallback is 0, so a missing extra fails the check as well.
            assertEquals(-1, started.getIntExtra("userPwType", 0))
        }
    }

    @Test
    fun automaticWritingWritesTheSelectedFunctionAndReadsItBack() {
        val tag = tag(); start()
        write()
        tap()
        StandIns.waitToast(str(R.string.writing_success))
        // 700 = 0x02BC, little-endian, then the checksum of the block
        assertArrayEquals(byteArrayOf(1, 0xBC.toByte(), 2, 0xBF.toByte()), tag.getBytes(64, 4))
        assertEquals("700", function(768).ParameterItems[1].CurrentValue)
        // Everything after the block, from byte 68 on, must stay unchanged, since only the
        // selected function is written.
        assertArrayEquals(image().copyOfRange(68, 512), tag.getBytes(68, 444))
    }

    @Test
    fun changedUserPasswordIsWrittenWithTheNextWrite() {
        val tag = tag(memory = image(userPw = 123456)); start(memory = image(userPw = 123456))
        activity.binding.ivMore.performClick()
        StandIns.clickShownView(R.id.tv_user_password)
        StandIns.clickShownView(R.id.tv_change_pw)
        (StandIns.shownView(R.id.et_old_pw) as EditText).setText("123456")
        (StandIns.shownView(R.id.et_new_pw) as EditText).setText("654321")
        // The new password is only held by the screen until then; it reaches the tag with the next
        // write.
        StandIns.clickShownView(R.id.tv_ok)
        write()
        tap()
        StandIns.waitToast(str(R.string.writing_success))
        // 654321 = 0x09FBF1, stored high byte first as image() stores it.
        assertArrayEquals(byteArrayOf(0x09, 0xFB.toByte(), 0xF1.toByte()), tag.getBytes(11, 3)) // 654321
    }

    @Test
    fun exportsTheUserPassword() {
        tag(); start()
        activity.binding.ivMore.performClick()
        StandIns.clickShownView(R.id.tv_user_password)
        StandIns.clickShownView(R.id.tv_export_pw)
        StandIns.clickShownView(R.id.tv_ok)
        val saved = File(activity.getExternalFilesDir("export-json"), "UserPassword.json")
        // The export is Base64 text of DES-encrypted JSON; decrypting it is how its content is
        // checked.
        val json = DesUtil.desDncrypt(Base64.decode(saved.readText(), Base64.DEFAULT), "LedDrive".toByteArray())
        // 16777215 is the default 0xFFFFFF from image().
        assertTrue(json, json.contains("\"pw\":\"16777215\""))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun exportsTheConfigurationToAFileOrShares() {
        tag(); start()
        activity.binding.tvRestoreFactory.performClick()
        // Each of the two export choices is taken once, so both the file save and the share run.
        for (type in listOf(R.id.tv_select1, R.id.tv_select2)) {
            activity.binding.ivMore.performClick()
            StandIns.clickShownView(R.id.tv_export_file)
            assertEquals("$PID.json", (StandIns.shownView(R.id.et_name) as EditText).text.toString())
            StandIns.clickShownView(R.id.tv_ok)
            StandIns.clickShownView(type)
        }
        val saved = File(activity.getExternalFilesDir("export-json"), "$PID.json")
        StandIns.waitToast(str(R.string.nfc_tip3, saved.path))
        val json = DesUtil.desDncrypt(Base64.decode(saved.readText(), Base64.DEFAULT), "LedDrive".toByteArray())
        val exported = Gson().fromJson(json, PowerBean::class.java)
        assertEquals("700", exported.SupportPages.first { it.FunctionId == 768 }.ParameterItems[1].CurrentValue)
        // The selection, which after restoring factory values is only 768, is recorded in MMKV
        // under a key built from PID.
        assertEquals("[768]", app.userMMKV!!.decodeString("Record_selected_function_$PID", ""))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun locksAfterConfirmingAndUnlocks() {
        tag(); start()
        activity.binding.ivLock.performClick()
        StandIns.clickShownView(R.id.tv_ok)
        // Locking must both set the static and persist fun_lock_key.
        assertTrue(App.mIsLock && app.userMMKV!!.decodeBool("fun_lock_key", false))
        activity.binding.ivLock.performClick()
        // The fallback true in decodeBool means a missing key would also fail this check.
        assertFalse(App.mIsLock || app.userMMKV!!.decodeBool("fun_lock_key", true))
    }

    @Test
    fun deviceReplacementCopiesTheDaliBlocksToAnotherTag() {
        val ids = listOf(4096 to 4, 4104 to 10, 4120 to 17, 4128 to 49)
        // The source's blocks start at 128 and are filled from 1, the target's start at 256 and
        // are filled from 100, so a copied byte can be told apart from the target's own.
        val source = tag(memory = daliImage(ids, 128, 1))
        val target = tag(UID2, daliImage(ids, 256, 100))
        start()
        activity.binding.ivMore.performClick()
        StandIns.clickShownView(R.id.tv_device_replacement)
        StandIns.clickShownView(R.id.tv_copy)
        tap()
        // The condition is always false, so this just runs 4 s of looper time while the copy's
        // read finishes.
        StandIns.idleUntil(4000) { false }
        StandIns.clickShownView(R.id.tv_paste)
        tap(UID2)
        StandIns.waitToast(str(R.string.paste_tip2))
        assertCopied(ids, source, 128, target, 256)
    }

    @Test
    fun aSecondCopyReplacesTheFirst() {
        // The second source lists 4112 in place of 4128, so a correct paste must follow the second
        // copy's directory.
        val second = listOf(4096 to 4, 4104 to 10, 4112 to 23, 4120 to 17)
        tag(memory = daliImage(listOf(4096 to 4, 4104 to 10, 4120 to 17, 4128 to 49), 128, 1))
        val source = tag(UID2, daliImage(second, 256, 50))
        val uid3 = byteArrayOf(7, 2, 3, 4, 5, 6, 0x02, 0xE0.toByte())
        val target = tag(uid3, daliImage(second, 320, 100))
        start()
        activity.binding.ivMore.performClick()
        StandIns.clickShownView(R.id.tv_device_replacement)
        StandIns.clickShownView(R.id.tv_copy)
        tap()
        StandIns.idleUntil(4000) { false }
        StandIns.clickShownView(R.id.tv_copy) // "back"
        StandIns.clickShownView(R.id.tv_copy)
        tap(UID2)
        StandIns.idleUntil(4000) { false }
        StandIns.clickShownView(R.id.tv_paste)
        tap(uid3)
        StandIns.waitToast(str(R.string.paste_tip2))
        assertCopied(second, source, 256, target, 320)
    }

    @Test
    fun writingResetsOnlyTheHiddenItemThatIsOutOfRange() {
        val bean = config()
        // The 768 page is replaced by a 5-byte layout: 使能 and 模式, each ranging from 0 to 1, then a
        // 2-byte current from 100 to 1050 mA, then a checksum.
        bean.SupportPages[bean.SupportPages.indexOfFirst { it.FunctionId == 768 }] = Gson().fromJson("""{"FunctionId":768,
            "FunctionName":"输出电流(AOC)","FunctionSize":5,"IsDisplay":true,"IsMark":true,"ParameterItems":[
            {"Name":"使能","ParameterSize":1,"ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"1","Default":"1","CurrentValue":"1"},
            {"Name":"模式","ParameterSize":1,"ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"1","Default":"1","CurrentValue":"1"},
            {"Name":"输出电流","ParameterSize":2,"ValueType":"无符号数","Scale":1,"MinValue":"100","MaxValue":"1050","Default":"700",
             "CurrentValue":"700","IsCanEdited":true,"IsDisplay":true,"Unit":"mA"},
            {"Name":"校验和","ParameterSize":1,"ValueType":"无符号数","Scale":1,"MinValue":"0","MaxValue":"255","Default":"0","CurrentValue":"0"}]}""",
            PowerFunctionBean::class.java)
        // 使能 5 is out of range, 模式 0 is not
        val memory = image().also { FunctionEditors.functionBlock(it, 64, 5, 0, 0x5E, 1) }
        // The block at 64 reads 5, 0, then 350 as 5E 01, then its checksum.
        val tag = tag(memory = memory); start(memory = memory, bean = bean)
        write()
        tap()
        // The expected checksum is 1 + 0 + 0xBC + 2 = 0xBF.
        StandIns.waitToast(str(R.string.writing_success))
        // 使能 reset to 1, 模式 kept, 700 mA (BC 02), checksum
        assertArrayEquals(byteArrayOf(1, 0, 0xBC.toByte(), 2, 0xBF.toByte()), tag.getBytes(64, 5))
    }

    @Test
    fun bleModeWritesOverEventBus() {
        val sent = mutableListOf<EventBusBean>()
        // An anonymous object can subscribe because EventBus finds @Subscribe methods by
        // reflection; it records only the two event types the screen sends on the BLE path, 4 and
        // 1003.
        val device = object {
            @Subscribe
            fun on(event: EventBusBean) {
                if (event.type == 4 || event.type == 1003) sent.add(event)
            }
        }
        EventBus.getDefault().register(device)
        try {
            // ble=true passes the image as the buffer extra and leaves App.myTag null.
            start(ble = true)
            activity.binding.tvSelectAll.performClick()
            StandIns.clickShownView(R.id.tv_write)
            // The first tv_write opens the write dialog, and the second is that dialog's own
            // button.
            StandIns.clickShownView(R.id.tv_write)
            // EventBus delivers on the posting thread by default, so the event is already recorded
            // by now.
            assertEquals(4, sent.single().type)
            // The test answers as the device would: a type 5 event with the product id, then three
            // type 2 events.
            EventBus.getDefault().post(EventBusBean(5, null).apply { productId = PID })
            repeat(3) { EventBus.getDefault().post(EventBusBean(2, null)) }
            StandIns.waitToast(str(R.string.writing_success))
            // After the type-4 event come the writes of the three functions, in list order.
            assertEquals(listOf(768, 2304, 256), sent.drop(1).map { it.writeData.FunctionId })
        } finally {
            // Unregistering in finally keeps this subscriber from receiving other tests' posts
            // even when an assertion fails.
            EventBus.getDefault().unregister(device)
        }
    }

    @Test
    fun tagOfAnotherProductIsNotWritten() {
        // pid 14 gives the tag a product other than PID.
        val other = image(pid = 14)
        val tag = tag(memory = other); start()
        write()
        tap()
        StandIns.waitToast(str(R.string.error_tip3))
        // All 512 bytes must be unchanged.
        assertArrayEquals(other, tag.getBytes(0, 512))
    }

    @Test
    fun wrongUserPasswordAsksAgain() {
        val memory = image(userPw = 123456)
        val tag = tag(memory = memory); start(memory = memory)
        write()
        tap()
        // Six taps on the keypad's one key enter 111111, which is not the tag's 123456.
        repeat(6) { StandIns.clickShownView(R.id.pay_keyboard_one) }
        tap()
        StandIns.waitToast(str(R.string.password_error))
        // The keypad is still shown, asking for the password again.
        assertNotNull(StandIns.shownView(R.id.pay_keyboard_one))
        assertArrayEquals(memory, tag.getBytes(0, 512))
    }

    @Test
    fun lockedAreaEndsInTheWriteFailure() {
        // An area password of eight 0x5A bytes differs from AREA_PW, so the area stays locked for
        // the app.
        val tag = tag(areaPw = ByteArray(8) { 0x5A }); start()
        write()
        tap()
        StandIns.waitToast(str(R.string.write_fail_tip))
        assertArrayEquals(image(), tag.getBytes(0, 512))
    }
}
