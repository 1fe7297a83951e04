// Stand-in for Toaster's CustomToastStyle (com.github.getActivity:Toaster, not served here):
// a toast look taken from a layout; the layout's @android:id/message TextView gets the text.
package com.hjq.toast.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.hjq.toast.config.IToastStyle;

public class CustomToastStyle implements IToastStyle<View> {

    private final int mLayoutId;

    public CustomToastStyle(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    public View createView(Context context) {
        return LayoutInflater.from(context).inflate(mLayoutId, null);
    }
}
