/*
 * Drives the About screen under Robolectric. Every test reaches it through about(), which opens
 * SetActivity from Home's ivSet and then AboutActivity from that screen's tvAbout, and every
 * opened screen is closed after each test. One test checks the version and company lines and that
 * the native-view switch writes its flag to the user MMKV store. The other taps the icon six
 * times, answers the document picker with a config file, and expects tvPw to show the matching
 * plain JSON.
 */
package com.dallatro.easysetnew.ui.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.Launcher
import com.dallatro.easysetnew.ui.Launcher.app
import java.io.File
import java.util.Calendar
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AboutActivity opened from Home's gear, then About. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun close() = Launcher.close()

    private fun about(): AboutActivity {
        val set = Launcher.open(Launcher.home().binding.ivSet, SetActivity::class.java)
        return Launcher.open(set.binding.tvAbout, AboutActivity::class.java)
    }

    @Test
    fun showsTheVersionAndKeepsTheNativeViewSwitch() {
        val about = about()
        assertEquals("EasySet\n1.0.0", about.binding.tvVersion.text.toString())
        // The expected text is about_company formatted with the current calendar year, so the
        // check keeps passing when the year changes.
        assertEquals(Launcher.str(R.string.about_company, Calendar.getInstance().get(Calendar.YEAR)),
            about.binding.tvCompany.text.toString())
        about.binding.swOpen.performClick()
        // Reading with default false means only a written true passes; a key that is merely absent
        // fails.
        assertTrue(App.instance!!.userMMKV!!.decodeBool("use_native_view", false))
    }

    @Test
    fun sixTapsOnTheIconShowAConfigFileInPlainText() {
        val about = about()
        // The picker is not shown: it is caught as the next activity started for result, and its
        // action must be ACTION_OPEN_DOCUMENT.
        repeat(6) { about.binding.ivIcon.performClick() }
        val picker = shadowOf(about).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // a config file as the BLE bridge downloads it (Base64 + DES, key "YOUR_KEY")
        val file = File(app.filesDir, "config.json")
        // copyTo without overwrite throws if config.json already exists, so this relies on each
        // test getting a fresh files directory.
        File("stubs/server-files/config/28-12-013-01-001.YOUR_KEY.txt").copyTo(file)
        shadowOf(about).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        assertEquals(View.VISIBLE, about.binding.tvPw.visibility)
        // Both texts are parsed and serialised again, so indentation and line breaks in tvPw do
        // not affect the comparison.
        assertEquals(JSONObject(File("stubs/server-files/plain/28-12-013-01-001.json").readText()).toString(),
            JSONObject(about.binding.tvPw.text.toString()).toString())
    }
}
