/*
 * Robolectric tests walk SplashActivity through the privacy agreement. The Launcher helper starts
 * the screens, clicks views and advances the main looper. Agreeing records
 * IS_SHOW_PRIVACY_AGREEMENT_KEY in SPUtils so that a later start goes straight on to HomeActivity,
 * while refusing finishes the splash, starts nothing and leaves the key false.
 */
package com.dallatro.easysetnew.ui

import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.Launcher.click
import com.dallatro.easysetnew.ui.Launcher.idle
import com.dallatro.easysetnew.ui.setting.AgreementActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** SplashActivity, the launcher's activity: the privacy agreement on the first start, then Home. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /**
     * Launcher.close runs after every test so screens started in one test do not remain for the
     * next.
     */
    @After
    fun close() = Launcher.close()

    @Test
    fun agreeingOpensHomeAndLaterStartsSkipTheAgreement() {
        Launcher.home()
        // The preference is the saved agreement that lets later starts skip the dialog.
        assertTrue(SPUtils.getInstance().getBoolean("IS_SHOW_PRIVACY_AGREEMENT_KEY"))
        val again = Launcher.splash(firstStart = false).get()
        // With the agreement already saved, the second splash shows no agree button.
        assertNull(Launcher.view(R.id.tv_agree))
        // The looper is advanced 700 ms before the test looks for HomeActivity, which comes after
        // that delay.
        idle(700)
        Launcher.next(HomeActivity::class.java)
        assertTrue(again.isFinishing)
    }

    @Test
    fun refusingClosesTheApp() {
        val splash = Launcher.splash().get()
        click(R.id.tv_refuse)
        assertTrue(splash.isFinishing)
        // The same 700 ms that starts HomeActivity after agreeing passes here with nothing
        // started, proving the refusal cancelled it.
        idle(700)
        assertNull(shadowOf(Launcher.app).nextStartedActivity)
        assertFalse(SPUtils.getInstance().getBoolean("IS_SHOW_PRIVACY_AGREEMENT_KEY"))
    }
}
