package com.dallatro.easysetnew

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.os.Environment
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * MainActivity (nothing in the app starts it) shows the text of a tag's NDEF message. Its start-up
 * download names a fixed private-range address: the file it would fetch is put in place first, so
 * the download returns before any request.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun showsTheNdefTextOfATag() {
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/28-12-013-01-001.json")
            .apply { parentFile!!.mkdirs() }.writeText("{}")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val message = NdefMessage(NdefRecord.createMime("text/plain", "lamp 42".toByteArray()))
        controller.newIntent(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message)))
        assertEquals("lamp 42", controller.get().findViewById<TextView>(R.id.tv_tx).text.toString())
        controller.pause().stop().destroy()
    }

    @Test
    fun showsTheTextOfAnNdefTextRecordWithoutItsLanguageCode() {
        File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/28-12-013-01-001.json")
            .apply { parentFile!!.mkdirs() }.writeText("{}")
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        val message = NdefMessage(NdefRecord.createTextRecord("en", "lamp 42"))
        controller.newIntent(Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message)))
        assertEquals("lamp 42", controller.get().findViewById<TextView>(R.id.tv_tx).text.toString())
        controller.pause().stop().destroy()
    }
}
