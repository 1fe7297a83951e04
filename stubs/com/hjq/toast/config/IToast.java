// Stand-in for Toaster's IToast (com.github.getActivity:Toaster, not served here):
// one toast that Toaster fills in and shows.
package com.hjq.toast.config;

public interface IToast {

    void setText(CharSequence text);

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    void setDuration(int duration);

    void setGravity(int gravity, int xOffset, int yOffset);

    void show();

    void cancel();
}
