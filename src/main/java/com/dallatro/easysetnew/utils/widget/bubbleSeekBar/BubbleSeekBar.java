/*
 * Holds one float value, mProgress, which every path clamps between mMin and mMax: the
 * constructor, setProgress, dragging through moveTo and xToValue, and ConfigBuilder.build.
 * onMeasure reserves vertical space for the bubble, the dragged thumb and the thumb text, and the
 * track helpers use the same sizes, so the track sits at a fixed y and is inset at both ends by
 * the dragged thumb radius. onDraw maps values to x with valueToX, and onTouchEvent maps x back
 * with xToValue, so both follow bsb_rtl.
 */
package com.dallatro.easysetnew.utils.widget.bubbleSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

/**
 * Slider over [min, max]: a track, the part up to the thumb in the second track colour, and a
 * thumb. While the thumb is dragged a bubble above it shows the value (unless bsb_hide_bubble).
 * setProgress reports to the listener with fromUser false; dragging reports with fromUser true,
 * then getProgressOnActionUp and getProgressOnFinally on release. Unless bsb_is_float_type, a
 * dragged value is a whole number; with bsb_seek_by_section it snaps to the section marks.
 * While a lock listener is set, or the bar is disabled, a touch only calls the lock listener.
 */
public class BubbleSeekBar extends View {
    /**
     * mMin, mMax, mProgress and mSectionCount are not final because ConfigBuilder.build rewrites
     * them.
     */
    private float mMin;
    private float mMax;
    private float mProgress;
    private int mSectionCount;
    private final boolean mIsFloatType;
    private final boolean mSeekBySection;
    private final boolean mShowSectionMark;
    private final boolean mShowThumbText;
    private final boolean mHideBubble;
    private final boolean mAlwaysShowBubble;
    private final boolean mTouchToSeek;
    private final boolean mRtl;
    private final float mTrackSize;
    private final float mSecondTrackSize;
    private final float mThumbRadius;
    /**
     * Also sets the track inset at each side and half the measured thumb space, so it matters even
     * when no drag is in progress.
     */
    private final float mThumbRadiusOnDragging;
    private final int mTrackColor;
    private final int mSecondTrackColor;
    private final int mThumbColor;
    private final int mBubbleColor;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDragging;
    private OnProgressChangedListener mOnProgressChangedListener;
    private OnClickLockListener mOnClickLockListener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
        mMin = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
        mMax = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
        mProgress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, mMin);
        // There is always at least one section, because xToValue and onDraw divide by the count.
        mSectionCount = Math.max(1, a.getInt(R.styleable.BubbleSeekBar_bsb_section_count, 10));
        mIsFloatType = a.getBoolean(R.styleable.BubbleSeekBar_bsb_is_float_type, false);
        mSeekBySection = a.getBoolean(R.styleable.BubbleSeekBar_bsb_seek_by_section, false);
        mShowSectionMark = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_section_mark, false);
        mShowThumbText = a.getBoolean(R.styleable.BubbleSeekBar_bsb_show_thumb_text, false);
        mHideBubble = a.getBoolean(R.styleable.BubbleSeekBar_bsb_hide_bubble, false);
        mAlwaysShowBubble = a.getBoolean(R.styleable.BubbleSeekBar_bsb_always_show_bubble, false);
        mTouchToSeek = a.getBoolean(R.styleable.BubbleSeekBar_bsb_touch_to_seek, true);
        mRtl = a.getBoolean(R.styleable.BubbleSeekBar_bsb_rtl, false);
        mTrackSize = a.getDimension(R.styleable.BubbleSeekBar_bsb_track_size, 2 * density);
        // The defaults build on each other: track 2 dp, second track 4 dp, thumb 6 dp, dragged
        // thumb 8 dp, each 2 dp more than the one before unless set.
        mSecondTrackSize = a.getDimension(R.styleable.BubbleSeekBar_bsb_second_track_size, mTrackSize + 2 * density);
        mThumbRadius = a.getDimension(R.styleable.BubbleSeekBar_bsb_thumb_radius, mSecondTrackSize + 2 * density);
        mThumbRadiusOnDragging = a.getDimension(R.styleable.BubbleSeekBar_bsb_thumb_radius_on_dragging,
                mThumbRadius + 2 * density);
        mTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_track_color,
                ContextCompat.getColor(context, R.color.gary_dddddd));
        mSecondTrackColor = a.getColor(R.styleable.BubbleSeekBar_bsb_second_track_color, accent);
        mThumbColor = a.getColor(R.styleable.BubbleSeekBar_bsb_thumb_color, mSecondTrackColor);
        mBubbleColor = a.getColor(R.styleable.BubbleSeekBar_bsb_bubble_color, mSecondTrackColor);
        mBubbleTextPaint.setColor(a.getColor(R.styleable.BubbleSeekBar_bsb_bubble_text_color, Color.WHITE));
        mBubbleTextPaint.setTextSize(a.getDimension(R.styleable.BubbleSeekBar_bsb_bubble_text_size, 14 * scaledDensity));
        mThumbTextPaint.setColor(a.getColor(R.styleable.BubbleSeekBar_bsb_thumb_text_color, mSecondTrackColor));
        mThumbTextPaint.setTextSize(a.getDimension(R.styleable.BubbleSeekBar_bsb_thumb_text_size, 14 * scaledDensity));
        // Keeps the view's current enabled state when android:enabled is not given.
        setEnabled(a.getBoolean(R.styleable.BubbleSeekBar_android_enabled, isEnabled()));
        a.recycle();
        mBubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        mThumbTextPaint.setTextAlign(Paint.Align.CENTER);
        // Clamped after both ends of the range are read, so a bsb_progress outside them starts at
        // the nearer end.
        mProgress = clamp(mProgress);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder(this);
    }

    /**
     * Sets the value, clamped to [min, max], and reports it with fromUser false.
     */
    public void setProgress(float progress) {
        // Unlike dragging, this reports even when the value did not change, and it never calls
        // getProgressOnActionUp.
        mProgress = clamp(progress);
        invalidate();
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(this, getProgressInt(), mProgress, false);
            mOnProgressChangedListener.getProgressOnFinally(this, getProgressInt(), mProgress, false);
        }
    }

    /**
     * For Kotlin callers holding an Int.
     */
    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public float getProgress() {
        return mProgress;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return mOnProgressChangedListener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    public void setOnClickLockListener(OnClickLockListener listener) {
        mOnClickLockListener = listener;
    }

    private int getProgressInt() {
        // Rounds half up, so 2.5 gives 3 and -2.5 gives -2.
        return Math.round(mProgress);
    }

    private float clamp(float value) {
        // Works whichever of mMin and mMax is larger. For example, min 100, max 0 and value 150
        // give 100.
        return Math.max(Math.min(mMin, mMax), Math.min(Math.max(mMin, mMax), value));
    }

    private float getBubbleHeight() {
        // The bubble band is twice the bubble text size; when the bubble is hidden, no space is
        // reserved for it.
        return mHideBubble ? 0 : mBubbleTextPaint.getTextSize() * 2;
    }

    private float getThumbTextHeight() {
        return mShowThumbText ? mThumbTextPaint.getTextSize() * 1.5f : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 14 sp text at density 2 is 28 px, giving a 56 px bubble band, and the
        // default 8 dp dragged radius adds 32 px. Without thumb text that makes 88 px plus
        // padding.
        float height = getBubbleHeight() + 2 * mThumbRadiusOnDragging + getThumbTextHeight()
                + getPaddingTop() + getPaddingBottom();
        // Width is whatever size the parent offers; the suggested minimum is used only when the
        // width is unspecified.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    private float getTrackLeft() {
        return getPaddingLeft() + mThumbRadiusOnDragging;
    }

    private float getTrackRight() {
        return getWidth() - getPaddingRight() - mThumbRadiusOnDragging;
    }

    private float getTrackY() {
        // Sits one dragged thumb radius below the bubble band, so the thumb at full drag size fits
        // just under the bubble.
        return getPaddingTop() + getBubbleHeight() + mThumbRadiusOnDragging;
    }

    /**
     * X of a value; the min end is on the left, or on the right with bsb_rtl.
     */
    private float valueToX(float value) {
        // An empty range puts every value at the left end, or the right end with bsb_rtl. For
        // example, with min 0, max 100 and a track from 16 to 216 px, value 25 gives fraction 0.25
        // and x = 66.
        float fraction = mMax == mMin ? 0f : (value - mMin) / (mMax - mMin);
        if (mRtl) {
            fraction = 1f - fraction;
        }
        return getTrackLeft() + fraction * (getTrackRight() - getTrackLeft());
    }

    private float xToValue(float x) {
        float width = getTrackRight() - getTrackLeft();
        // The fraction is clamped to 0..1, so a finger past either end of the track maps to that
        // end.
        float fraction = width <= 0 ? 0f : Math.max(0f, Math.min(1f, (x - getTrackLeft()) / width));
        if (mRtl) {
            fraction = 1f - fraction;
        }
        float value = mMin + fraction * (mMax - mMin);
        if (mSeekBySection) {
            // Snapping example: min 0, max 100 and 10 sections give 10 per section, so a raw value
            // of 37 becomes 40 and 34 becomes 30.
            float section = (mMax - mMin) / mSectionCount;
            value = mMin + Math.round((value - mMin) / section) * section;
        }
        // Whole-number rounding comes after snapping, so section steps such as 2.5 are rounded
        // again unless the bar is float type.
        if (!mIsFloatType) {
            value = Math.round(value);
        }
        // Clamps again because rounding can pass a fractional end: with max 9.6, a value of 9.6
        // rounds to 10 and comes back to 9.6.
        return clamp(value);
    }

    private String formatValue() {
        return mIsFloatType ? String.valueOf(mProgress) : String.valueOf(getProgressInt());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getTrackY();
        // start and end also come from valueToX, so with bsb_rtl the coloured part runs from the
        // right end to the thumb.
        float start = valueToX(mMin), end = valueToX(mMax), thumbX = valueToX(mProgress);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mTrackColor);
        mPaint.setStrokeWidth(mTrackSize);
        canvas.drawLine(start, y, end, y, mPaint);
        mPaint.setColor(mSecondTrackColor);
        mPaint.setStrokeWidth(mSecondTrackSize);
        canvas.drawLine(start, y, thumbX, y, mPaint);
        if (mShowSectionMark) {
            for (int i = 0; i <= mSectionCount; i++) {
                float value = mMin + (mMax - mMin) * i / mSectionCount;
                // Marks at or below the progress use the second track colour, so they are coloured
                // from the min end up to the thumb.
                mPaint.setColor(value <= mProgress ? mSecondTrackColor : mTrackColor);
                canvas.drawCircle(valueToX(value), y, mSecondTrackSize, mPaint);
            }
        }
        mPaint.setColor(mThumbColor);
        canvas.drawCircle(thumbX, y, mDragging ? mThumbRadiusOnDragging : mThumbRadius, mPaint);
        // Thumb text sits below the space reserved for the dragged thumb and is hidden while
        // dragging.
        if (mShowThumbText && !mDragging) {
            canvas.drawText(formatValue(), thumbX, y + mThumbRadiusOnDragging + mThumbTextPaint.getTextSize(),
                    mThumbTextPaint);
        }
        if (!mHideBubble && (mDragging || mAlwaysShowBubble)) {
            float bubbleRadius = getBubbleHeight() / 2f;
            // The bubble is centred in the band above the track, at the thumb's x.
            float bubbleY = getPaddingTop() + bubbleRadius;
            mPaint.setColor(mBubbleColor);
            canvas.drawCircle(thumbX, bubbleY, bubbleRadius, mPaint);
            Paint.FontMetrics fm = mBubbleTextPaint.getFontMetrics();
            canvas.drawText(formatValue(), thumbX, bubbleY - (fm.ascent + fm.descent) / 2f, mBubbleTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A lock listener takes every touch and fires only on down. A disabled bar without a lock
        // listener returns false, so the touch passes on.
        if (mOnClickLockListener != null || !isEnabled()) {
            if (mOnClickLockListener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mOnClickLockListener.onClick();
            }
            return mOnClickLockListener != null;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch counts as on the thumb if it is within twice the dragged radius
                // horizontally; the touch's y is not checked.
                boolean onThumb = Math.abs(event.getX() - valueToX(mProgress)) <= mThumbRadiusOnDragging * 2;
                // Returning false on down when bsb_touch_to_seek is off means the rest of the
                // gesture is not delivered here.
                if (!onThumb && !mTouchToSeek) {
                    return false;
                }
                mDragging = true;
                // Stops a scrolling parent from taking the drag; released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mOnProgressChangedListener != null) {
                    mOnProgressChangedListener.onTouchDown();
                }
                // On down the value jumps straight to the touch point, reporting a change if it
                // moved.
                moveTo(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    moveTo(event.getX());
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            // Cancel ends the drag like up, including the action-up and final callbacks with the
            // value reached so far.
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                if (mOnProgressChangedListener != null) {
                    mOnProgressChangedListener.getProgressOnActionUp(this, getProgressInt(), mProgress);
                    mOnProgressChangedListener.getProgressOnFinally(this, getProgressInt(), mProgress, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float value = xToValue(x);
        // Moves that land on the same value, which is common with whole-number rounding, skip the
        // redraw and the callback.
        if (value == mProgress) {
            return;
        }
        mProgress = value;
        invalidate();
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(this, getProgressInt(), mProgress, true);
        }
    }

    /**
     * Range and sections in one go; starts from the bar's current values.
     */
    public static class ConfigBuilder {
        private final BubbleSeekBar mBar;
        private float mMin;
        private float mMax;
        private float mProgress;
        private int mSectionCount;

        /**
         * Starts from the bar's current values, so only the setters that are called change
         * anything on build.
         */
        ConfigBuilder(BubbleSeekBar bar) {
            mBar = bar;
            mMin = bar.mMin;
            mMax = bar.mMax;
            mProgress = bar.mProgress;
            mSectionCount = bar.mSectionCount;
        }

        public ConfigBuilder min(float min) {
            mMin = min;
            return this;
        }

        public ConfigBuilder max(float max) {
            mMax = max;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            mProgress = progress;
            return this;
        }

        public ConfigBuilder sectionCount(int sectionCount) {
            mSectionCount = sectionCount;
            return this;
        }

        /**
         * Applies the values without a listener call; the progress is clamped to the new range.
         */
        public void build() {
            mBar.mMin = mMin;
            mBar.mMax = mMax;
            // Section count is kept at 1 or more, as in the constructor. min and max are taken as
            // given, including a reversed pair, which clamp handles.
            mBar.mSectionCount = Math.max(1, mSectionCount);
            // Must run after the new min and max are assigned, because clamp reads them from the
            // bar.
            mBar.mProgress = mBar.clamp(mProgress);
            mBar.invalidate();
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void onTouchDown();
    }

    public interface OnClickLockListener {
        void onClick();
    }
}
