/*
 * Opens the system picker for images and copies the chosen one into app storage. register builds
 * the helper and calls pick once the activity is started. pick registers a one-shot callback under
 * a fresh key. That callback unregisters itself, copies through copyToAppFile, and reports to
 * onImageReady or onPermissionDenied.
 */
package com.dallatro.easysetnew.utils

import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Picks one picture with the system picker and hands back a file Uri of its copy in the app's
 * picture folder (named baseFileName plus the time), so uri.path is a readable file path.
 * onImageReady gets (requestCode, uri), uri null when nothing was picked or the copy failed;
 * onPermissionDenied runs when the picked content may not be read.
 * No crop screen is bundled, so cropEnabled leaves the picture whole.
 */
class ImagePickerHelper private constructor(
    private val activity: AppCompatActivity,
    private val requestCode: Int,
    private val baseFileName: String,
    private val onImageReady: (Int, Uri?) -> Unit,
    private val onPermissionDenied: () -> Unit
) {

    // The registry is used directly with its own key, so this works at any time after onCreate.
    private fun pick() {
        // Declared before registering so the callback can unregister its own launcher after the
        // single result.
        var launcher: ActivityResultLauncher<String>? = null
        // Each call takes a new number from nextKey, so helpers on one activity never share a
        // callback.
        launcher = activity.activityResultRegistry.register(
            KEY_PREFIX + nextKey.incrementAndGet(),
            ActivityResultContracts.GetContent()
        ) { uri ->
            launcher?.unregister()
            if (uri == null) {
                onImageReady(requestCode, null)
                return@register
            }
            try {
                onImageReady(requestCode, copyToAppFile(uri))
            } catch (e: SecurityException) {
                onPermissionDenied()
            }
        }
        launcher.launch("image/*")
    }

    private fun copyToAppFile(uri: Uri): Uri? {
        val resolver = activity.contentResolver
        // The extension comes from the MIME type, so image/png gives png; an unknown type or
        // extension falls back to jpg.
        val extension = resolver.getType(uri)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) } ?: "jpg"
        // When external app storage is unavailable, internal storage is used.
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir
        // The millisecond time keeps each pick's file name apart from earlier ones.
        val file = File(dir, "${baseFileName}_${System.currentTimeMillis()}.$extension")
        return try {
            val input = resolver.openInputStream(uri) ?: return null
            input.use { src -> file.outputStream().use { src.copyTo(it) } }
            Uri.fromFile(file)
        } catch (e: IOException) {
            null
        }
    }

    companion object {
        private const val KEY_PREFIX = "ImagePickerHelper#"
        /**
         * Shared by every helper in the process, so keys stay unique across activities.
         */
        private val nextKey = AtomicInteger()

        /**
         * Called once the activity is started (a click), this opens the picker at once. Called
         * from onCreate it only returns the helper and opens nothing.
         */
        fun register(
            activity: AppCompatActivity,
            requestCode: Int,
            cropEnabled: Boolean,
            baseFileName: String,
            onImageReady: (Int, Uri?) -> Unit,
            onPermissionDenied: () -> Unit
        ): ImagePickerHelper {
            val helper = ImagePickerHelper(activity, requestCode, baseFileName, onImageReady, onPermissionDenied)
            // Launching is done only once the activity is started; earlier calls just build the
            // helper.
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                helper.pick()
            }
            return helper
        }
    }
}
