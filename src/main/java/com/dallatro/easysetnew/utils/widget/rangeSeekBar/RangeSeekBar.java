/*
 * Draws a horizontal slider and turns touches into values between mMin and mMax. Every position
 * passes through a fraction. fraction maps a value to 0..1, and xOf maps that onto the track
 * between getTrackLeft and getTrackRight. onTouchEvent runs the reverse path: it turns the
 * finger's x into a fraction, which moveTo snaps, limits and turns back into a value with valueAt.
 * onMeasure and getTrackY share one vertical budget of indicator space plus bar height. mTouching,
 * the thumb the finger holds, is shared by the touch handlers and by drawing, which uses it for
 * the pressed colour and the touch-only indicator.
 */
package com.dallatro.easysetnew.utils.widget.rangeSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

/**
 * Slider over [min, max] with one thumb (rsb_mode single) or two (range, the default). setRange
 * and setProgress clamp to the range; setProgress reports with isFromUser false, dragging with
 * isFromUser true between onStartTrackingTouch and onStopTrackingTouch. In range mode the left
 * thumb stays at least rsb_min_interval before the right one while dragged. With rsb_steps and
 * rsb_step_auto_bonding a dragged thumb snaps to the steps. rsb_indicator_show_mode shows the
 * value above a thumb. While a lock listener is set, or the bar is disabled, a touch only calls
 * the lock listener.
 */
public class RangeSeekBar extends View {
    /**
     * These are the values of rsb_mode, rsb_gravity and rsb_indicator_show_mode that the integers
     * read from the attributes are compared against.
     */
    private static final int MODE_SINGLE = 1;
    private static final int MODE_RANGE = 2;
    private static final int GRAVITY_TOP = 0;
    private static final int GRAVITY_BOTTOM = 1;
    private static final int GRAVITY_CENTER = 2;
    private static final int INDICATOR_SHOW_WHEN_TOUCH = 0;
    private static final int INDICATOR_ALWAYS_HIDE = 1;
    private static final int INDICATOR_ALWAYS_SHOW_AFTER_TOUCH = 2;
    private static final int INDICATOR_ALWAYS_SHOW = 3;

    /**
     * The ends of the range are not final because setRange replaces them. They may come in either
     * order: clamp uses the smaller one as the floor and the larger one as the ceiling.
     */
    private float mMin;
    private float mMax;
    private final int mMode;
    private final float mMinInterval;
    private final int mGravity;
    private final int mProgressColor;
    private final int mProgressDefaultColor;
    private final float mProgressHeight;
    private final float mProgressRadius;
    private final float mThumbWidth;
    private final float mThumbHeight;
    private final Drawable mThumbDrawable;
    private final int mSteps;
    private final boolean mStepAutoBonding;
    private final int mStepColor;
    private final float mStepWidth;
    private final float mStepHeight;
    private final float mStepRadius;
    private final int mIndicatorShowMode;
    private final int mIndicatorBackgroundColor;
    private final float mIndicatorRadius;
    private final float mIndicatorMargin;
    private final float mIndicatorPaddingLeft;
    private final float mIndicatorPaddingRight;
    private final float mIndicatorPaddingTop;
    private final float mIndicatorPaddingBottom;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final SeekBar mLeftSeekBar = new SeekBar();
    private final SeekBar mRightSeekBar = new SeekBar();
    /**
     * The thumb held by the current drag, or null between drags; onDraw reads it for the pressed
     * colour and the touch-only indicator.
     */
    private SeekBar mTouching;
    /**
     * Set on the first ACTION_DOWN and never cleared in this class, so
     * INDICATOR_ALWAYS_SHOW_AFTER_TOUCH keeps both bubbles shown from then on.
     */
    private boolean mTouched;
    private OnRangeChangedListener mOnRangeChangedListener;
    private OnClickLockListener mOnClickLockListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults are given in dp or sp and scaled to pixels here, so at density 2 the default 26dp
     * thumb is 52px wide. Step marks default to zero size, so they stay hidden unless
     * rsb_step_width is set.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, defStyleAttr, 0);
        mMin = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0f);
        mMax = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100f);
        mMode = a.getInt(R.styleable.RangeSeekBar_rsb_mode, MODE_RANGE);
        mMinInterval = a.getFloat(R.styleable.RangeSeekBar_rsb_min_interval, 0f);
        mGravity = a.getInt(R.styleable.RangeSeekBar_rsb_gravity, GRAVITY_CENTER);
        mProgressColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_color, accent);
        mProgressDefaultColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color,
                ContextCompat.getColor(context, R.color.rsbColorSeekBarDefault));
        mProgressHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, 2 * density);
        mProgressRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_radius, mProgressHeight / 2f);
        mThumbWidth = a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_width, 26 * density);
        mThumbHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_height, 26 * density);
        mThumbDrawable = a.getDrawable(R.styleable.RangeSeekBar_rsb_thumb_drawable);
        mSteps = a.getInt(R.styleable.RangeSeekBar_rsb_steps, 0);
        mStepAutoBonding = a.getBoolean(R.styleable.RangeSeekBar_rsb_step_auto_bonding, true);
        mStepColor = a.getColor(R.styleable.RangeSeekBar_rsb_step_color, mProgressDefaultColor);
        mStepWidth = a.getDimension(R.styleable.RangeSeekBar_rsb_step_width, 0f);
        mStepHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_step_height, 0f);
        mStepRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_step_radius, 0f);
        mIndicatorShowMode = a.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, INDICATOR_ALWAYS_HIDE);
        mIndicatorBackgroundColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color, accent);
        mIndicatorTextPaint.setColor(a.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, Color.WHITE));
        mIndicatorTextPaint.setTextSize(a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, 14 * scaledDensity));
        mIndicatorRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 4 * density);
        mIndicatorMargin = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 4 * density);
        mIndicatorPaddingLeft = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 4 * density);
        mIndicatorPaddingRight = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 4 * density);
        mIndicatorPaddingTop = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 2 * density);
        mIndicatorPaddingBottom = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 2 * density);
        // The TypedArray is released here, so every attribute read must come above this line.
        a.recycle();
        mIndicatorTextPaint.setTextAlign(Paint.Align.CENTER);
        // The thumbs start at the two ends, so a range bar first covers the whole span.
        mLeftSeekBar.progress = mMin;
        mRightSeekBar.progress = mMax;
    }

    /**
     * Sets the ends of the bar; the thumbs are clamped into the new range without a callback.
     */
    public void setRange(float min, float max) {
        mMin = min;
        mMax = max;
        // Example: with min 0, max 100 and the right thumb at 100, setRange(0, 50) moves that
        // thumb to 50 and tells no listener.
        mLeftSeekBar.progress = clamp(mLeftSeekBar.progress);
        mRightSeekBar.progress = clamp(mRightSeekBar.progress);
        invalidate();
    }

    /**
     * For Kotlin callers holding Ints.
     */
    public void setRange(int min, int max) {
        setRange((float) min, (float) max);
    }

    /**
     * Moves the left (or only) thumb.
     */
    public void setProgress(float value) {
        // Only the left thumb changes, yet the callback reports both values.
        mLeftSeekBar.progress = clamp(value);
        invalidate();
        notifyRangeChanged(false);
    }

    public void setProgress(int value) {
        setProgress((float) value);
    }

    public void setProgress(float leftValue, float rightValue) {
        mLeftSeekBar.progress = clamp(leftValue);
        mRightSeekBar.progress = clamp(rightValue);
        invalidate();
        notifyRangeChanged(false);
    }

    /**
     * Returns the live thumb object, not a copy; its progress can be read outside, but only this
     * class sets it.
     */
    public SeekBar getLeftSeekBar() {
        return mLeftSeekBar;
    }

    public OnRangeChangedListener getOnRangeChangedListener() {
        return mOnRangeChangedListener;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mOnRangeChangedListener = listener;
    }

    public void setOnClickLockListener(OnClickLockListener listener) {
        mOnClickLockListener = listener;
    }

    /**
     * Reports both thumbs every time. In single mode the right value is whatever the right thumb
     * holds: mMax, unless setRange or setProgress(float, float) changed it.
     */
    private void notifyRangeChanged(boolean isFromUser) {
        if (mOnRangeChangedListener != null) {
            mOnRangeChangedListener.onRangeChanged(this, mLeftSeekBar.progress, mRightSeekBar.progress, isFromUser);
        }
    }

    private boolean isSingle() {
        return mMode == MODE_SINGLE;
    }

    /**
     * Works whichever end is larger: with mMin 100 and mMax 0, 150 becomes 100 and -5 becomes 0.
     */
    private float clamp(float value) {
        return Math.max(Math.min(mMin, mMax), Math.min(Math.max(mMin, mMax), value));
    }

    /**
     * Position of a value along the bar, 0 at min and 1 at max.
     */
    private float fraction(float value) {
        // A zero-width range maps every value to 0 and so avoids a division by zero. Values
        // outside the range give fractions below 0 or above 1.
        return mMax == mMin ? 0f : (value - mMin) / (mMax - mMin);
    }

    /**
     * Inverse of fraction. The ends return mMin and mMax exactly, so a thumb dragged fully to a
     * side lands on the bound with no rounding error; with min 0.1 and max 0.3, fraction 1 gives
     * 0.3.
     */
    private float valueAt(float fraction) {
        if (fraction <= 0f) {
            return mMin;
        }
        if (fraction >= 1f) {
            return mMax;
        }
        return mMin + fraction * (mMax - mMin);
    }

    /**
     * The track is inset by half a thumb on each side, so a thumb centred on either end stays
     * inside the padding.
     */
    private float getTrackLeft() {
        return getPaddingLeft() + mThumbWidth / 2f;
    }

    private float getTrackRight() {
        return getWidth() - getPaddingRight() - mThumbWidth / 2f;
    }

    private float xOf(SeekBar seekBar) {
        return getTrackLeft() + fraction(seekBar.progress) * (getTrackRight() - getTrackLeft());
    }

    /**
     * The height kept above the bar for the value bubble: text height, vertical padding and the
     * margin to the bar. It is zero only when the bubble can never show.
     */
    private float getIndicatorSpace() {
        if (mIndicatorShowMode == INDICATOR_ALWAYS_HIDE) {
            return 0;
        }
        Paint.FontMetrics fm = mIndicatorTextPaint.getFontMetrics();
        return fm.descent - fm.ascent + mIndicatorPaddingTop + mIndicatorPaddingBottom + mIndicatorMargin;
    }

    private float getBarHeight() {
        return Math.max(mThumbHeight, Math.max(mProgressHeight, mStepHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec. Height is what the content needs, rounded up, and
        // resolveSize lets an exact or at-most spec override it. With the defaults at density 2
        // (indicator hidden, no padding) the bar is max(52, 4, 0) = 52px tall.
        float height = getIndicatorSpace() + getBarHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    /**
     * Centre line of the bar. Top gravity puts it just below the indicator space, bottom gravity
     * just above the bottom padding. The default centres it in the height left after padding and
     * indicator space: height 100, no padding and indicator space 20 give 20 + 80 / 2 = 60.
     */
    private float getTrackY() {
        if (mGravity == GRAVITY_TOP) {
            return getPaddingTop() + getIndicatorSpace() + getBarHeight() / 2f;
        } else if (mGravity == GRAVITY_BOTTOM) {
            return getHeight() - getPaddingBottom() - getBarHeight() / 2f;
        }
        return getPaddingTop() + getIndicatorSpace()
                + (getHeight() - getPaddingTop() - getPaddingBottom() - getIndicatorSpace()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getTrackY();
        float left = getTrackLeft(), right = getTrackRight();
        // Layers are drawn in order, each over the last: the grey track, the coloured progress,
        // the step marks, then the thumbs with their bubbles.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mProgressDefaultColor);
        mRect.set(left, y - mProgressHeight / 2f, right, y + mProgressHeight / 2f);
        canvas.drawRoundRect(mRect, mProgressRadius, mProgressRadius, mPaint);
        float xLeft = xOf(mLeftSeekBar);
        mPaint.setColor(mProgressColor);
        if (isSingle()) {
            mRect.set(left, y - mProgressHeight / 2f, xLeft, y + mProgressHeight / 2f);
        } else {
            float xRight = xOf(mRightSeekBar);
            // min and max keep the highlighted span a valid rectangle even when setProgress has
            // put the right thumb before the left one.
            mRect.set(Math.min(xLeft, xRight), y - mProgressHeight / 2f, Math.max(xLeft, xRight),
                    y + mProgressHeight / 2f);
        }
        canvas.drawRoundRect(mRect, mProgressRadius, mProgressRadius, mPaint);
        if (mSteps > 0 && mStepWidth > 0) {
            mPaint.setColor(mStepColor);
            for (int i = 0; i <= mSteps; i++) {
                // There are mSteps + 1 marks, both ends included: with 4 steps on a track from x
                // 13 to 413 they sit at 13, 113, 213, 313 and 413.
                float x = left + (right - left) * i / mSteps;
                mRect.set(x - mStepWidth / 2f, y - mStepHeight / 2f, x + mStepWidth / 2f, y + mStepHeight / 2f);
                canvas.drawRoundRect(mRect, mStepRadius, mStepRadius, mPaint);
            }
        }
        drawThumb(canvas, mLeftSeekBar, y);
        if (!isSingle()) {
            drawThumb(canvas, mRightSeekBar, y);
        }
    }

    private void drawThumb(Canvas canvas, SeekBar seekBar, float y) {
        float x = xOf(seekBar);
        if (mThumbDrawable != null) {
            // The bounds are cast to int, so the drawable may sit up to a pixel off the exact
            // centre.
            mThumbDrawable.setBounds((int) (x - mThumbWidth / 2f), (int) (y - mThumbHeight / 2f),
                    (int) (x + mThumbWidth / 2f), (int) (y + mThumbHeight / 2f));
            mThumbDrawable.draw(canvas);
        } else {
            // The default thumb is a filled circle sized by the smaller thumb dimension and
            // coloured by whether it is the held thumb, followed by a 1dp border. The paint is
            // then set back to FILL because the progress and the bubble reuse mPaint.
            float radius = Math.min(mThumbWidth, mThumbHeight) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(ContextCompat.getColor(getContext(),
                    seekBar == mTouching ? R.color.rsbColorThumbPressed : R.color.rsbColorThumbDefault));
            canvas.drawCircle(x, y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.rsbColorThumbBorder));
            canvas.drawCircle(x, y, radius, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        // SHOW_WHEN_TOUCH shows only the held thumb's bubble; ALWAYS_SHOW_AFTER_TOUCH shows both
        // once any touch has happened.
        boolean showIndicator = mIndicatorShowMode == INDICATOR_ALWAYS_SHOW
                || (mIndicatorShowMode == INDICATOR_ALWAYS_SHOW_AFTER_TOUCH && mTouched)
                || (mIndicatorShowMode == INDICATOR_SHOW_WHEN_TOUCH && seekBar == mTouching);
        if (showIndicator) {
            // The value is cast to int, which drops the fraction: 49.7 shows as 49 and -0.5 as 0.
            String text = String.valueOf((int) seekBar.progress);
            Paint.FontMetrics fm = mIndicatorTextPaint.getFontMetrics();
            float halfWidth = (mIndicatorTextPaint.measureText(text) + mIndicatorPaddingLeft + mIndicatorPaddingRight) / 2f;
            // The bubble sits above the top edge of the bar whatever the gravity, in the space
            // getIndicatorSpace keeps. The baseline is paddingTop below the bubble's top plus the
            // font ascent, so the text fills the box between the paddings.
            float bottom = y - getBarHeight() / 2f - mIndicatorMargin;
            float top = bottom - (fm.descent - fm.ascent) - mIndicatorPaddingTop - mIndicatorPaddingBottom;
            mRect.set(x - halfWidth, top, x + halfWidth, bottom);
            mPaint.setColor(mIndicatorBackgroundColor);
            canvas.drawRoundRect(mRect, mIndicatorRadius, mIndicatorRadius, mPaint);
            canvas.drawText(text, x, top + mIndicatorPaddingTop - fm.ascent, mIndicatorTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, a down calls the lock listener and the whole gesture is consumed. A
        // disabled bar with no lock listener returns false, so its events go to the parent.
        if (mOnClickLockListener != null || !isEnabled()) {
            if (mOnClickLockListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mOnClickLockListener.onClick();
            }
            return mOnClickLockListener != null;
        }
        float width = getTrackRight() - getTrackLeft();
        // The finger's x becomes a fraction of the track, clamped to 0..1 so a drag past an end
        // pins the thumb there. A track with no width, in a view narrower than a thumb, maps every
        // touch to 0.
        float touchFraction = width <= 0 ? 0f : Math.max(0f, Math.min(1f, (event.getX() - getTrackLeft()) / width));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb is chosen once at down and kept for the whole drag, and it jumps
                // straight to the touch point.
                mTouching = pickSeekBar(touchFraction);
                mTouched = true;
                // Keeps a scrolling parent from taking over the gesture while a thumb is held;
                // this is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStartTrackingTouch(this, mTouching == mLeftSeekBar);
                }
                moveTo(touchFraction);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTouching != null) {
                    moveTo(touchFraction);
                }
                // A move with no held thumb is not consumed.
                return mTouching != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouching == null) {
                    return false;
                }
                boolean isLeft = mTouching == mLeftSeekBar;
                mTouching = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (mOnRangeChangedListener != null) {
                    mOnRangeChangedListener.onStopTrackingTouch(this, isLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The nearer thumb; when both sit at the same place, the left one for a touch at or before
     * them.
     */
    private SeekBar pickSeekBar(float touchFraction) {
        if (isSingle()) {
            return mLeftSeekBar;
        }
        float toLeft = Math.abs(touchFraction - fraction(mLeftSeekBar.progress));
        float toRight = Math.abs(touchFraction - fraction(mRightSeekBar.progress));
        if (toLeft != toRight) {
            return toLeft < toRight ? mLeftSeekBar : mRightSeekBar;
        }
        return touchFraction <= fraction(mLeftSeekBar.progress) ? mLeftSeekBar : mRightSeekBar;
    }

    /**
     * Snapping comes first and the interval limit second, so with a min interval the result can
     * fall between steps. With 4 steps, a touch at 0.6 snaps to round(2.4) / 4 = 0.5. With range
     * 0..100 and rsb_min_interval 10 the interval is 0.1, so the left thumb dragged while the
     * right one sits at 50 stops at fraction 0.4, value 40.
     */
    private void moveTo(float touchFraction) {
        float f = touchFraction;
        if (mSteps > 0 && mStepAutoBonding) {
            f = Math.round(f * mSteps) / (float) mSteps;
        }
        if (!isSingle()) {
            float span = Math.abs(mMax - mMin);
            float interval = span == 0 ? 0f : mMinInterval / span;
            if (mTouching == mLeftSeekBar) {
                f = Math.max(0f, Math.min(f, fraction(mRightSeekBar.progress) - interval));
            } else {
                f = Math.min(1f, Math.max(f, fraction(mLeftSeekBar.progress) + interval));
            }
        }
        float value = valueAt(f);
        // An unchanged value ends here, so a finger held still or pinned at a limit sends no
        // repeated onRangeChanged calls.
        if (value == mTouching.progress) {
            return;
        }
        mTouching.progress = value;
        invalidate();
        notifyRangeChanged(true);
    }

    /**
     * One thumb of the bar.
     */
    public static class SeekBar {
        /**
         * RangeSeekBar sets this field directly; callers only read it through getProgress.
         */
        private float progress;

        public float getProgress() {
            return progress;
        }
    }

    /**
     * Set through setOnClickLockListener; while it is set, the bar ignores drags and only reports
     * taps.
     */
    public interface OnClickLockListener {
        void onClick();
    }
}
