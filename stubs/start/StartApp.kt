// The README's start command (not a stand-in and not a test): runs the app under Robolectric, its host.
// It starts the maker's server stand-in on stubs/server-files, registers the stand-in devices described
// in stubs/start/devices.properties, starts the launcher's activity, taps Agree on the privacy dialog
// and prints what each screen shows until HomeActivity. Run it with: mvn -q test -Dtest=StartApp
package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.dallatro.easysetnew.R
import com.st.st25sdk.TagHelper
import java.io.File
import java.time.Duration
import java.util.Properties
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import standin.ble.BleNfcReader
import standin.ble.StandInRadio
import standin.nfc.StandInTag
import standin.nfc.StandInTags

@RunWith(RobolectricTestRunner::class)
class StartApp {

    companion object {
        init {
            // before the app starts: its onCreate fetches the language list at once
            StandInServer.useAsProxy(StandInServer.start(File("stubs/server-files")).port)
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        registerDevices(File("stubs/start/devices.properties"))
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<out Activity>
            val controller = Robolectric.buildActivity(screen, intent).setup()
            settle(3000)
            printScreen(screen.simpleName)
            if (screen.simpleName == "HomeActivity") return
            find(R.id.tv_agree)?.performClick() ?: error("no privacy dialog to agree to")
            settle(1000)
            // Android destroys a finished screen, and its window goes with it.
            if (controller.get().isFinishing) controller.pause().stop().destroy()
            intent = shadowOf(app).nextStartedActivity ?: error("${screen.simpleName} opened no screen")
        }
    }

    private fun registerDevices(file: File) {
        val p = Properties().apply { file.reader(Charsets.UTF_8).use { load(it) } }
        fun hex(s: String) = s.trim().split(Regex("[\\s:]+")).map { it.toInt(16).toByte() }.toByteArray()
        p.getProperty("tag.uid")?.let { uid ->
            val tag = StandInTag(TagHelper.ProductID.valueOf(p.getProperty("tag.product")), p.getProperty("tag.blocks").toInt())
            p.stringPropertyNames().filter { it.startsWith("tag.memory.") }
                .forEach { tag.setBytes(it.removePrefix("tag.memory.").toInt(), hex(p.getProperty(it))) }
            p.getProperty("tag.password1")?.let { tag.addArea(511, 1, false, true).setPassword(1, hex(it)) }
            StandInTags.register(hex(uid), tag)
            p.getProperty("reader.mac")?.let { mac ->
                StandInRadio.register(BleNfcReader(p.getProperty("reader.name"), mac).also { it.tagId = hex(uid) })
            }
        }
    }

    /** Runs the main looper for [ms] of app time while the app's network work (real threads) goes on. */
    private fun settle(ms: Long) {
        repeat((ms / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map { wm.getRootView(it) } }

    private fun find(id: Int): View? {
        fun walk(v: View): View? = if (v.id == id && v.isShown) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        return roots().reversed().firstNotNullOfOrNull { walk(it) }
    }

    /** The shown texts of each window (the activity's, then its dialogs'), windows apart by ---. */
    private fun printScreen(name: String) {
        fun texts(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView && v.text.isNotBlank() -> listOf("  " + v.text.toString().replace("\n", " / "))
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        val windows = roots().map { texts(it) }.filter { it.isNotEmpty() }
        println("\n=== $name ===\n" + windows.joinToString("\n  ---\n") { it.joinToString("\n") } + "\n")
    }
}
