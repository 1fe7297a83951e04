/*
 * Starts InfoActivity directly, feeds it ST25DV tags, and checks either the rows its adapter ends
 * up with or the toast its read raises. tapTag builds the activity and hands it the first tag.
 * tapAnotherTag hands later tags to the same running screen, so the replacement and error cases
 * reuse one controller. Discovery and reading run off the main thread, so every check waits
 * through StandIns.idleUntil before it reads the adapter.
 */
package com.dallatro.easysetnew.ui

import android.content.Intent
import android.widget.TextView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.st.st25sdk.TagHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.nfc.StandInTag
import standin.nfc.StandInTags

/**
 * InfoActivity (nothing in the app starts it): an ST25DV tag is delivered as the NFC dispatch
 * delivers it; discovery runs as an AsyncTask and the read on a thread of its own.
 */
@RunWith(RobolectricTestRunner::class)
class InfoActivityTest {

    /**
     * Every tag here is registered under this UID, so a later tag takes the place of the earlier
     * one under the same key.
     */
    private val uid = byteArrayOf(1, 2, 3, 4, 5, 9, 0x02, 0xE0.toByte())
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<InfoActivity>

    @After
    fun finish() {
        // A test that fails before tapTag never sets controller, and touching an uninitialised
        // lateinit would throw on top of the real failure.
        if (::controller.isInitialized) controller.pause().stop().destroy()
    }

    /** Starts the screen and hands it the tapped tag (foreground dispatch). */
    private fun tapTag(readProtected: Boolean) {
        controller = Robolectric.buildActivity(InfoActivity::class.java, Intent(app, InfoActivity::class.java)).setup()
        tapAnotherTag("ABCD", readProtected)
    }

    /** Hands the started screen a tag holding [text] at byte 0. */
    private fun tapAnotherTag(text: String, readProtected: Boolean) {
        // The text goes in as its default-charset bytes, so "ABCD" lands at bytes 0 to 3 as 41 42
        // 43 44, which the first row shows.
        val tag = StandInTag(TagHelper.ProductID.PRODUCT_ST_ST25DV, 16).setBytes(0, text.toByteArray())
            .addArea(63, 1, readProtected, true).setPassword(1, ByteArray(8))
        StandIns.deliverTag(controller, StandInTags.register(uid, tag))
    }

    private fun adapter() = controller.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_view)
        .adapter as ReadAddressAdapter

    @Test
    fun showsTheTagMemoryInHexAndAsciiRows() {
        tapTag(readProtected = false)
        // The result is 16 rows of 4 bytes each; row 1 starts at address 4, as the address
        // assertion below shows.
        assertTrue(StandIns.idleUntil { adapter().data.size == 16 })
        val first = adapter().data[0]
        assertEquals("41 42 43 44", first.hexValues)
        assertEquals("  ABCD", first.asciiValue)
        assertEquals(app.getString(R.string.addr) + "   4: ", adapter().data[1].address)
        assertEquals("ST25DV", controller.get().findViewById<TextView>(R.id.tv_name).text.toString())
    }

    @Test
    fun readProtectedAreaEndsInTheAreaProtectedMessage() {
        tapTag(readProtected = true)
        assertTrue(StandIns.idleUntil { ShadowToast.showedToast(app.getString(R.string.area_protected_in_read)) })
        // A refused read must leave the list empty rather than show partial rows.
        assertEquals(0, adapter().data.size)
    }

    @Test
    fun aSecondTagReplacesTheRowsOfTheFirst() {
        tapTag(readProtected = false)
        assertTrue(StandIns.idleUntil { adapter().data.size == 16 })
        tapAnotherTag("EFGH", readProtected = false)
        // The wait is for the new bytes, not for size 16, because the size is already 16 from the
        // first tag.
        assertTrue(StandIns.idleUntil { adapter().data.any { it.hexValues == "45 46 47 48" } })
        assertEquals(16, adapter().data.size)
        assertEquals("45 46 47 48", adapter().data[0].hexValues)
    }

    @Test
    fun aFailedReadAfterAGoodOneIsReportedAsNoBytesRead() {
        tapTag(readProtected = false)
        assertTrue(StandIns.idleUntil { adapter().data.size == 16 })
        tapAnotherTag("EFGH", readProtected = true)
        // The second tag's area is read-protected, so the failure is reported with 0 as its byte
        // count.
        assertTrue(StandIns.idleUntil { ShadowToast.showedToast(app.getString(R.string.error_during_read_operation, 0)) })
    }
}
