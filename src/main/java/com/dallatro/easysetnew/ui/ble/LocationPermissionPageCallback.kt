/*
 * Handles the return from a location permission settings page. If the user comes back still
 * denied, a tip dialog that cannot be dismissed or cancelled offers to open the settings page
 * again. Granting on that second page closes the fragment's dialog, while another denial leaves it
 * open. Nothing happens when the first page returns granted.
 */
package com.dallatro.easysetnew.ui.ble

import android.app.Activity
import com.dallatro.easysetnew.R
import com.dallatro.easysetnew.interfaces.OnTipDialogListener
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.XXPermissions

class LocationPermissionPageCallback(
    private val fragment: BleToNfcStepFragment,
    private val activity: Activity,
    private val permissions: List<String>
) : OnPermissionPageCallback {
    override fun onGranted() {}

    override fun onDenied() {
        fragment.showTipDialog(
            fragment.getResString(R.string.ok, "ok"),
            fragment.getResString(R.string.go_set, "go_set"),
            fragment.getResString(R.string.location_permission_denied_tips, "location_permission_denied_tips"),
            dismiss = false,
            cancelable = false,
            object : OnTipDialogListener {
                override fun onClickOk() {
                    // Reopens the settings page for the same permission list, and this inner
                    // callback does not show the tip again.
                    XXPermissions.startPermissionActivity(activity,
                        permissions,
                        object : OnPermissionPageCallback {
                            override fun onGranted() {
                                fragment.dismissDialog()
                            }

                            override fun onDenied() {}
                        })
                }

                override fun onClickCancel() {}
            })
    }
}
