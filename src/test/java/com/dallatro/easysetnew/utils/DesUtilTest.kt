/*
 * Checks DesUtil's round trip. encrypt returns Base64 text; the test decodes it with
 * android.util.Base64, and desDncrypt turns the raw bytes back into the JSON with the same
 * eight-byte key. Robolectric runs with a plain Application, so the app's own App class is not
 * started.
 */
package com.dallatro.easysetnew.utils

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A product's configuration file is Base64 text of the DES-encrypted JSON (written by export, read on import). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DesUtilTest {
    private val json = """{"ProductID":"0102","Functions":[{"FunctionName":"Dimming"}]}"""

    @Test
    fun configFileRoundTrip() {
        val key = "CHANGEME".toByteArray()
        val file = DesUtil.encrypt(json, key)
        assertEquals(json, DesUtil.desDncrypt(Base64.decode(file, Base64.DEFAULT), key))
    }

    @Test
    fun wrongKeyReadsAsEmpty() {
        val file = DesUtil.encrypt(json, "CHANGEME".toByteArray())
        // A wrong key is expected to come back as an empty string rather than as an exception.
        assertEquals("", DesUtil.desDncrypt(Base64.decode(file, Base64.DEFAULT), "OTHERKEY".toByteArray()))
    }
}
