// Stand-in for XXPermissions' Permission (com.github.getActivity:XXPermissions, not served here):
// the permission names the app asks for.
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    private Permission() {
    }

    public static final class Group {

        /** The runtime Bluetooth permissions of Android 12 (API 31). */
        public static final String[] BLUETOOTH = new String[] {
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE};

        private Group() {
        }
    }
}
