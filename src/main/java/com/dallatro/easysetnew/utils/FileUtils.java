/*
 * Finds a name to show or save a picked Uri under, asking the content provider first and falling
 * back to the Uri's own path.
 */
package com.dallatro.easysetnew.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

public class FileUtils {

    /**
     * 文件名：content 地址取其显示名，查不到时取地址的最后一段
     */
    public static String getFileName(Context context, Uri uri) {
        String name = null;
        if ("content".equals(uri.getScheme())) {
            // The cursor is closed on every exit; try-with-resources also accepts a null cursor,
            // which is checked below.
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) name = cursor.getString(index);
                }
            } catch (RuntimeException ignore) {
                // a provider without a display name column
            }
        }
        if (name == null || name.isEmpty()) {
            // This can still be null for a Uri with no path segments.
            name = uri.getLastPathSegment();
        }
        return name;
    }
}
