package com.dallatro.easysetnew.utils

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A fragment without a view that starts activities for ActivityStarter and hands each result to
 * the callback given with its start. One is added per FragmentManager and then reused.
 */
class MXPrivateFragment : Fragment() {

    // request code -> callback; the request code is the ActivityResultData's key
    private val pending = HashMap<Int, ActivityResultData>()
    private var nextRequestCode = 0

    @Suppress("DEPRECATION")
    fun startActivity(intent: Intent, result: (resultCode: Int, resultData: Intent?) -> Unit) {
        // Fragment request codes may use only the lower 16 bits.
        nextRequestCode = (nextRequestCode + 1) and 0xFFFF
        pending[nextRequestCode] = ActivityResultData(nextRequestCode.toLong(), result)
        startActivityForResult(intent, nextRequestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val resultData = pending.remove(requestCode)
        if (resultData != null) {
            resultData.resultInvoke(resultCode, data)
        } else {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        private const val TAG = "MXPrivateFragment"

        fun getStarterFragment(fragmentManager: FragmentManager): MXPrivateFragment {
            val existing = fragmentManager.findFragmentByTag(TAG)
            if (existing is MXPrivateFragment) return existing
            val fragment = MXPrivateFragment()
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
            return fragment
        }
    }
}
