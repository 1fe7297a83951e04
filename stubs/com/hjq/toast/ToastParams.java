// Stand-in for Toaster's ToastParams (com.github.getActivity:Toaster, not served here):
// what one Toaster.show call shows: text, look (null: the system toast) and length.
package com.hjq.toast;

import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

public class ToastParams {

    public CharSequence text;

    public IToastStyle<?> style;

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public int duration = Toast.LENGTH_SHORT;
}
