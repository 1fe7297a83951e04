package com.dallatro.easysetnew.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.utils.fastble.BleManager
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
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
import standin.ble.TouchPanel

/**
 * BleActivity as DaliActivity starts it for the infrared type (isAdd, type 1): scans for "IR",
 * lists what it finds and returns the connected device as "ble".
 */
@RunWith(RobolectricTestRunner::class)
class BleActivityTest {

    companion object {
        const val IR_MAC = "C4:7F:51:00:14:01"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun radio() {
        StandIns.emptyRadio()
        StandIns.bluetoothOn(location = true)
    }

    @After
    fun close() = StandIns.closeStartedScreens()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts the screen with DaliActivity's extras and lets the 6 s scan run out. */
    private fun scan(): BleActivity {
        val intent = Intent(app, BleActivity::class.java).putExtra("isAdd", true).putExtra("type", 1)
        val a = StandIns.startScreen(BleActivity::class.java, intent)
        idle(8)
        return a
    }

    /** The list's rows, laid out. */
    private fun rows(a: BleActivity): List<View> = StandIns.listRows(a.binding.rvView)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun addsTheInfraredModuleItFinds() {
        StandInRadio.register(TouchPanel("Touch-1", "C4:7F:51:00:00:01", 1402))
        StandInRadio.register(DaliWirelessNode("DALI-W", "C4:7F:51:00:00:02"))
        StandInRadio.register(InfraredModule("IR-Module", IR_MAC, 0x1401, 1, 0))
        val a = scan()
        val rows = rows(a)
        assertEquals(listOf("IR-Module" to IR_MAC), rows.map { text(it, R.id.tv_name) to text(it, R.id.tv_address) })
        assertEquals(View.GONE, a.binding.tvEmpty.visibility)

        rows[0].findViewById<View>(R.id.tv_connect).performClick()
        idle(1)
        val result = shadowOf(a)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(IR_MAC, result.resultIntent.getParcelableExtra<BleDevice>("ble")!!.mac)
        assertTrue(BleManager.getInstance().isConnected(IR_MAC))
    }

    @Test
    fun noDeviceFoundShowsTheEmptyLabel() {
        val a = scan()
        assertEquals(View.VISIBLE, a.binding.tvEmpty.visibility)
        assertEquals(0, a.binding.rvView.adapter!!.itemCount)
    }

    @Test
    fun aDeviceGoneBeforeTheConnectEndsInConnectFailed() {
        StandInRadio.register(InfraredModule("IR-Module", IR_MAC, 0x1401, 1, 0))
        val a = scan()
        val row = rows(a)[0]
        StandInRadio.unregister(IR_MAC)
        row.findViewById<View>(R.id.tv_connect).performClick()
        idle(60)
        assertTrue(StandIns.toasted(app.getString(R.string.ble_connect_fail)))
        assertTrue(!a.isFinishing)
    }
}
