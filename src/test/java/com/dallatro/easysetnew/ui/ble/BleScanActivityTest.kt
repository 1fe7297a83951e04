package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ble.DaliWirelessNode
import standin.ble.InfraredModule
import standin.ble.StandInRadio

/**
 * BleScanActivity as DaliActivity starts it for DALI wireless (isAdd, type 2): scans for service
 * F6190000 and returns the tapped node's mac and name.
 */
@RunWith(RobolectricTestRunner::class)
class BleScanActivityTest {

    companion object {
        const val MAC = "C4:7F:51:00:12:34"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /**
     * Robolectric builds a fresh application for each test, so this is the running test's App.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun radio() {
        // The radio is emptied first so no device registered by an earlier test answers this scan.
        StandIns.emptyRadio()
        StandIns.bluetoothOn()
    }

    /**
     * Screens started through StandIns are closed after each test so they do not stay alive into
     * the next.
     */
    @After
    fun close() = StandIns.closeStartedScreens()

    /** Starts the screen with DaliActivity's extras and lets the 8 s scan run out. */
    private fun scan(): BleScanActivity {
        // isAdd and type 2 are the extras DaliActivity uses for DALI wireless, and they decide
        // which service the scan filters on.
        val intent = Intent(app, BleScanActivity::class.java).putExtra("isAdd", true).putExtra("type", 2)
        val a = StandIns.startScreen(BleScanActivity::class.java, intent)
        // 10 s of main looper time passes the 8 s scan timeout, so the list and the empty label
        // are final when the test reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return a
    }

    @Test
    fun returnsTheTappedNode() {
        // The infrared module is in range too, but it must be filtered out, which is why only one
        // row is expected.
        StandInRadio.register(InfraredModule("IR-Module", "C4:7F:51:00:14:01", 0x1401, 1, 0))
        StandInRadio.register(DaliWirelessNode("DALI-W", MAC))
        val a = scan()
        val rv = a.binding.rvView
        // Rows only exist once the RecyclerView has been measured and laid out, so
        // findViewHolderForAdapterPosition would return null without this.
        StandIns.layOut(rv)
        assertEquals(1, rv.adapter!!.itemCount)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(MAC, row.findViewById<TextView>(R.id.tv_address).text.toString())
        // The name view is hidden in the row, although the name is still returned in the result
        // intent.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tv_name).visibility)

        row.findViewById<View>(R.id.tv_connect).performClick()
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(MAC, shadowOf(a).resultIntent.getStringExtra("mac"))
        assertEquals("DALI-W", shadowOf(a).resultIntent.getStringExtra("name"))
    }

    @Test
    fun noNodeFoundShowsTheEmptyLabel() {
        StandInRadio.register(InfraredModule("IR-Module", "C4:7F:51:00:14:01", 0x1401, 1, 0))
        val a = scan()
        // A scan that finds only non-matching devices shows the empty label and leaves the adapter
        // with no rows.
        assertEquals(View.VISIBLE, a.binding.tvEmpty.visibility)
        assertEquals(0, a.binding.rvView.adapter!!.itemCount)
    }
}
