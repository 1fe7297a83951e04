/*
 * Starts the app from its launcher intent, walks it to the screen a test needs, and records every
 * ActivityController it builds. Launcher is a singleton object, so that record outlives a single
 * test, and close() must run after each test to destroy the screens and empty the record. The
 * other members are helpers: they find views across all windows, including dialogs and popups, and
 * wait for toasts while advancing the main looper.
 */
package com.dallatro.easysetnew.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

/**
 * The app as a user starts it: the launcher's activity (SplashActivity), Agree on the privacy
 * dialog, HomeActivity, then a tile and the screen it starts. Start the server stand-in first
 * (StandIns.startServer() in a companion @BeforeClass).
 */
object Launcher {
    val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * This list is shared by every test in the process because the object is static; close() is
     * what empties it.
     */
    private val started = mutableListOf<ActivityController<*>>()

    /** SplashActivity from the launcher's intent; [firstStart]: as just installed. */
    fun splash(firstStart: Boolean = true): ActivityController<SplashActivity> {
        Utils.init(app) // utilcode keeps the first test's app in a static, and SPUtils its settings
        // Clearing the preferences means the app sees no settings left behind by an earlier test.
        if (firstStart) SPUtils.getInstance().clear()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return build(SplashActivity::class.java, launch)
    }

    /** Splash, Agree, Home; the language list the app fetches at start is in (as after a real start). */
    fun home(): HomeActivity {
        val splash = splash().get()
        click(R.id.tv_agree)
        // Advances the looper by 700 ms of simulated time so that work the splash schedules after
        // Agree can run; next() still waits for Home's intent on its own.
        idle(700)
        val home = build(HomeActivity::class.java, next(HomeActivity::class.java))
        assertTrue(splash.isFinishing)
        // Home is returned only once the language list fetched at start is stored, after up to 20
        // s of idling; the language-dialog tests depend on that list.
        assertTrue(StandIns.idleUntil(20_000) { !app.userMMKV?.decodeString("LANGUAGE_LIST_JSON", "").isNullOrEmpty() })
        return home.get()
    }

    /** Taps [view] and starts the screen it opens, with the intent it opened it with. */
    fun <T : Activity> open(view: View, screen: Class<T>): T {
        view.performClick()
        // Robolectric does not start activities by itself but records their intents, so the screen
        // is built here from the intent the tap recorded.
        return build(screen, next(screen)).get()
    }

    fun <T : Activity> build(screen: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(screen, intent).setup().also { started.add(it) }

    /** The next activity started, which must be [screen]. */
    fun next(screen: Class<*>): Intent {
        // The wait only peeks, so it does not use up the intent; the next call removes it, which
        // means each started activity is matched once.
        assertTrue(StandIns.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        return intent
    }

    /** Closes what this test started. */
    fun close() {
        // Reverse order destroys the latest screen first, and runCatching keeps one failing
        // teardown from leaving the rest alive.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // Runs whatever the destroyed screens posted, so that work does not spill into the next
        // test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The topmost shown view with [id] in any window (popups sit under their own root). */
    fun view(id: Int): View? {
        // 300 ms of looper time lets a dialog that was just requested become shown before the
        // search starts.
        idle(300)
        // The search is depth-first; a match that is not shown is not returned, but its children
        // are still searched.
        fun find(v: View): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val wm = WindowManagerGlobal.getInstance()
        // Roots are listed in the order their windows were added, so reversing the list checks the
        // newest window, such as a dialog or popup, before the activity beneath it.
        return wm.viewRootNames.map { wm.getRootView(it) }.reversed().firstNotNullOfOrNull { find(it) }
    }

    fun click(id: Int) = assertTrue(view(id)!!.performClick())

    /** Text of the shown view [id]. */
    fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Covers both toasts whose text ShadowToast records and toasts with a custom view whose
     * message sits in android.R.id.message.
     */
    fun toasted(text: String) = ShadowToast.showedToast(text) || shadowOf(app).shownToasts.any {
        it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() == text
    }

    /**
     * On timeout the failure message is the text of the latest toast, which shows what appeared
     * instead.
     */
    fun waitToast(text: String) = assertTrue(ShadowToast.getTextOfLatestToast(), StandIns.idleUntil { toasted(text) })

    fun str(id: Int, vararg args: Any) = app.getString(id, *args)
}
