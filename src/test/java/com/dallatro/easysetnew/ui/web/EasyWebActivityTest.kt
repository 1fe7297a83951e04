/*
 * Starts EasyWebActivity directly with the intents its callers build and checks the shown title
 * and the back button. startScreen creates the activity from an intent, and closeStartedScreens
 * ends it after each test. The WebView is found by walking the view tree under R.id.container.
 * Page titles are simulated by calling the WebView's chrome client with onReceivedTitle. Back
 * behaviour is driven by pushing entries into the WebView's history.
 */
package com.dallatro.easysetnew.ui.web

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * EasyWebActivity as its callers start it: SetActivity (url and title), the QR scan results of
 * DaliActivity / DaliDevListActivity / Dali2KeyActivity (url only).
 */
@RunWith(RobolectricTestRunner::class)
class EasyWebActivityTest {

    companion object {
        /**
         * The page both tests load; the second test also pushes a second history entry below it.
         */
        const val URL = "http://soft.vendor.example/firmware"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /**
     * The application under test, used as the Context for the intents.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun close() = StandIns.closeStartedScreens()

    private fun start(intent: Intent): EasyWebActivity = StandIns.startScreen(EasyWebActivity::class.java, intent)

    /**
     * first throws if no WebView is found under the container.
     */
    private fun webView(a: EasyWebActivity): WebView =
        StandIns.viewTree(a.findViewById(R.id.container)).filterIsInstance<WebView>().first()

    private fun title(a: EasyWebActivity) = a.findViewById<TextView>(R.id.tv_title).text.toString()

    @Test
    fun loadsTheUrlUnderTheGivenTitle() {
        val a = start(Intent(app, EasyWebActivity::class.java).putExtra("url", URL).putExtra("title", "Privacy"))
        val web = webView(a)
        assertEquals(URL, shadowOf(web).lastLoadedUrl)
        // A title given in the intent wins over the page's own title, so the screen still shows
        // "Privacy".
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Firmware page")
        assertEquals("Privacy", title(a))
    }

    @Test
    fun showsThePageTitleAndGoesBackThroughTheHistory() {
        val a = start(Intent(app, EasyWebActivity::class.java).putExtra("url", URL))
        val web = webView(a)
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Firmware update for DALI gateways")
        // Without a title extra the page title is cut short: its first 20 characters, "Firmware
        // update for " (ending with its space), followed by "...".
        assertEquals("Firmware update for ...", title(a))

        // The page was opened, then a link in it (Robolectric's WebView keeps no history of its own).
        shadowOf(web).pushEntryToHistory(URL)
        shadowOf(web).pushEntryToHistory("$URL/step2")
        // The first tap, with history to go back to, calls goBack once and keeps the screen open;
        // the second, with nothing left to go back to, finishes the activity.
        a.findViewById<View>(R.id.bt_back).performClick()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.bt_back).performClick()
        assertTrue(a.isFinishing)
    }
}
