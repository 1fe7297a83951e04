/*
 * Drives HomeActivity as Launcher.home() reaches it, then checks what its taps start and how
 * switching language changes the shown text. Each test builds a fresh chain from Splash to Home
 * through Launcher, and Launcher.close() destroys it afterwards, so no screen carries over between
 * tests. Started screens are never built here: next() only takes the intent Robolectric recorded
 * and checks its class.
 */
package com.dallatro.easysetnew.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.LangEventBean
import com.dallatro.easysetnew.ui.Launcher.app
import com.dallatro.easysetnew.ui.Launcher.click
import com.dallatro.easysetnew.ui.Launcher.next
import com.dallatro.easysetnew.ui.dali.BleHomeActivity
import com.dallatro.easysetnew.ui.dialog.LanguageSelectDialog
import com.dallatro.easysetnew.ui.setting.SetActivity
import com.hjq.language.MultiLanguages
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * HomeActivity reached from the launcher: the update check against the server stand-in (version
 * 1.9.0, push type 1, newer than the app), the tiles and the extras they pass, the language list.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    @After
    fun close() = Launcher.close()

    @Test
    fun aNewerAppVersionShowsTheRedDotAndTellsSettings() {
        val home = Launcher.home()
        // The red dot appears only after the update check has answered, so the looper is run until
        // the dot is visible rather than checked at once.
        assertTrue(StandIns.idleUntil { home.binding.vNew.visibility == View.VISIBLE })
        home.binding.ivSet.performClick()
        // Settings learns of the update only through this extra; false is the fallback when the
        // extra is missing, so a missing extra fails the test.
        assertTrue(next(SetActivity::class.java).getBooleanExtra("newVersion", false))
    }

    @Test
    fun eachTileOpensItsScreenWithItsExtras() {
        val home = Launcher.home()
        home.binding.clNfc.performClick()
        // The plain NFC tile must carry neither flag, so the three NFC tiles differ from one
        // another only in their extras.
        next(NFCActivity::class.java).let { assertFalse(it.hasExtra("test") || it.hasExtra("ble")) }
        home.binding.clNfcTest.performClick()
        assertTrue(next(NFCActivity::class.java).getBooleanExtra("test", false))
        home.binding.clBleNfc.performClick()
        assertTrue(next(NFCActivity::class.java).getBooleanExtra("ble", false))
        home.binding.clBle.performClick()
        // next() asserts the class name itself, so this line fails if the BLE tile starts any
        // other screen.
        next(BleHomeActivity::class.java)
    }

    /** Picks row [name] of the language dialog and confirms. */
    private fun choose(name: String) {
        // The dialog sits in a window of its own, so the list is found through Launcher.view,
        // which searches every window root.
        val rows = Launcher.view(R.id.rv_view) as RecyclerView
        // A RecyclerView that was never measured and laid out has no child views, and
        // findViewHolderForAdapterPosition would then return null; the 1000 by 3000 layout gives
        // every row room.
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 3000)
        // first throws NoSuchElementException when no row carries [name], so a missing language
        // fails the test right here.
        val row = (0 until rows.adapter!!.itemCount).first {
            (rows.adapter as LanguageSelectDialog.LanguageSelectAdapter).getItem(it).name == name
        }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        click(R.id.tv_ok)
    }

    @Test
    fun aLanguageOfTheDownloadedListLoadsItsTexts() {
        val home = Launcher.home()
        home.binding.ivLanguage.performClick()
        choose("Nederlands")
        assertEquals(8, App.languageType)
        assertEquals("nl", MultiLanguages.getAppLanguage(app).language)
        // Dutch texts come from the downloaded list, so the test waits until the map holds the
        // translated "set" entry before it checks any screen text.
        assertTrue(StandIns.idleUntil { App.languageMap?.get("set") == "Instellingen" })
        // the app posts this once a downloaded language is in
        EventBus.getDefault().post(LangEventBean())
        assertEquals("Producten lezen en schrijven via de NFC van de telefoon", home.binding.tvNfcTip.text.toString())
    }

    @Test
    fun aBuiltInLanguageSwitchesTheLocale() {
        val home = Launcher.home()
        home.binding.ivLanguage.performClick()
        choose("Deutsch")
        assertEquals(4, App.languageType)
        assertEquals("de", MultiLanguages.getAppLanguage(app).language)
        // German is a built-in locale, so the expected tip is read from the app's own resources
        // after the switch instead of being written out.
        assertEquals(app.getString(R.string.home_type_tip1), home.binding.tvNfcTip.text.toString())
    }
}
