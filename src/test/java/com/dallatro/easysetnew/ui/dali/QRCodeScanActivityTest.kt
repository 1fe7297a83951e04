/*
 * Opens QRCodeScanActivity with no extras and checks both ways it can start. With CAMERA granted,
 * the test reaches into the camera library's private result LiveData and posts a decoded QR Result
 * the way the library posts one for an analysed frame. The screen must then finish with RESULT_OK
 * and the text under CameraScan.SCAN_RESULT. Without the grant, the screen stays open and asks for
 * CAMERA.
 */
package com.dallatro.easysetnew.ui.dali

import android.Manifest
import android.app.Activity
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dallatro.easysetnew.App
import com.dallatro.easysetnew.StandIns
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.BaseCameraScan
import com.king.camera.scan.CameraScan
import com.king.camera.scan.FrameMetadata
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * QRCodeScanActivity as Dali2KeyActivity and DaliDevListActivity start it (no extras). There is
 * no camera here: the screen opens, and a decoded code is handed to it as the camera library does
 * (its result LiveData), after which the screen returns the text under CameraScan.SCAN_RESULT.
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeScanActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = StandIns.startServer()
    }

    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun close() = StandIns.closeStartedScreens()

    @Test
    fun aDecodedCodeIsReturnedToTheCaller() {
        // CAMERA is granted before the screen starts, so it goes straight to setting up the scan
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val a = StandIns.startScreen(QRCodeScanActivity::class.java)
        // Idling runs the start-up work that creates cameraScan, which the reflection below reads.
        shadowOf(Looper.getMainLooper()).idle()

        // BaseCameraScan hands each analysed frame's result to its observer through this LiveData.
        val field = BaseCameraScan::class.java.getDeclaredField("mResultLiveData").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val results = field.get(a.cameraScan) as MutableLiveData<AnalyzeResult<Result>>
        val code = Result("http://soft.vendor.example/firmware", null, null, BarcodeFormat.QR_CODE)
        // postValue queues the value on the main looper, so the observer runs only at the next
        // idle; the empty frame bytes and 640x480 metadata are there only to carry the Result.
        results.postValue(AnalyzeResult(ByteArray(0), 0, FrameMetadata(640, 480, 0), code))
        shadowOf(Looper.getMainLooper()).idle()

        // One decoded code is enough for the screen to finish and hand the text back to its
        // caller.
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals("http://soft.vendor.example/firmware", shadowOf(a).resultIntent.getStringExtra(CameraScan.SCAN_RESULT))
    }

    @Test
    fun withoutCameraPermissionItOpensAndAsksForIt() {
        // No grant here, so the screen must not finish and must request CAMERA itself.
        val a = StandIns.startScreen(QRCodeScanActivity::class.java)
        assertTrue(!a.isFinishing)
        assertTrue(shadowOf(a).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
    }
}
