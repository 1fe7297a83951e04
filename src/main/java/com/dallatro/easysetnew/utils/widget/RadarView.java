/*
 * Animates a radar display frame by frame. onDraw draws the rings and cross, then the raindrops,
 * then the sweep rotated by mDegrees; it then advances mDegrees by the speed and asks for the next
 * frame while the view is shown. onSizeChanged rebuilds the sweep shader around the new centre and
 * drops all raindrops, whose positions belonged to the old size. The raindrop list is grown and
 * shrunk only inside drawRaindrops.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Scanning radar: rings, an optional cross, a turning sweep and optional raindrops that appear at
 * random points and fade out. It runs while the view is shown.
 * speed: degrees the sweep turns per frame; flicker: alpha a raindrop loses per frame.
 */
public class RadarView extends View {
    private final int mCircleNum;
    private final int mFlicker;
    private final int mRaindropColor;
    private final int mRaindropNum;
    private final boolean mShowCross;
    private final boolean mShowRaindrop;
    private final float mSpeed;
    private final int mSweepColor;
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRaindropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Alpha starts at 255 and falls by mFlicker each frame until the drop is removed.
     */
    private final List<float[]> mRaindrops = new ArrayList<>(); // x, y, alpha
    private final Random mRandom = new Random();
    private float mDegrees;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int accent = ContextCompat.getColor(context, R.color.colorAccent);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RadarView, defStyleAttr, 0);
        int circleColor = a.getColor(R.styleable.RadarView_circleColor, accent);
        // Ring count and flicker are kept at 1 or more: the rings are spaced by dividing by
        // mCircleNum, and a flicker of 0 would stop drops from fading.
        mCircleNum = Math.max(1, a.getInt(R.styleable.RadarView_circleNum, 4));
        mFlicker = Math.max(1, a.getInt(R.styleable.RadarView_flicker, 3));
        mRaindropColor = a.getColor(R.styleable.RadarView_raindropColor, accent);
        mRaindropNum = a.getInt(R.styleable.RadarView_raindropNum, 4);
        mShowCross = a.getBoolean(R.styleable.RadarView_showCross, true);
        mShowRaindrop = a.getBoolean(R.styleable.RadarView_showRaindrop, true);
        mSpeed = a.getFloat(R.styleable.RadarView_speed, 3f);
        mSweepColor = a.getColor(R.styleable.RadarView_sweepColor, accent);
        a.recycle();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(circleColor);
        mCirclePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mRaindropPaint.setColor(mRaindropColor);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Transparent at the trailing edge, full colour at the leading edge (360 degrees).
        mSweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, mSweepColor}, new float[]{0f, 1f}));
        mRaindrops.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The centre is the middle of the whole view, while the radius uses the padded size, so
        // uneven padding does not move the centre.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // When the padded area is empty, nothing is drawn and no next frame is requested, so the
        // animation stays stopped until the view is drawn again.
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= mCircleNum; i++) {
            // With 4 rings and a 200 px radius, the rings fall at 50, 100, 150 and 200 px.
            canvas.drawCircle(cx, cy, radius * i / mCircleNum, mCirclePaint);
        }
        if (mShowCross) {
            canvas.drawLine(cx - radius, cy, cx + radius, cy, mCirclePaint);
            canvas.drawLine(cx, cy - radius, cx, cy + radius, mCirclePaint);
        }
        if (mShowRaindrop) {
            drawRaindrops(canvas, cx, cy, radius);
        }
        // The sweep gradient is fixed to the view centre, so rotating the canvas around that
        // centre is what turns the sweep. save and restore stop the rotation from affecting later
        // drawing.
        canvas.save();
        canvas.rotate(mDegrees, cx, cy);
        canvas.drawCircle(cx, cy, radius, mSweepPaint);
        canvas.restore();

        // For example, 358 + 3 wraps to 1.
        mDegrees = (mDegrees + mSpeed) % 360f;
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }

    private void drawRaindrops(Canvas canvas, float cx, float cy, float radius) {
        // While fewer than mRaindropNum drops are shown, a new one appears with a 1 in 20 chance
        // per frame.
        if (mRaindrops.size() < mRaindropNum && mRandom.nextInt(20) == 0) {
            double angle = mRandom.nextDouble() * 2 * Math.PI;
            // The square root spreads drops evenly over the disc's area instead of crowding them
            // near the centre; the factor 0.9 keeps them inside the outer ring.
            double distance = Math.sqrt(mRandom.nextDouble()) * radius * 0.9;
            mRaindrops.add(new float[]{(float) (cx + distance * Math.cos(angle)),
                    (float) (cy + distance * Math.sin(angle)), 255f});
        }
        float dropRadius = radius / 30f + 2f;
        Iterator<float[]> it = mRaindrops.iterator();
        while (it.hasNext()) {
            float[] drop = it.next();
            // The colour is set again before the alpha because setColor also resets the alpha from
            // the colour.
            mRaindropPaint.setColor(mRaindropColor);
            mRaindropPaint.setAlpha((int) drop[2]);
            canvas.drawCircle(drop[0], drop[1], dropRadius, mRaindropPaint);
            // Each drop is drawn before it fades, so with flicker 3 it is drawn 85 times, from 255
            // down to 3.
            drop[2] -= mFlicker;
            if (drop[2] <= 0) {
                it.remove();
            }
        }
    }
}
