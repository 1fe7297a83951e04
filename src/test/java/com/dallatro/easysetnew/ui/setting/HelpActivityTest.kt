/*
 * Opens SetActivity from Home's ivSet, then HelpActivity from tvHelp, and checks the title and two
 * of the help images.
 */
package com.dallatro.easysetnew.ui.setting

import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import com.dallatro.easysetnew.ui.Launcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** HelpActivity opened from Home's gear, then Help, in English. */
@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    @After
    fun close() = Launcher.close()

    @Test
    fun showsTheEnglishHelpPages() {
        val set = Launcher.open(Launcher.home().binding.ivSet, SetActivity::class.java)
        val help = Launcher.open(set.binding.tvHelp, HelpActivity::class.java)
        assertEquals(Launcher.str(R.string.help), help.binding.tvTitle.text.toString())
        // createdFromResId names the resource the drawable came from, so this pins the English
        // mipmap without comparing bitmaps.
        assertEquals(R.mipmap.ic_help_home_en, shadowOf(help.binding.ivIcon0.drawable).createdFromResId)
        assertEquals(R.mipmap.ic_help_set_en, shadowOf(help.binding.ivIcon10.drawable).createdFromResId)
    }
}
