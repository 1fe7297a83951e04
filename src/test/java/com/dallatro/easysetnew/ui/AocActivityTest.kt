package com.dallatro.easysetnew.ui

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.EventBusBean
import com.dallatro.easysetnew.data.PowerFunctionItemBean
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * AocActivity as NFCDataActivity opens it for function 768 (输出电流) of product 28-12-013-01-001:
 * the output current is edited in the head view and written to the tapped driver's tag. The block
 * on the tag: 使能 1, 输出电流 700 mA (BC 02), checksum; 800 mA is typed. The refusals are
 * FunctionEditorTest's.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AocActivityTest : FunctionEditorTest<AocActivity>(
    AocActivity::class.java, 768, byteArrayOf(0x01, 0xBC.toByte(), 0x02, 0xBF.toByte()), "800"
) {

    @Test
    fun writesTheOutputCurrentAndReturnsTheItem() {
        // 800 mA = 0x0320, little-endian; checksum 01 + 20 + 03 = 24; 使能 kept from the tag
        writesAndReturnsTheItem(byteArrayOf(0x01, 0x20, 0x03, 0x24), index = 1)
    }

    /** The types the editor posts to the BLE side (BleToNfcStepFragment): 4 asks for the product id, 1003 writes. */
    class BleSide {
        val posted = mutableListOf<Int>()

        @Subscribe
        fun on(bean: EventBusBean) {
            if (bean.type == 4 || bean.type == 1003) posted.add(bean.type)
        }
    }

    @Test
    fun overBleAWrongUserPasswordLetsTheNextWriteAskTheDeviceAgain() {
        val pid = "28-12-013-01-001"
        val app = RuntimeEnvironment.getApplication()
        val intent = FunctionEditors.editorIntent(app, AocActivity::class.java, FunctionEditors.function(pid, 768), pid)
            .putExtra("isUseBle", true)
        // Editors of earlier tests stay subscribed to the default bus: start from a new one.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val editor = Robolectric.buildActivity(AocActivity::class.java, intent).setup()
        val bleSide = BleSide()
        EventBus.getDefault().register(bleSide)
        try {
            editor.get().findViewById<android.view.View>(R.id.tv_write).performClick()
            StandIns.clickShownView(R.id.tv_write) // Write in the write dialog
            assertEquals(listOf(4), bleSide.posted)
            // The device answers its product id and its user password 123456; 654321 is typed.
            EventBus.getDefault().post(EventBusBean(5, null).apply { productId = pid; mUserPw = "123456" })
            "654321".forEach { StandIns.clickShownView(StandIns.PASSWORD_KEYPAD_DIGITS[it - '0']) }
            StandIns.clickShownView(R.id.tv_write)
            assertEquals(listOf(4, 4), bleSide.posted)
        } finally {
            EventBus.getDefault().unregister(bleSide)
            editor.pause().stop().destroy()
        }
    }

    @Test
    fun lettersTypedIntoATextRowAreKept() {
        val pid = "28-12-013-01-001"
        val item = FunctionEditors.function(pid, 768)
        item.ParameterItems.add(2, Gson().fromJson("""{"Name":"标识","ParameterSize":4,"ValueType":"字符串","Scale":1,
            "MinValue":"0","MaxValue":"0","Default":"","CurrentValue":"a1","IsCanEdited":true,"IsDisplay":true}""",
            PowerFunctionItemBean::class.java))
        val app = RuntimeEnvironment.getApplication()
        val editor = Robolectric.buildActivity(AocActivity::class.java, FunctionEditors.editorIntent(app, AocActivity::class.java, item, pid)).setup()
        val list = editor.get().findViewById<RecyclerView>(R.id.rv_view)
        val field = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<EditText>(R.id.et_content)
        field.requestFocus()
        field.setText("ab")
        assertEquals("ab", (list.adapter as AocAdapter).data.single { it.Name == "标识" }.editValue)
        editor.pause().stop().destroy()
    }
}
