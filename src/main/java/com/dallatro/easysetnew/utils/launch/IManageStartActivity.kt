package com.dallatro.easysetnew.utils.launch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContracts
import java.util.concurrent.atomic.AtomicInteger

/**
 * Start an activity and get its result in a callback, at any time after
 * initManageStartActivity(activity) (called from the base activity's onCreate).
 */
interface IManageStartActivity {

    fun initManageStartActivity(activity: Activity)

    fun startActivityForResult(
        intent: Intent,
        options: Bundle? = null,
        cb: (resultCode: Int, data: Intent?) -> Unit
    )
}

/** A new IManageStartActivity for one activity: `IManageStartActivity by msa()`. */
fun msa(): IManageStartActivity = ManageStartActivity()

private class ManageStartActivity : IManageStartActivity {

    private var activity: Activity? = null

    override fun initManageStartActivity(activity: Activity) {
        this.activity = activity
    }

    override fun startActivityForResult(
        intent: Intent,
        options: Bundle?,
        cb: (resultCode: Int, data: Intent?) -> Unit
    ) {
        val owner = activity as? ActivityResultRegistryOwner
            ?: throw IllegalStateException("initManageStartActivity needs a ComponentActivity first")
        if (options != null) {
            intent.putExtra(ActivityResultContracts.StartActivityForResult.EXTRA_ACTIVITY_OPTIONS_BUNDLE, options)
        }
        // Each start registers under its own key and unregisters once its result has come.
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = owner.activityResultRegistry.register(
            KEY_PREFIX + nextKey.incrementAndGet(),
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            launcher?.unregister()
            cb(result.resultCode, result.data)
        }
        launcher.launch(intent)
    }

    companion object {
        private const val KEY_PREFIX = "IManageStartActivity#"
        private val nextKey = AtomicInteger()
    }
}
