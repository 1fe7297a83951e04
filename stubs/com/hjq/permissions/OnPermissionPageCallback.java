// Stand-in for XXPermissions' OnPermissionPageCallback (com.github.getActivity:XXPermissions, not
// served here): told on return from the app's settings page whether the permissions are granted.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    void onGranted();

    void onDenied();
}
