/*
 * Acts as the callback for a file-picker result by resolving the returned Uri to a file path. An
 * existing, non-empty file becomes the activity's selected JSON, which updates its fields,
 * fragment flag and label before the import dialog opens. Anything else gives the nfc_tip4 toast,
 * and a result other than RESULT_OK, or one with no intent, does nothing.
 */
package com.dallatro.easysetnew.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.utils.GetFilePathFromUri
import com.hjq.toast.Toaster
import java.io.File

class ImportFileResultListener (
    private val activity: NFCActivity
) : (Int, Intent?) -> Unit {
    override fun invoke(result: Int, data: Intent?) {
        if (result == Activity.RESULT_OK && data != null) {
            val uri = data.getData()
            val path: String? = GetFilePathFromUri.getFileAbsolutePath(activity, uri)
            if (!TextUtils.isEmpty(path)) {
                val file: File? = FileUtils.getFileByPath(path)
                if (file != null && file.exists() && file.length() > 0) {
                    // Activity state changes only once the file is known to exist and be
                    // non-empty.
                    activity.mFilePath = path
                    LogUtils.e("获取文件路径", path, uri!!.path, uri.scheme)
                    activity.getJsonPID(file)
                    activity.mSelectJson = true
                    if (activity.mBleToNfcFragment != null) {
                        activity.mBleToNfcFragment!!.setSelectJson(true)
                    }
                    activity.binding.tvJson.setVisibility(View.VISIBLE)
                    activity.binding.tvJson.setText(file.getName())

                    activity.showImportDialog()
                } else {
                    val tip = activity.getViewTextOrNull("nfc_tip4")?.toString()
                        ?: activity.getString(R.string.nfc_tip4)
                    Toaster.showLong(tip)
                }
            } else {
                val tip = activity.getViewTextOrNull("nfc_tip4")?.toString()
                    ?: activity.getString(R.string.nfc_tip4)
                Toaster.showLong(tip)
            }
            // This runs for every RESULT_OK result, logging the Uri path and resolving the
            // absolute path a second time.
            LogUtils.e(
                "ivImport",
                uri?.path + "  " + GetFilePathFromUri.getFileAbsolutePath(activity, uri)
            )
        }
    }
}
