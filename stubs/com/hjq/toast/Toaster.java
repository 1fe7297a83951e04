// Stand-in for Toaster (com.github.getActivity:Toaster, not served here): shows toasts through
// the strategy given to init, on the main thread, one at a time (a new toast cancels the last).
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.hjq.toast.config.IToast;
import com.hjq.toast.config.IToastStyle;

public final class Toaster {

    /** Gives no view: the toast is the system's own text toast. */
    private static final IToastStyle<View> SYSTEM_STYLE = context -> null;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static ToastStrategy sStrategy;
    private static IToast sLastToast;
    /** Gravity.NO_GRAVITY (0) until setGravity: the toast keeps the system's place. */
    private static int sGravity;
    private static int sXOffset;
    private static int sYOffset;

    private Toaster() {
    }

    public static void init(Application application, ToastStrategy strategy) {
        sApplication = application;
        sStrategy = strategy;
        strategy.mApplication = application;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = Toast.LENGTH_SHORT;
        show(params);
    }

    public static void showLong(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = Toast.LENGTH_LONG;
        show(params);
    }

    public static void showLong(int id) {
        showLong(sApplication.getResources().getText(id));
    }

    public static void show(ToastParams params) {
        IToastStyle<?> style = params.style != null ? params.style : SYSTEM_STYLE;
        Runnable showing = () -> {
            if (sLastToast != null) {
                sLastToast.cancel();
            }
            IToast toast = sStrategy.createToast(style);
            toast.setText(params.text);
            toast.setDuration(params.duration);
            if (sGravity != 0) {
                toast.setGravity(sGravity, sXOffset, sYOffset);
            }
            toast.show();
            sLastToast = toast;
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showing.run();
        } else {
            HANDLER.post(showing);
        }
    }
}
