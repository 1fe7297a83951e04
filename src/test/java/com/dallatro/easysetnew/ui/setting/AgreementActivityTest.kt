/*
 * Checks that the two clickable links in the privacy dialog, shown on first start after splash(),
 * each open AgreementActivity with the right flag, title and page. link(i) fires the i-th
 * ClickableSpan of the dialog's tv_content. It then builds the activity from the intent that
 * Launcher.next caught, so the screen under test is created from exactly what the link started.
 */
package com.dallatro.easysetnew.ui.setting

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.Launcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** AgreementActivity from the links of the privacy dialog on the first start. */
@RunWith(RobolectricTestRunner::class)
class AgreementActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    @After
    fun close() = Launcher.close()

    /** Taps link [i] of the privacy dialog and opens the page. */
    private fun link(i: Int): AgreementActivity {
        // The cast needs the text to be a Spanned. The assertions expect span 0 to be the privacy
        // link and span 1 the user-agreement link.
        val text = Launcher.view(R.id.tv_content) as TextView
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)[i].onClick(text)
        // get() returns the created activity. Because it is built from the caught intent, the
        // extras checked below are the ones the link set.
        return Launcher.build(AgreementActivity::class.java, Launcher.next(AgreementActivity::class.java)).get()
    }

    @Test
    fun thePrivacyAndUserAgreementLinksOpenTheirPages() {
        Launcher.splash()
        val privacy = link(0)
        // Each getBooleanExtra default is the opposite of the expected value, so a missing
        // isUserAgreement extra fails both checks.
        assertFalse(privacy.intent.getBooleanExtra("isUserAgreement", true))
        assertEquals(Launcher.str(R.string.privacy_agreement), privacy.binding.tvTitle.text.toString())
        // lastLoadedUrl is the last URL passed to loadUrl on the WebView; the English (_en) page
        // is expected.
        assertEquals("https://docs.example/agreement/privacy_en.html", shadowOf(privacy.binding.webview).lastLoadedUrl)
        val user = link(1)
        assertTrue(user.intent.getBooleanExtra("isUserAgreement", false))
        assertEquals(Launcher.str(R.string.user_agreement), user.binding.tvTitle.text.toString())
        assertEquals("https://docs.example/agreement/userAgreement_en.html", shadowOf(user.binding.webview).lastLoadedUrl)
    }
}
