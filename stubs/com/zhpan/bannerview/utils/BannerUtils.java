// Stand-in for BannerViewPager's BannerUtils (com.zhpan.bannerview.utils, not served here): debug logging under
// the tag BannerView.
package com.zhpan.bannerview.utils;

import android.util.Log;

public class BannerUtils {

    public static void log(String msg) {
        Log.d("BannerView", msg);
    }
}
