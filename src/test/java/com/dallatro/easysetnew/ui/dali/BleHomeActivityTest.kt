/*
 * Starts BleHomeActivity directly and checks that its list shows the four device categories in a
 * fixed order. It also checks that tapping one row starts DaliActivity with that row's position as
 * "type" and its label as "title". The server is started once for the class, and the activity is
 * taken through destroy and the main looper is idled at the end so nothing from this screen
 * carries over.
 */
package com.dallatro.easysetnew.ui.dali

import android.os.Looper
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** BleHomeActivity as HomeActivity starts it: four BLE categories, each opening DaliActivity. */
@RunWith(RobolectricTestRunner::class)
class BleHomeActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /**
     * The Robolectric application is cast to App, the class the category labels are resolved
     * against.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun aCategoryOpensItsDeviceList() {
        Utils.init(app) // utilcode keeps the first test's app in a static; its ActivityUtils starts the next screen
        val controller = Robolectric.buildActivity(BleHomeActivity::class.java).setup()
        val a = controller.get()
        val rows = StandIns.listRows(a.binding.rvView)
        // The row order matters: DaliActivity receives the row index as its type, so row 2, the
        // wireless DALI devices, must yield type 2.
        assertEquals(listOf(R.string.touch_panel, R.string.infrared_device, R.string.dali_wireless_devices, R.string.dali_other_devices)
            .map(app::getString), rows.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })

        rows[2].performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(DaliActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("type", -1))
        assertEquals(app.getString(R.string.dali_wireless_devices), next.getStringExtra("title"))
        // Tearing the activity down and draining the main looper finishes its pending callbacks
        // before the next test class uses the same statics.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
