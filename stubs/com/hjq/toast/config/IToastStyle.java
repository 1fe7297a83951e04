// Stand-in for Toaster's IToastStyle (com.github.getActivity:Toaster, not served here):
// makes the view a toast shows; a null view means the system's own text toast.
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    V createView(Context context);
}
