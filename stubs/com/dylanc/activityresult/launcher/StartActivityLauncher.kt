// Stand-in for ActivityResultLauncher's StartActivityLauncher (com.dylanc.activityresult.launcher, not served
// here): starts an Intent through androidx.activity.result and hands the result code and data to a callback.
package com.dylanc.activityresult.launcher

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Only a Fragment can be passed here, whereas the library's launcher takes any
 * ActivityResultCaller, so an activity can own one too.
 */
class StartActivityLauncher(fragment: Fragment) {
    private var callback: ((resultCode: Int, data: Intent?) -> Unit)? = null

    private val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        val onResult = callback
        callback = null
        onResult?.invoke(it.resultCode, it.data)
    }

    fun launch(intent: Intent, onActivityResult: (resultCode: Int, data: Intent?) -> Unit) {
        callback = onActivityResult
        launcher.launch(intent)
    }
}
