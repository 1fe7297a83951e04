/*
 * Runs the app's real startup under Robolectric and checks what it leaves behind. The companion
 * starts a local server before the application is created and tears it down after the class. The
 * single test takes the created App and checks the locale and toast setup. It then waits for the
 * language-list download and compares what was stored with the served file.
 */
package com.dallatro.easysetnew

import android.os.Looper
import com.hjq.language.LocaleContract
import com.hjq.language.MultiLanguages
import com.hjq.toast.Toaster
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Locale
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.StandInServer

/**
 * App.onCreate (the manifest's App) on a phone set to Dutch, a language the app does not build in:
 * the app language falls back to English, Toaster shows toasts, and the language-list check fetches
 * the list from the stand-in server and keeps it in the MMKV store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "nl")
class AppStartTest {

    companion object {
        private lateinit var server: StandInServer

        // Before the App starts: its onCreate launches the language-list check at once.
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.start(File("stubs/server-files"))
            StandInServer.useAsProxy(server.port)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            // Clears the JVM-wide proxy properties so later test classes in the same process do
            // not send requests to a stopped server.
            listOf("http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort").forEach(System::clearProperty)
        }
    }

    /**
     * Robolectric has already run App.onCreate by the time the application is returned, so each
     * check sees its effects.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun onCreateSetsUpTheApp() {
        assertSame(app, App.instance)

        // Dutch is not built in and no language was chosen (key_language_select 0): English.
        assertEquals(LocaleContract.getEnglishLocale(), MultiLanguages.getAppLanguage(app))
        assertEquals("en", Locale.getDefault().language)
        assertEquals(0, App.languageType)

        Toaster.showShort("Saved")
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        // Language list: version from Constants.LANGUAGE_LIST, then the list it names.
        val kv = app.userMMKV!!
        // Polls for up to 20 seconds until the list is stored, idling the main looper on each pass
        // so work posted to it can run. On timeout the loop just ends and the assertions below
        // fail.
        val deadline = System.currentTimeMillis() + 20_000
        while (kv.decodeString("LANGUAGE_LIST_JSON", "").isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A second handle on the same MMKV ID in multi-process mode, used to read the version
        // stored next to the list.
        val store = MMKV.mmkvWithID(Constants.MMKV_SAVE_USER_KEY, MMKV.MULTI_PROCESS_MODE)
        assertEquals("1.0.1", store.decodeString("LANGUAGE_LIST_JSON_VER", ""))
        val served = File("stubs/server-files/lang/languageList.json")
        // The downloaded file lands in the app's external files directory and must match the
        // served one character for character.
        val saved = File(app.getExternalFilesDir(""), "languageList.json")
        assertTrue(saved.isFile)
        assertEquals(served.readText(), saved.readText())
        // GetJsonDataUtil.getLocalJson joins the file's lines.
        assertEquals(served.readLines().joinToString(""), store.decodeString("LANGUAGE_LIST_JSON", ""))
        assertNotNull(App.getInstance())
    }
}
