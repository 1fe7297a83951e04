/*
 * Starts DaliSetActivity straight from an intent carrying a BleDevice, with no radio, to check the
 * rules its rows follow before anything is sent. One test seeds the gateway's saved list in
 * SPUtils and reads the address picker; the other leaves a row incomplete and presses ok. After
 * each test the started screens are closed and SPUtils is cleared, so the seeded list never
 * reaches a later test.
 */
package com.dallatro.easysetnew.ui.dali

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.DaliChilDevBean
import com.dallatro.easysetnew.utils.fastble.data.BleDevice
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * DaliSetActivity as DaliDevListActivity starts it (extra ble): the rules of its rows; the add
 * itself runs in DaliDevListActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
class DaliSetActivityTest {

    companion object {
        const val MAC = "C4:7F:51:00:30:01"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun close() {
        StandIns.closeStartedScreens()
        // The seeded list sits under a key shared with the list screen, so it has to go before the
        // next test.
        SPUtils.getInstance().clear()
    }

    private fun start(): DaliSetActivity {
        // The BleDevice's mac must match the MAC in the SPUtils key, because the screen looks up
        // saved addresses by it.
        val intent = Intent(app, DaliSetActivity::class.java).putExtra("ble", BleDevice(MAC, "Gateway", -60, null))
        return StandIns.startScreen(DaliSetActivity::class.java, intent)
    }

    private fun firstRow(a: DaliSetActivity): View = StandIns.listRow(a.binding.rvView, 0)

    @Test
    fun theAddressPickerLeavesOutTheGatewaysSavedAddresses() {
        // The two saved items take addresses 0 and 1.
        val saved = listOf(DaliChilDevBean("Hall", 2, "", 0, "", 0, 0), DaliChilDevBean("Desk", 2, "", 1, "", 0, 0))
        SPUtils.getInstance().put("key_dali_touch_panel_dev_list_$MAC", GsonUtils.toJson(saved))
        val a = start()
        a.binding.tvAdd.performClick()
        firstRow(a).findViewById<View>(R.id.cl_dev_address).performClick()
        val picker = ShadowDialog.getLatestDialog() as OptionPicker
        // maxValue is the last index, so adding one gives the option count: the 64 DALI short
        // addresses 0 to 63 minus the two in use leaves 62.
        assertEquals(62, picker.wheelView.maxValue + 1)
        // The first option is address 2, which shows that 0 and 1 were left out.
        assertEquals(app.getString(R.string.address_num, "2"), picker.wheelView.displayedValues[0])
    }

    @Test
    fun aRowWithoutAnAddressIsNotSent() {
        val a = start()
        a.binding.tvAdd.performClick()
        // The row gets a name but no address is picked.
        firstRow(a).findViewById<TextView>(R.id.et_name).apply { requestFocus(); text = "Office" }
        a.binding.tvOk.performClick()
        // Pressing ok shows the error tip and nothing is sent, so the screen stays open.
        assertTrue(StandIns.toasted(app.getString(R.string.add_dali_dev_error_tip)))
        assertFalse(a.isFinishing)
    }
}
