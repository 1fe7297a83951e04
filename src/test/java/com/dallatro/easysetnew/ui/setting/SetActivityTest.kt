/*
 * Exercises SetActivity, opened from Home's ivSet, one setting per test: server type, the
 * service-code keypad, app update, language, theme, vibration and voice switches, cache cleaning,
 * and the links to other pages. Most checks read back what the screen wrote to SPUtils' default
 * store, or wait for a toast or for a started activity. Dialog views are reached by id through
 * Launcher's view and click. choose() drives the LanguageSelectDialog list, which both the
 * language and the theme pickers use. The server started once per class answers the update and
 * language requests, so those tests wait for results with idleUntil.
 */
package com.dallatro.easysetnew.ui.setting

import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.Launcher
import com.dallatro.easysetnew.ui.Launcher.app
import com.dallatro.easysetnew.ui.Launcher.click
import com.dallatro.easysetnew.ui.Launcher.next
import com.dallatro.easysetnew.ui.Launcher.str
import com.dallatro.easysetnew.ui.Launcher.waitToast
import com.dallatro.easysetnew.ui.dialog.LanguageSelectDialog
import com.dallatro.easysetnew.ui.web.EasyWebActivity
import com.hjq.language.MultiLanguages
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * SetActivity opened from Home's gear, against the server stand-in (app version 1.9.0 and its APK,
 * the language list and the Dutch texts).
 */
@RunWith(RobolectricTestRunner::class)
class SetActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()

        /**
         * The list order maps digit d to its keypad button: KEYS[c - '0'] turns a code character
         * into a tap, and reordering the list breaks every code entry.
         */
        val KEYS = listOf(R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
            R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
            R.id.pay_keyboard_eight, R.id.pay_keyboard_nine)
    }

    @After
    fun close() = Launcher.close()

    private fun set(): SetActivity = Launcher.open(Launcher.home().binding.ivSet, SetActivity::class.java)

    /**
     * The default SPUtils store, where the keys checked below are expected to be written.
     */
    private fun sp() = SPUtils.getInstance()

    /** Picks row [name] of the shown choice dialog and confirms. */
    private fun choose(name: String) {
        // Measuring and laying out by hand binds the view holders; without that,
        // findViewHolderForAdapterPosition returns null and the !! throws. The 1000 by 3000 box
        // must hold the row being picked.
        val rows = Launcher.view(R.id.rv_view) as RecyclerView
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 3000)
        val adapter = rows.adapter as LanguageSelectDialog.LanguageSelectAdapter
        // first throws NoSuchElementException when no row has that name, so a missing language or
        // theme fails here.
        val row = (0 until adapter.itemCount).first { adapter.getItem(it).name == name }
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        click(R.id.tv_ok)
    }

    @Test
    fun theServerSwitchPicksTheConfigServer() {
        val set = set()
        // Release is selected by default. After tapping test, server_current_type must be 0, and
        // after tapping release it must be 1. Each read uses the opposite value as its default, so
        // an unwritten key fails.
        assertTrue(set.binding.tvServerRelease.isSelected)
        set.binding.tvServerTest.performClick()
        assertEquals(0, sp().getInt("server_current_type", 1))
        assertTrue(set.binding.tvServerTest.isSelected && !set.binding.tvServerRelease.isSelected)
        set.binding.tvServerRelease.performClick()
        assertEquals(1, sp().getInt("server_current_type", 0))
    }

    @Test
    fun theServiceCodeMakesThePwmPartNumberWritable() {
        val set = set()
        set.binding.tvWriteOpen.performClick()
        "963852".forEach { click(KEYS[it - '0']) }
        waitToast(str(R.string.successfully_opened))
        // Opening needs both the stored flag and tvWriteOpen shown as selected.
        assertTrue(sp().getBoolean("enable_write_pwm_part_number_key") && set.binding.tvWriteOpen.isSelected)
        set.binding.tvWriteClose.performClick()
        assertFalse(sp().getBoolean("enable_write_pwm_part_number_key"))
    }

    @Test
    fun aWrongCodeLeavesItLocked() {
        set().binding.tvWriteOpen.performClick()
        "123456".forEach { click(KEYS[it - '0']) }
        // getBoolean defaults to false, so this passes whether the key stays unwritten or was
        // written as false.
        waitToast(str(R.string.password_error))
        assertFalse(sp().getBoolean("enable_write_pwm_part_number_key"))
    }

    @Test
    fun theUpdateDownloadsTheNewAppAndInstallsIt() {
        set().binding.rlAppUpdate.performClick()
        // The version check answers asynchronously, so the test waits for the confirm dialog's
        // tv_ok before tapping it.
        assertTrue(StandIns.idleUntil { Launcher.view(R.id.tv_ok) != null })
        click(R.id.tv_ok)
        val apk = File(app.getExternalFilesDir(""), "Vendor_EasySet")
        // The install shows up as a started activity with the APK MIME type. Only after that are
        // the downloaded bytes compared with the served APK.
        assertTrue(StandIns.idleUntil { shadowOf(app).peekNextStartedActivity()?.type == "application/vnd.android.package-archive" })
        assertArrayEquals(File("stubs/server-files/app/EasySet.apk").readBytes(), apk.readBytes())
    }

    @Test
    fun anUpToDateAppSaysSo() {
        // Setting the installed versionName above the server's version makes the check end in the
        // new_version_tip1 toast instead of the download dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "2.0.0"
        set().binding.rlAppUpdate.performClick()
        waitToast(str(R.string.new_version_tip1))
    }

    @Test
    fun aLanguageChoiceLoadsItsTextsAndReopensSettings() {
        set().binding.tvLanguage.performClick()
        choose("Nederlands")
        assertEquals(8, App.languageType)
        assertEquals("nl", MultiLanguages.getAppLanguage(app).language)
        val again = Launcher.build(SetActivity::class.java, next(SetActivity::class.java)).get()
        // The Dutch texts arrive after settings restart. The test waits until languageMap holds
        // them, then calls setViewText itself to apply them to the rebuilt screen.
        assertTrue(StandIns.idleUntil { App.languageMap?.get("set") == "Instellingen" })
        again.setViewText()
        assertEquals("Taal", again.binding.tvLanguage.text.toString())
    }

    @Test
    fun theDarkThemeIsKept() {
        set().binding.tvTheme.performClick()
        choose(str(R.string.dark_mode))
        assertEquals(1, sp().getInt("key_theme_select"))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        Launcher.idle(0) // the open screens are recreated in the new mode
        // The default night mode is process-wide, so it is put back to follow-system for later
        // tests; the idle after it lets the screens recreate once more.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        Launcher.idle(0)
    }

    @Test
    fun theVibrationAndVoiceSwitchesAreKept() {
        val set = set()
        // Vibration starts off and voice on; one click each must store key_shock_tip true and
        // key_voice_tip false.
        assertFalse(set.binding.switchView.isChecked)
        assertTrue(set.binding.switchVoice.isChecked)
        set.binding.switchView.performClick()
        set.binding.switchVoice.performClick()
        assertTrue(sp().getBoolean("key_shock_tip"))
        assertFalse(sp().getBoolean("key_voice_tip", true))
    }

    @Test
    fun cleaningTheCacheDeletesTheJsonFiles() {
        val dir = app.getExternalFilesDir("")!!
        // Only the JSON file may be deleted; the downloaded app file in the same directory must
        // survive cleaning.
        val json = File(dir, "28-12-013-01-001.json").apply { writeText("{}") }
        val apk = File(dir, "Vendor_EasySet").apply { writeText("apk") }
        set().binding.tvClean.performClick()
        click(R.id.tv_ok)
        assertFalse(json.exists())
        assertTrue(apk.exists())
        waitToast(str(R.string.clean_cache_success))
    }

    @Test
    fun helpAboutAndTheAgreementsOpenTheirPages() {
        val set = set()
        set.binding.tvHelp.performClick()
        // next only checks which activity was started; these pages are not created here, and for
        // the agreements only the title and url extras are compared.
        next(HelpActivity::class.java)
        set.binding.tvAbout.performClick()
        next(AboutActivity::class.java)
        set.binding.tvPrivacyAgreement.performClick()
        next(EasyWebActivity::class.java).let {
            assertEquals(str(R.string.privacy_agreement), it.getStringExtra("title"))
            assertEquals("https://file.vendor.example/agreement/privacy_en.html", it.getStringExtra("url"))
        }
        set.binding.tvUserAgreement.performClick()
        next(EasyWebActivity::class.java).let {
            assertEquals(str(R.string.user_agreement), it.getStringExtra("title"))
            assertEquals("https://file.vendor.example/agreement/userAgreement_en.html", it.getStringExtra("url"))
        }
    }
}
