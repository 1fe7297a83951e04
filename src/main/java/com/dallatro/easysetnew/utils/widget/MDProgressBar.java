/*
 * Draws a spinner whose shape depends only on the uptime clock. Each onDraw works out the arc's
 * start angle and sweep from SystemClock.uptimeMillis and draws one round-capped stroke. Colour
 * and stroke width come from styled attributes in the constructor, falling back to the accent
 * colour and 3 dp. The animation keeps itself running because onDraw asks for the next frame while
 * the view is shown.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

/**
 * Indeterminate round progress: an arc that turns and grows and shrinks while the view is shown.
 * Attributes (materialStatusProgressAttr): arcColor, progressBarBorderWidth.
 */
public class MDProgressBar extends View {
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public MDProgressBar(Context context) {
        this(context, null);
    }

    public MDProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.materialStatusProgressAttr, defStyleAttr, 0);
        mArcPaint.setColor(a.getColor(R.styleable.materialStatusProgressAttr_arcColor,
                ContextCompat.getColor(context, R.color.colorAccent)));
        mArcPaint.setStrokeWidth(a.getDimension(R.styleable.materialStatusProgressAttr_progressBarBorderWidth,
                3 * context.getResources().getDisplayMetrics().density));
        a.recycle();
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke width because the stroke is centred on the path;
        // this keeps the whole stroke inside the padding.
        float half = mArcPaint.getStrokeWidth() / 2f;
        mOval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // One turn per 1.2 s; the sweep swings between 20 and 280 degrees every 1.6 s.
        long now = SystemClock.uptimeMillis();
        // Worked example at now = 1500 ms: start = 300 × 360 / 1200 = 90 degrees. Since 1500 %
        // 1600 = 1500, sweep = 150 + 130 × sin(2π × 0.9375), which is about 100 degrees.
        float start = (now % 1200) * 360f / 1200f;
        float sweep = 150f + 130f * (float) Math.sin(2 * Math.PI * (now % 1600) / 1600.0);
        canvas.drawArc(mOval, start, sweep, false, mArcPaint);
        // Once the view is hidden, no further frame is requested and the spin stops until the view
        // is drawn again.
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
