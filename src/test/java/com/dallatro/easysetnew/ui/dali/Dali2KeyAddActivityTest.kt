/*
 * Opens Dali2KeyAddActivity from the panel screen's add button and checks what reaches the panel
 * when the new key is saved. The add screen has no connection of its own: saving sends the key to
 * Dali2KeyActivity, which uploads it as JSON in the background picture transfer. The test then
 * parses that upload back into a Dali2KeyChildBean. A save without a name must end in a toast and
 * no upload at all.
 */
package com.dallatro.easysetnew.ui.dali

import com.blankj.utilcode.util.GsonUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.Dali2KeyChildBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Dali2KeyAddActivity as Dali2KeyActivity's tvAdd starts it (no extras): the new key goes over
 * EventBus to Dali2KeyActivity, which uploads it to the stand-in panel.
 */
@RunWith(RobolectricTestRunner::class)
class Dali2KeyAddActivityTest : TouchPanelScreens() {

    private fun open(): Dali2KeyAddActivity {
        // The panel screen has to be read first, because it is the one that carries the save to
        // the panel.
        val panelScreen = read()
        panelScreen.binding.tvAdd.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Dali2KeyAddActivity::class.java.name, intent.component!!.className)
        // Starting from the captured intent gives the add screen exactly the extras the button
        // sent, which are none.
        return StandIns.startScreen(Dali2KeyAddActivity::class.java, intent)
    }

    @Test
    fun aNewKeyIsUploadedToThePanel() {
        val a = open()
        a.binding.etName.setText("Desk")
        a.binding.ivIcon.performClick()
        val pics = popup()
        // Picking icon row 3 should come back as imgIndex 3 in the uploaded JSON.
        row(pics, R.id.rv_view, 3).performClick()
        pics.click(R.id.tv_ok)
        a.binding.tvSave.performClick()
        // Dali2KeyActivity sends the key as JSON through the background upload (C813/C814)
        assertTrue(until { panel.backgroundPicture != null })
        val key = GsonUtils.fromJson(String(panel.backgroundPicture!!), Dali2KeyChildBean::class.java)
        assertEquals("Desk", key.name)
        assertEquals(3, key.imgIndex)
        assertTrue(key.isSet)
    }

    @Test
    fun aKeyNeedsAName() {
        val a = open()
        a.binding.tvSave.performClick()
        assertTrue(until { StandIns.toasted(str(R.string.name_cannot_be_empty)) })
        // No upload must follow a rejected save, so the background picture stays null.
        assertNull(panel.backgroundPicture)
    }
}
