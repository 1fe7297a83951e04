/*
 * Tests InfraredActivity under Robolectric against an InfraredModule with device type 0x1401 and
 * firmware 1.0. start registers a device, opens the screen and gives it 2 s to connect and read
 * the version. The firmware tests either download a server image through a popup or pick a local
 * .bin built by firmware, with the type at bytes 2..3 and the version at 4..5. The upgrade then
 * runs through tvStart, and module.image, the module version, the progress and the status are
 * checked. Each test empties the radio and grants the listed permissions before running, and
 * closes started screens afterwards.
 */
package com.dallatro.easysetnew.ui.ble

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.StandIns
import java.io.File
import java.time.Duration
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.ble.InfraredModule
import standin.ble.Peripheral
import standin.ble.StandInRadio

/**
 * InfraredActivity as DaliActivity starts it for a saved IR device (name, mac, pid "0114"),
 * against a stand-in IR module (device type 0x1401, firmware 1.0): version, firmware check and
 * download, picking a .bin and the OTA upgrade.
 */
@RunWith(RobolectricTestRunner::class)
class InfraredActivityTest {

    companion object {
        const val MAC = "C4:7F:51:00:14:01"

        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @Before
    fun radio() {
        // Starts from an empty radio, so only the device given to start is on the air.
        StandIns.emptyRadio()
        StandIns.bluetoothOn(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
    }

    @After
    fun close() = StandIns.closeStartedScreens()

    /**
     * Moves the main looper's clock forward and runs everything due by then; 0 runs only what is
     * already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Puts the device on the air, starts the screen with DaliActivity's extras and lets it connect. */
    private fun start(device: Peripheral? = InfraredModule("IR-Module", MAC, 0x1401, 1, 0)): InfraredActivity {
        device?.let { StandInRadio.register(it) }
        val intent = Intent(app, InfraredActivity::class.java)
            .putExtra("name", "IR-Module").putExtra("mac", MAC).putExtra("pid", "0114")
        val a = StandIns.startScreen(InfraredActivity::class.java, intent)
        idle(2)
        return a
    }

    /** A firmware image: device type at [2..3], version [4].[5], then [size] filler bytes. */
    private fun firmware(type: Int = 0x1401, size: Int = 100) =
        byteArrayOf(0, 0, (type shr 8).toByte(), type.toByte(), 2, 0) + ByteArray(size) { it.toByte() }

    /** Picks the image as a .bin file through the screen's file chooser. */
    private fun pick(a: InfraredActivity, bytes: ByteArray): File {
        val file = File(app.cacheDir, "IR-2.0.bin").apply { writeBytes(bytes) }
        a.binding.tvFirmwareUpdate.performClick()
        // The screen wraps an ACTION_GET_CONTENT intent in a chooser, so the test checks the
        // intent inside EXTRA_INTENT.
        val chooser = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT,
            chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(0)
        return file
    }

    private fun text(v: TextView) = v.text.toString()

    @Test
    fun showsTheModulesFirmwareVersion() {
        val a = start()
        assertEquals("Current version: V1.0", text(a.binding.tvDevVer))
        assertEquals(app.getString(R.string.ble_connect_success), text(a.binding.tvStatus))
    }

    @Test
    fun downloadsTheNewerFirmwareFromTheServer() {
        val a = start()
        a.binding.tvGetNewFirmware.performClick()
        // Waits until the popup's OK is shown, after the version check, before clicking it to
        // download.
        assertTrue(StandIns.idleUntil {
            shadowOf(app).latestPopupWindow?.contentView?.findViewById<TextView>(R.id.tv_ok)?.isShown == true
        })
        shadowOf(app).latestPopupWindow.contentView.findViewById<TextView>(R.id.tv_ok).performClick()
        assertTrue(StandIns.idleUntil { text(a.binding.tvFirmwareName).startsWith("IR.bin") })
        // The saved file must match the served bytes exactly, and the label reports 0.3 KB and
        // V1.1 for it.
        assertArrayEquals(File("stubs/server-files/firmware/IR.bin").readBytes(),
            File(app.getExternalFilesDir(""), "IR.bin").readBytes())
        assertEquals("IR.bin (0.3 KB, V1.1)", text(a.binding.tvFirmwareName))
    }

    @Test
    fun upgradesThePickedFirmware() {
        val module = InfraredModule("IR-Module", MAC, 0x1401, 1, 0)
        val a = start(module)
        val image = firmware()
        pick(a, image)
        assertEquals("IR-2.0.bin (0.1 KB, V2.0)", text(a.binding.tvFirmwareName))

        a.binding.tvStart.performClick()
        idle(2)
        // The module must hold the whole image, and its major version becomes 2 from byte 4 of the
        // header.
        assertArrayEquals(image, module.image)
        assertEquals(2, module.versionMajor)
        assertEquals(100, a.binding.pbPress.progress)
        assertEquals("100.0%", text(a.binding.tvProgress))
        assertTrue(StandIns.toasted(app.getString(R.string.write_success)))
    }

    @Test
    fun firmwareForAnotherDeviceIsRefused() {
        val module = InfraredModule("IR-Module", MAC, 0x1401, 1, 0)
        val a = start(module)
        pick(a, firmware(type = 0x1402))
        a.binding.tvStart.performClick()
        idle(2)
        // A header type of 0x1402 against the module's 0x1401 stops the upgrade before anything is
        // written.
        assertEquals(null, module.image)
        assertEquals(app.getString(R.string.ota_firmware_device_type_is_incorrect), text(a.binding.tvStatus))
    }

    @Test
    fun aModuleNotFoundEndsInConnectFailed() {
        val a = start(null)
        // 240 s of looper time lets every connect attempt run out before the status is read.
        idle(240)
        assertEquals(app.getString(R.string.status_ota_connect_fail), text(a.binding.tvStatus))
    }

    @Test
    fun aFailedNotifyLeavesTheDeviceNotConnected() {
        // an "IR" device without the OTA characteristic: the subscription fails
        val a = start(object : Peripheral("IR-Module", MAC) {
            // Ignores writes, so subscription fails; the status stays ble_connecting, and a
            // firmware request toasts device_not_connected.
            override fun onWrite(service: UUID, characteristic: UUID, value: ByteArray) {}
        })
        assertEquals(app.getString(R.string.ble_connecting), text(a.binding.tvStatus))
        a.binding.tvGetNewFirmware.performClick()
        idle(1)
        assertTrue(StandIns.toasted(app.getString(R.string.device_not_connected)))
    }

    @Test
    fun aWriteFailureDuringTheUpgradeEndsInWriteFailed() {
        // the module leaves the air after the first packet, so the next packet's write fails
        val module = object : InfraredModule("IR-Module", MAC, 0x1401, 1, 0) {
            override fun onWrite(service: UUID, characteristic: UUID, value: ByteArray) {
                super.onWrite(service, characteristic, value)
                // Unregisters after handling any write whose byte 4 is 0xA4, so later packet
                // writes find no device and the upgrade never stores an image.
                if (value[4] == 0xA4.toByte()) StandInRadio.unregister(MAC)
            }
        }
        val a = start(module)
        pick(a, firmware())
        a.binding.tvStart.performClick()
        idle(2)
        assertEquals(null, module.image)
        assertEquals(app.getString(R.string.write_fail_tip), text(a.binding.tvStatus))
    }
}
