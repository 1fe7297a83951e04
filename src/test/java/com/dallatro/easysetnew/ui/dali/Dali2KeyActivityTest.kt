/*
 * Tests Dali2KeyActivity against `panel`, the touch panel registered for MAC: reading the header,
 * the config and the key records, editing keys, and writing them back with `btUpdate`. Most tests
 * follow the same path: read() opens and loads the screen, popup() and row() drive its dialogs,
 * and updated() waits for the write to end before panel memory is checked with mem() or record().
 * Picture uploads go through pick(), which answers the system picker with a generated PNG.
 * workModeConfig() adds a work-mode page at 800 whose checksum byte the screen must recompute
 * after edits. The failure tests take away the panel or its characteristics partway through and
 * expect the matching toast.
 */
package com.dallatro.easysetnew.ui.dali

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.king.camera.scan.CameraScan
import java.awt.image.BufferedImage
import java.io.File
import java.util.UUID
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ble.StandInRadio
import standin.ble.TouchPanel

/**
 * Dali2KeyActivity as DaliActivity starts it (mac, name), against the stand-in touch panel:
 * header, config (server or local file), keys, the menu's jobs and the update.
 */
@RunWith(RobolectricTestRunner::class)
class Dali2KeyActivityTest : TouchPanelScreens() {

    /** The key views of the page shown, laid out. */
    private fun keyViews(a: Dali2KeyActivity): List<View> {
        // The tall layout lets the key grid create a view for every key on the page, so index 7
        // exists even when it is hidden.
        val vp = a.binding.viewpager
        StandIns.layOut(vp, height = 4000)
        // The pager container's first child is the ViewPager2, whose own first child is its
        // internal RecyclerView of pages.
        val pager = vp.getChildAt(0) as ViewPager2
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        val rv = page.findViewById<RecyclerView>(R.id.rv_view)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Answers the system picker the screen opened with a PNG behind a content Uri. */
    private fun pick(a: Dali2KeyActivity) {
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // A 60 x 40 RGB image written to the cache gives the screen real PNG bytes to decode and
        // upload.
        val png = File(app.cacheDir, "pic.png")
        ImageIO.write(BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", png)
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        shadowOf(app.contentResolver).registerInputStream(uri, png.inputStream())
        // The result carries the content Uri registered above, so the screen reads the PNG through
        // the content resolver as it would a gallery pick.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** Reads the panel, picks the first work mode with the brightness switch on, confirms and updates the panel. */
    private fun setWorkModeAndUpdate() {
        val a = read()
        menu(a, R.id.tv_work_mode)
        val mode = popup()
        // The mode dialog stays open behind the settings popup, so it is kept in `mode` and
        // confirmed only after the inner popup is closed.
        row(mode, R.id.rv_view, 0).performClick()
        popup().apply { click(R.id.sw_open_lum) }.click(R.id.tv_ok)
        mode.click(R.id.tv_ok)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
    }

    /**
     * A local config with the work-mode page (4352) at 800: type, on/off, one more byte, seven
     * settings (the first a step value), 32 keys x 8 two-byte items, checksum.
     */
    private fun workModeConfig(edit: (JsonArray) -> Unit = {}) = localConfig(PID) { json ->
        address(json, 9, 800)
        // Every item is a one-byte or two-byte unsigned value from 1 to 100 that can be edited;
        // only the checksum passes display = false.
        fun item(name: String, size: Int, display: Boolean = true) = JsonObject().apply {
            addProperty("Name", name); addProperty("En_Name", name); addProperty("ParameterSize", size)
            addProperty("Scale", 1); addProperty("ValueType", "无符号数"); addProperty("IsDisplay", display)
            addProperty("IsCanEdited", true); addProperty("CurrentValue", "0")
            addProperty("MinValue", "1"); addProperty("MaxValue", "100")
        }
        val items = JsonArray()
        // The ten one-byte items fill 800..809, with the step value at 803.
        listOf("工作模式", "上电状态", "保留", "亮度步进值", "a", "b", "c", "d", "e", "f").forEach { items.add(item(it, 1)) }
        // 256 two-byte items are 32 keys x 8 items, occupying 810..1321, 16 bytes per key.
        repeat(256) { items.add(item("k$it", 2)) }
        // The checksum byte lands at 800 + 10 + 512 = 1322, which the tests compare with the sum
        // of 800..1321 masked to 8 bits.
        items.add(item("校验和", 1, display = false))
        // Runs before the page is added, so a test can change any item's type or editability.
        edit(items)
        json.getAsJsonArray("SupportPages").add(JsonObject().apply {
            addProperty("FunctionId", 4352); addProperty("FunctionName", "工作模式")
            addProperty("FunctionSize", 10 + 512 + 1); add("ParameterItems", items)
        })
    }

    @Test
    fun readsThePanelWithTheConfigFromTheServer() {
        val a = read()
        assertTrue(File(app.getExternalFilesDir(""), "$PID.json").isFile)
        // The server config gives four pages of eight keys each.
        assertEquals(listOf(8, 8, 8, 8), a.mList.map { it.keyList.size })
        assertEquals("Hall", a.mList[0].keyList[0].name)
        assertEquals(5, a.mList[0].keyList[0].imgIndex)
        assertEquals("Stairs", a.mList[1].keyList[1].name)
        assertFalse(a.mList[0].keyList[1].isSet)
        val keys = keyViews(a)
        assertEquals("Hall", text(keys[0], R.id.tv_name))
        assertEquals(View.VISIBLE, keys[7].visibility) // layout 1: eight keys a page
    }

    @Test
    fun editsAKeyAndUpdatesThePanel() {
        val a = read()
        // Key 3 is empty, so clicking it opens the add dialog rather than the menu of a set key.
        keyViews(a)[3].performClick()
        val add = popup()
        add.type(R.id.et_name, "Desk")
        add.click(R.id.iv_icon)
        val pics = popup()
        // Icon row 3 becomes the key's image index, found after the update as byte 19 of its
        // record.
        row(pics, R.id.rv_view, 3).performClick()
        pics.click(R.id.tv_ok)
        add.click(R.id.tv_save)
        assertEquals("Desk", text(keyViews(a)[3], R.id.tv_name))
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        // A key record is on byte, 18-byte name and two image bytes: here 1, "Desk", 3 and 0.
        val r = record(3)
        assertEquals(1, r[0].toInt())
        assertEquals("Desk", String(r, 1, 18).trimEnd('\u0000'))
        assertEquals(listOf(3, 0), listOf(r[19].toInt(), r[20].toInt()))
    }

    @Test
    fun theIconPickerClosedWithoutAPickKeepsTheKeysIcon() {
        val a = read()
        keyViews(a)[0].performClick()
        val add = popup()
        add.type(R.id.et_name, "Desk")
        add.click(R.id.iv_icon)
        popup().click(R.id.tv_ok)
        add.click(R.id.tv_save)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        // Closing the picker without choosing keeps key 0's image index 5 from the config.
        assertEquals(listOf(5, 0), record(0).let { listOf(it[19].toInt(), it[20].toInt()) })
    }

    @Test
    fun deletesAKey() {
        val a = read()
        keyViews(a)[0].performClick()
        popup().click(R.id.tv_delete)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        val r = record(0)
        assertEquals(0, r[0].toInt())
        // A deleted key is written with its on byte 0 and the default "key N" name, not with a
        // blank name.
        assertEquals(str(R.string.key_index, 0), String(r, 1, 18).trimEnd('\u0000'))
    }

    @Test
    fun uploadsACustomKeyIcon() {
        val a = read()
        keyViews(a)[3].performClick()
        val add = popup()
        add.click(R.id.iv_icon)
        popup().click(R.id.tv_local_pic)
        popup().click(R.id.tv_ok)
        pick(a)
        assertTrue(until { text(add, R.id.tv_progress) == str(R.string.upload_success) })
        // The bytes the panel received for key 3 must be the screen's encoded picture, and the
        // file path is kept under a key that holds the MAC and the key index.
        assertTrue(panel.keyPictures[3]!!.contentEquals(a.mByteArray))
        val picture = app.userMMKV!!.decodeString("PANEL_KEY_CUSTOM_PIC_KEY_${MAC}_3")!!
        assertTrue(File(picture).isFile)
        add.click(R.id.tv_save)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        // A custom picture is marked by 0xFF in the second image byte; masking with 0xFF reads the
        // signed byte as 255.
        assertEquals(listOf(3, 0xFF), record(3).let { listOf(it[19].toInt(), it[20].toInt() and 0xFF) })
    }

    @Test
    fun theFunctionSetOfAKeyGoesToTheWorkModeBlock() {
        workModeConfig()
        val a = read()
        keyViews(a)[3].performClick()
        popup().click(R.id.iv_set)
        popup().apply { click(R.id.tv_all_address) }.click(R.id.tv_ok)
        a.binding.btUpdate.performClick()
        assertTrue(updated())
        // key 3's items 0, 3, 6, 7 (two bytes each from 810 + 3 * 16): level 0 to all (FE 00)
        assertEquals(listOf(0, 0xFE), mem(858, 2))
        assertEquals(listOf(0, 0xFE), mem(864, 2))
        assertEquals(listOf(0, 0xFE, 0, 0xFE), mem(870, 4))
        // The masked sum of the 522 bytes 800..1321 must equal the checksum byte, so every edit
        // also rewrites it.
        assertEquals(mem(800, 522).sum() and 0xFF, mem(1322, 1)[0])
    }

    @Test
    fun setsTheWorkMode() {
        workModeConfig()
        // A nonzero step value beforehand shows that the update writes the page again rather than
        // leaving it as it was.
        panel.memory[803] = 5 // step value
        setWorkModeAndUpdate()
        assertEquals(0, mem(803, 1)[0])
        assertEquals(mem(800, 522).sum() and 0xFF, mem(1322, 1)[0])
    }

    @Test
    fun aReadOnlyTimeOfWholeHoursIsWrittenBackUnchanged() {
        workModeConfig { items ->
            items[10].asJsonObject.apply { addProperty("ValueType", "时间"); addProperty("IsCanEdited", false) }
        }
        panel.memory[803] = 5
        // Low byte first, 0x1C20 is 7200; the value must come back byte for byte after the round
        // trip through the time field.
        panel.memory[810] = 0x20 // 7200 s (2 h)
        panel.memory[811] = 0x1C
        setWorkModeAndUpdate()
        assertEquals(listOf(0x20, 0x1C), mem(810, 2))
    }

    @Test
    fun setsTheKeyLayout() {
        val a = read()
        menu(a, R.id.tv_change_layout)
        popup().apply { click(R.id.rb_two) }.click(R.id.tv_ok)
        assertTrue(updated())
        // Layout 0 is written to byte 16 straight after the dialog, with no separate update.
        assertEquals(0, panel.memory[16].toInt())
        assertEquals(View.GONE, keyViews(a)[7].visibility) // layout 0: six keys a page
    }

    @Test
    fun writesTheLogoText() {
        val a = read()
        menu(a, R.id.tv_change_logo)
        val logo = popup()
        logo.type(R.id.et_name, "Lobby")
        logo.click(R.id.tv_sure)
        assertTrue(updated())
        // Byte 17 turns the logo on and byte 18 chooses text over a picture; the text follows at
        // 19 in 18 bytes.
        assertEquals(listOf(1, 0), mem(17, 2)) // logo on, as text
        assertEquals("Lobby", String(panel.memory, 19, 18).trimEnd('\u0000'))
    }

    @Test
    fun uploadsTheLogoPicture() {
        val a = read()
        menu(a, R.id.tv_change_logo)
        val logo = popup()
        logo.click(R.id.rb_pic)
        logo.click(R.id.tv_select_pic)
        pick(a)
        assertTrue(until { logo.findViewById<ImageView>(R.id.iv_logo).drawable != null })
        logo.click(R.id.tv_sure)
        assertTrue(until { panel.logoPicture != null })
        // The logo bytes the panel received must equal the picture the screen prepared.
        assertTrue(panel.logoPicture!!.contentEquals(a.mByteArray))
    }

    @Test
    fun uploadsABackgroundPicture() {
        val a = read()
        menu(a, R.id.tv_change_bg)
        val bg = popup()
        bg.click(R.id.tv_select)
        pick(a)
        assertTrue(until { bg.findViewById<ImageView>(R.id.iv_icon).drawable != null })
        bg.click(R.id.tv_ok)
        assertTrue(until { StandIns.toasted(str(R.string.add_success)) })
        assertTrue(panel.backgroundPicture!!.contentEquals(a.mByteArray))
    }

    @Test
    fun importsAConfigFile() {
        val a = read()
        // Clearing the key area leaves the keys at 70 as the only ones in memory, so "Porch" can
        // only come from the imported file's address.
        panel.memory.fill(0, 64, 743)
        key(0, "Porch", 7, keys = 70) // the file puts the keys at 70
        // The picked file's address entry 5 moves the key records to 70, where key() wrote
        // "Porch".
        val picked = localConfig("picked") { address(it, 5, 70) }
        menu(a, R.id.tv_import)
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        assertEquals("application/json", request.intent.type)
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fpanel.json")
        shadowOf(app.contentResolver).registerInputStream(uri, picked.inputStream())
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // The import reads the panel again with the new file, so the test waits for the reloaded
        // key list.
        assertTrue(until { a.mList[0].keyList[0].name == "Porch" })
        assertEquals(7, a.mList[0].keyList[0].imgIndex)
    }

    @Test
    fun aScannedLinkOpensTheWebScreen() {
        val a = read()
        menu(a, R.id.tv_update_firmware)
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(QRCodeScanActivity::class.java.name, scan.intent.component!!.className)
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra(CameraScan.SCAN_RESULT, "http://example.com/panel"))
        val web = shadowOf(a).nextStartedActivity
        assertEquals(EasyWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://example.com/panel", web.getStringExtra("url"))
    }

    @Test
    fun aPanelThatIsNotThereIsNotFound() {
        // Only starts the screen: with no panel for MAC, the scan ends in the not-found toast.
        start()
        assertTrue(until { StandIns.toasted(str(R.string.no_found_dev)) })
    }

    @Test
    fun aWriteAfterThePanelLeftEndsInTheReconnectFailure() {
        val a = read()
        // Taking the panel off the radio after the read drops the link, and the screen reports the
        // disconnect.
        StandInRadio.unregister(MAC)
        assertTrue(until { StandIns.toasted(str(R.string.ble_disconnected_tip)) })
        keyViews(a)[3].performClick()
        popup().click(R.id.tv_save)
        a.binding.btUpdate.performClick()
        // The longer wait covers the reconnect attempts that come before the final failure toast.
        assertTrue(until(200_000) { StandIns.toasted(str(R.string.ble_reconnect_fail)) })
    }

    @Test
    fun aWriteThePanelRefusesEndsInTheWriteFailure() {
        var refuse = false
        // The original memory is kept and copied into the new panel so the read sees the same
        // header, config and keys.
        val memory = panel.memory
        // This panel reports its characteristics as missing once `refuse` is set, so the
        // connection stays up but a write cannot be made.
        panel = object : TouchPanel("Panel", MAC, 0x0E1C) {
            override fun hasCharacteristic(service: UUID, characteristic: UUID) =
                !refuse && super.hasCharacteristic(service, characteristic)
        }
        memory.copyInto(panel.memory)
        val a = read()
        // Set only after the read, so the failure hits the layout write and not the load.
        refuse = true
        menu(a, R.id.tv_change_layout)
        popup().apply { click(R.id.rb_two) }.click(R.id.tv_ok)
        assertTrue(until { StandIns.toasted(str(R.string.ble_write_fail_tip)) })
        // The layout byte keeps its old value 1 because the write never reached the panel.
        assertEquals(1, panel.memory[16].toInt())
    }
}
