/*
 * Gives callers a File for a picked Uri and never null, so a failure shows only through exists()
 * or canRead() on the result.
 */
package com.dallatro.easysetnew.utils

import android.content.Context
import android.net.Uri
import java.io.File

object DocumentUriUtils {

    /**
     * The picked document as a file: the path GetFilePathFromUri gives for the Uri, or a file
     * that does not exist when the content cannot be read.
     */
    fun getFile(context: Context, uri: Uri): File =
        File(GetFilePathFromUri.getFileAbsolutePath(context, uri) ?: "")
}
