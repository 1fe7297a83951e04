/*
 * Turns a picked Uri into a local file path by trying the cheapest source first. A file Uri uses
 * its own path, then comes a path the provider exposes, and only then is the content copied into
 * the cache.
 */
package com.dallatro.easysetnew.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object GetFilePathFromUri {

    /**
     * A readable file path for a picked Uri: a file Uri gives its path; a content Uri gives the
     * file its provider names, or else a copy of its content in the app cache under the content's
     * display name. Null when there is no Uri or the content cannot be read.
     */
    fun getFileAbsolutePath(context: Context, uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            // A Uri without a scheme is treated as a bare file path.
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> getDataColumn(context, uri) ?: copyToCache(context, uri)
            else -> null
        }
    }

    // 旧式提供方在 _data 列给出文件路径，只在该文件可读时使用
    @Suppress("DEPRECATION")
    private fun getDataColumn(context: Context, uri: Uri): String? {
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
                }
                ?.takeIf { File(it).canRead() }
        } catch (e: RuntimeException) {
            null
        }
    }

    // 复制到缓存目录，文件名取原显示名
    private fun copyToCache(context: Context, uri: Uri): String? {
        // Slashes are replaced so the name cannot point into a subdirectory; a/b.jpg becomes
        // a_b.jpg.
        val name = FileUtils.getFileName(context, uri)?.replace('/', '_') ?: return null
        val dir = File(context.cacheDir, "picked")
        if (!dir.exists() && !dir.mkdirs()) return null
        // A same-named file from an earlier pick is overwritten.
        val file = File(dir, name)
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src -> file.outputStream().use { src.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
