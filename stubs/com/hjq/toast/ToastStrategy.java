// Stand-in for Toaster's ToastStrategy (com.github.getActivity:Toaster, not served here):
// makes the toast for a style; apps subclass it to adjust each toast (App.kt sets the lengths).
package com.hjq.toast;

import android.app.Application;

import com.hjq.toast.config.IToast;
import com.hjq.toast.config.IToastStyle;

public class ToastStrategy {

    /** Set by Toaster.init. */
    Application mApplication;

    public IToast createToast(IToastStyle<?> style) {
        return new CustomToast(mApplication, style);
    }
}
