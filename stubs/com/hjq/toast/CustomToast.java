// Stand-in for Toaster's CustomToast (com.github.getActivity:Toaster, not served here):
// an android.widget.Toast showing the style's view (or the system text toast when the style gives
// none), cancelled after the set short/long time. Android ends a toast by itself after about 2 s
// (short) or 3.5 s (long), so longer set times show for the system's length.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToast;
import com.hjq.toast.config.IToastStyle;

public class CustomToast implements IToast {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Toast mToast;
    /** The style view's @android:id/message, or null for the system text toast. */
    private final TextView mMessageView;
    private int mDuration = Toast.LENGTH_SHORT;
    private int mShortDuration = 2000;
    private int mLongDuration = 3500;

    public CustomToast(Context context, IToastStyle<?> style) {
        View view = style.createView(context);
        if (view == null) {
            mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            mMessageView = null;
        } else {
            mToast = new Toast(context);
            mToast.setView(view);
            mMessageView = view.findViewById(android.R.id.message);
        }
    }

    public void setShortDuration(int milliseconds) {
        mShortDuration = milliseconds;
    }

    public void setLongDuration(int milliseconds) {
        mLongDuration = milliseconds;
    }

    @Override
    public void setText(CharSequence text) {
        if (mMessageView != null) {
            mMessageView.setText(text);
        } else {
            mToast.setText(text);
        }
    }

    @Override
    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public void show() {
        boolean isLong = mDuration == Toast.LENGTH_LONG;
        mToast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        mToast.show();
        HANDLER.postDelayed(mToast::cancel, isLong ? mLongDuration : mShortDuration);
    }

    @Override
    public void cancel() {
        mToast.cancel();
    }
}
