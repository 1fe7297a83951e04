/*
 * Tests DaliConnectActivity under Robolectric, started with a name and mac. An imported file goes
 * through the document picker, and the file is written with DesUtil.encrypt so the screen can
 * decrypt it. A click on connect starts DaliProgramActivity, and the test reads its intent and
 * data bundle. One server is started for the whole class. Each test turns Bluetooth on before it
 * runs and closes started screens afterwards, so no screen or popup carries over into the next
 * test.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.utils.DesUtil
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * DaliConnectActivity as DaliActivity starts it (name, mac, language): the config import, the
 * language file, and connect, which starts DaliProgramActivity with mac, name, jsonName and
 * data{item, language}.
 */
@RunWith(RobolectricTestRunner::class)
class DaliConnectActivityTest {

    /**
     * PID is both the name of the plain config file under stubs/server-files/plain and the
     * jsonName expected after an import.
     */
    companion object {
        const val MAC = "C4:7F:51:00:12:34"
        const val PID = "28-12-013-01-001"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    /**
     * Cast to App so tests can reach userMMKV, where the screen stores the language list.
     */
    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun phone() = StandIns.bluetoothOn(location = true)

    @After
    fun close() = StandIns.closeStartedScreens()

    /**
     * The caller's extras go in first, and name and mac are put after them, so they overwrite any
     * keys of the same name in extras.
     */
    private fun start(extras: Intent = Intent()): DaliConnectActivity {
        val intent = Intent(app, DaliConnectActivity::class.java).putExtras(extras)
            .putExtra("name", "DALI-W").putExtra("mac", MAC)
        return StandIns.startScreen(DaliConnectActivity::class.java, intent)
    }

    /** A file as the app's DesUtil writes it (Base64 of DES), with the key the screen reads it with. */
    private fun encrypted(plain: String, to: File): File {
        // Relative path, so it resolves against the test working directory and not the app's
        // storage.
        val json = File("stubs/server-files/plain/$plain").readText()
        // Creates the target directory, because writeText does not create missing parent
        // directories.
        to.parentFile!!.mkdirs()
        to.writeText(DesUtil.encrypt(json, "LedDrive".toByteArray()))
        return to
    }

    /** Picks the file in the document picker that ivImport opens. */
    private fun import(a: DaliConnectActivity, file: File) {
        // The click must open an ACTION_OPEN_DOCUMENT picker for a result; receiveResult then
        // hands back the file's Uri as if the user had picked it.
        a.binding.ivImport.performClick()
        val picker = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.action)
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Runs the posted read and parse work so the assertions see the imported state.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Connect: the DaliProgramActivity intent and its data bundle. */
    private fun connect(a: DaliConnectActivity): Pair<Intent, Bundle> {
        // nextStartedActivity takes the intent off the queue, so each call needs its own click.
        // The !! on the bundle makes a missing data extra fail the test.
        a.binding.tvConnect.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(DaliProgramActivity::class.java.name, started.component!!.className)
        assertEquals(MAC, started.getStringExtra("mac"))
        assertEquals("DALI-W", started.getStringExtra("name"))
        return started to started.getBundleExtra("data")!!
    }

    @Test
    fun anImportedConfigGoesToTheProgramScreen() {
        val a = start()
        import(a, encrypted("$PID.json", File(app.cacheDir, "led-driver.json")))
        assertEquals(View.VISIBLE, a.binding.tvJson.visibility)
        assertEquals("led-driver.json", a.binding.tvJson.text.toString())
        val (started, data) = connect(a)
        assertEquals(PID, started.getStringExtra("jsonName")) // the config number of the device page
        val item = data.getParcelable("item", PowerBean::class.java)!!
        // The order of SupportPages as it is in the plain config, 0xff00 first.
        assertEquals(listOf(0xff00, 0x200, 0x300, 0x900, 0x100), item.SupportPages.map { it.FunctionId })
    }

    @Test
    fun anEmptyFileIsNotImported() {
        val a = start()
        import(a, File(app.cacheDir, "empty.json").apply { writeText("") })
        assertTrue(ShadowToast.showedToast(app.getString(R.string.nfc_tip4)))
        assertNull(connect(a).second.getParcelable("item", PowerBean::class.java))
    }

    @Test
    fun theLanguageFileIsFetchedAndTheLanguageGoesToTheProgramScreen() {
        // The language list names a function-text file for the app's language (English, type 0).
        StandIns.saveLanguageList()
        // The Dutch config passed as the language extra is what reaches DaliProgramActivity, even
        // though the English file is also fetched.
        val language = StandIns.plainConfig("functions-nl.json")
        val a = start(Intent().putExtra("language", language))
        assertTrue(StandIns.idleUntil { StandIns.servedEnglishLanguageFileSaved() })
        val passed = connect(a).second.getParcelable("language", PowerBean::class.java)!!
        // 0x300 is the output current page; its Dutch name proves which language bundle was passed
        // on.
        assertEquals("Uitgangsstroom(AOC)", passed.SupportPages.first { it.FunctionId == 0x300 }.Others_FunctionName)
    }

    @Test
    fun theLoadingPopupIsGoneOnceTheLanguageListIsIn() {
        start()
        assertTrue(StandIns.idleUntil { app.userMMKV!!.decodeString("LANGUAGE_LIST_JSON") != null })
        assertTrue(StandIns.idleUntil { shadowOf(app).latestPopupWindow?.isShowing == false })
    }
}
