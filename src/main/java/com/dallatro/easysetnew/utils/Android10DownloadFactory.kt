/*
 * Creates the MediaStore entry that RxHttp writes a download into on Android 10 and later, placed
 * in the public Downloads folder.
 */
package com.dallatro.easysetnew.utils

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.IOException
import okhttp3.Response
import rxhttp.wrapper.callback.UriFactory

/**
 * Android 10+ download target: a new entry named fileName in the shared Downloads collection.
 */
class Android10DownloadFactory(context: Context, private val fileName: String) : UriFactory(context) {

    override fun insert(response: Response): Uri {
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            // The MIME type is set only when the response declares one, and it is built from type
            // and subtype alone: text/plain; charset=utf-8 gives text/plain.
            response.body?.contentType()?.let { put(MediaStore.Downloads.MIME_TYPE, "${it.type}/${it.subtype}") }
        }
        return context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: throw IOException("MediaStore refused $fileName")
    }
}
