/*
 * Reacts to the location permission being denied by showing a tip dialog whose confirm button
 * opens the system permission page for the same permission list.
 */
package com.dallatro.easysetnew.ui.ble

import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions

internal class LocationPermissionDeniedCallback(private val activity: DaliProgramActivity, private val permissions: List<String>) : OnPermissionPageCallback {

    /**
     * A grant needs no action here.
     */
    override fun onGranted() {}

    override fun onDenied() {
        activity.showTipDialog(activity.getResString(R.string.ok,"ok"), activity.getResString(R.string.go_set,"go_set"),
            activity.getResString(R.string.location_permission_denied_tips,"location_permission_denied_tips"),false,false,
            object : OnTipDialogListener {
                override fun onClickOk() {
                    // Opens the settings page for the permissions passed to this callback. Only a
                    // grant there calls dismissDialog on the activity; a denial changes nothing.
                    XXPermissions.startPermissionActivity(activity, permissions, object : OnPermissionPageCallback {
                        override fun onGranted() {
                            activity.dismissDialog()
                        }

                        override fun onDenied() {}
                    })
                }

                override fun onClickCancel() {
                }
            })
    }
}
