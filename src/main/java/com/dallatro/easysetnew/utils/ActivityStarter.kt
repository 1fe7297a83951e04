/*
 * Launches activities from a fragment or an activity, given either an activity class or a prepared
 * Intent. The three convenience overloads turn the fragment into its activity and the class into
 * an Intent, then call the activity-plus-Intent overload, which does the actual launch.
 */
package com.dallatro.easysetnew.utils

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object ActivityStarter {

    fun start(
        fragment: Fragment,
        clazz: Class<out Activity>,
        result: ((resultCode: Int, resultData: Intent?) -> Unit)? = null
    ) {
        // requireActivity throws if the fragment is not attached, so call these overloads only
        // while it is attached.
        start(fragment, Intent(fragment.requireActivity(), clazz), result)
    }

    fun start(
        fragment: Fragment,
        intent: Intent,
        result: ((resultCode: Int, resultData: Intent?) -> Unit)? = null
    ) {
        start(fragment.requireActivity(), intent, result)
    }

    fun start(
        activity: FragmentActivity,
        clazz: Class<out Activity>,
        result: ((resultCode: Int, resultData: Intent?) -> Unit)? = null
    ) {
        start(activity, Intent(activity, clazz), result)
    }

    fun start(
        activity: FragmentActivity,
        intent: Intent,
        result: ((resultCode: Int, resultData: Intent?) -> Unit)? = null
    ) {
        // Without a callback no result is expected, so a plain startActivity is enough and no
        // helper fragment is fetched.
        if (result == null) {
            activity.startActivity(intent)
            return
        }
        // With a callback, the launch goes through a fragment obtained from the support
        // FragmentManager, which is handed the callback.
        val fragment = MXPrivateFragment.getStarterFragment(activity.supportFragmentManager)
        fragment.startActivity(intent, result)
    }
}
