// Stand-in for BannerViewPager (com.zhpan.bannerview, not served here): a FrameLayout holding a ViewPager2 fed by
// a BaseBannerAdapter, with a row of indicator dots (normal / checked radius and colour, gap, margins) at the
// bottom that follows the page; slide mode 0 moves the checked dot page by page, other modes slide it with
// the scroll.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Pages never turn by themselves here, since no auto-play timer is kept, unlike the library's
 * BannerViewPager, which can turn pages on a set interval.
 */
public class BannerViewPager<T> extends FrameLayout {

    private final ViewPager2 viewPager;
    private final IndicatorView indicatorView;
    private BaseBannerAdapter<T> adapter;
    private boolean canLoop;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorView = new IndicatorView(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(indicatorView, params);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicatorView.onPageScrolled(realPosition(position), positionOffset);
            }
        });
    }

    private int realPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    public void setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setPageTransformer(ViewPager2.PageTransformer transformer) {
        viewPager.setPageTransformer(transformer);
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        indicatorView.setLayoutParams(params);
    }

    public void setIndicatorSliderGap(int gap) {
        indicatorView.gap = gap;
        indicatorView.requestLayout();
    }

    public void setIndicatorSlideMode(int slideMode) {
        indicatorView.slideMode = slideMode;
        indicatorView.invalidate();
    }

    public void setIndicatorSliderRadius(int normalRadius, int checkedRadius) {
        indicatorView.normalRadius = normalRadius;
        indicatorView.checkedRadius = checkedRadius;
        indicatorView.requestLayout();
    }

    public void setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorView.normalColor = normalColor;
        indicatorView.checkedColor = checkedColor;
        indicatorView.invalidate();
    }

    /** The callback gets positions within the data, also while looping. */
    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                callback.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                callback.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                callback.onPageScrollStateChanged(state);
            }
        });
    }

    /** Shows the pages of data with the adapter set before. */
    public void create(List<T> data) {
        if (adapter == null) {
            throw new IllegalStateException("setAdapter must come before create");
        }
        adapter.setData(data, canLoop);
        viewPager.setAdapter(adapter);
        if (adapter.isLooping()) {
            int middle = BaseBannerAdapter.LOOP_PAGES / 2 * adapter.getListSize();
            viewPager.setCurrentItem(middle, false);
        }
        indicatorView.setPageCount(adapter.getListSize());
    }

    /** Replaces the pages' data and rebinds them. */
    public void refreshData(List<T> data) {
        if (adapter == null) {
            return;
        }
        adapter.setData(data, canLoop);
        indicatorView.setPageCount(adapter.getListSize());
        indicatorView.onPageScrolled(realPosition(viewPager.getCurrentItem()), 0f);
    }

    private static class IndicatorView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int normalRadius;
        int checkedRadius;
        int gap;
        int normalColor = 0x88FFFFFF;
        int checkedColor = 0xFFFFFFFF;
        int slideMode;
        private int pageCount;
        private int position;
        private float offset;

        IndicatorView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            normalRadius = Math.round(3 * density);
            checkedRadius = normalRadius;
            gap = normalRadius * 2;
        }

        void setPageCount(int pageCount) {
            this.pageCount = pageCount;
            setVisibility(pageCount > 1 ? VISIBLE : GONE);
            requestLayout();
            invalidate();
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        private int maxRadius() {
            return Math.max(normalRadius, checkedRadius);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int step = maxRadius() * 2 + gap;
            int width = pageCount > 0 ? pageCount * step - gap : 0;
            setMeasuredDimension(width, maxRadius() * 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (pageCount <= 1) {
                return;
            }
            int step = maxRadius() * 2 + gap;
            float cy = getHeight() / 2f;
            paint.setColor(normalColor);
            for (int i = 0; i < pageCount; i++) {
                canvas.drawCircle(maxRadius() + i * step, cy, normalRadius, paint);
            }
            float checked = position;
            if (slideMode != 0 && position < pageCount - 1) {
                checked += offset;
            } else if (slideMode == 0 && offset > 0.5f && position < pageCount - 1) {
                checked += 1;
            }
            paint.setColor(checkedColor);
            canvas.drawCircle(maxRadius() + checked * step, cy, checkedRadius, paint);
        }
    }
}
