// Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not served
// here): the answer to XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** The granted ones; allGranted when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** The denied ones; never when the system will not ask for one of them again. */
    void onDenied(List<String> permissions, boolean never);
}
