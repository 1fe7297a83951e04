// Stand-in for BannerViewPager's ScaleInTransformer (com.zhpan.bannerview.transform, not served here): pages
// away from the centre shrink towards the given minimum scale.
package com.zhpan.bannerview.transform;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ScaleInTransformer implements ViewPager2.PageTransformer {

    private final float minScale;

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setPivotY(page.getHeight() / 2f);
        page.setPivotX(position < 0 ? page.getWidth() : 0f);
        float distance = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - minScale) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
