/*
 * Draws a hue and saturation wheel, with a ring marking the last picked point, and turns touches
 * into colours. onSizeChanged builds the wheel shader for the current size and onDraw paints it.
 * onTouchEvent passes every down, move and up position to pick, which clamps the point to the
 * wheel, stores it as the mark, works out the colour at full value and reports its ARGB parts to
 * the listener.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour wheel: the angle picks the hue, the distance from the centre the saturation (white in
 * the middle, full colour at the rim). Touching or dragging reports the colour under the finger.
 */
public class RgbColorView extends View {
    private final Paint mWheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A negative mark means nothing has been picked yet, so onDraw skips the ring; every point
     * pick stores lies inside the wheel.
     */
    private float mMarkX = -1, mMarkY = -1;
    private OnColorSeleListener mColorSeleListener;

    public RgbColorView(Context context) {
        this(context, null);
    }

    public RgbColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RgbColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMarkPaint.setStyle(Paint.Style.STROKE);
        mMarkPaint.setColor(Color.BLACK);
        mMarkPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setColorSeleListener(OnColorSeleListener listener) {
        mColorSeleListener = listener;
    }

    public interface OnColorSeleListener {
        void onColorSele(int alpha, int red, int green, int blue);
    }

    private float getRadius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = getRadius();
        // When the padded area is empty, the shader built for an earlier size is kept.
        if (radius <= 0) {
            return;
        }
        // Hues run clockwise from 3 o'clock, so the touch angle in degrees is the hue.
        Shader hues = new SweepGradient(w / 2f, h / 2f, new int[]{Color.RED, Color.YELLOW, Color.GREEN,
                Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
        // White at the centre fades to transparent at the rim, so drawn over the hues it lowers
        // saturation toward the middle. This matches the distance / radius saturation that pick
        // reports.
        Shader white = new RadialGradient(w / 2f, h / 2f, radius, Color.WHITE, Color.TRANSPARENT,
                Shader.TileMode.CLAMP);
        mWheelPaint.setShader(new ComposeShader(hues, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getRadius();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mWheelPaint);
        if (mMarkX >= 0) {
            canvas.drawCircle(mMarkX, mMarkY, radius / 15f + 4f, mMarkPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture, so a drag keeps picking
                // until the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            // Lifting also picks, so the last reported colour is the one at the release point.
            case MotionEvent.ACTION_UP:
                pick(event.getX(), event.getY());
                return true;
            default:
                // Other actions, including cancel, get the default handling and pick nothing.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Reports the colour at (x, y); a point outside the wheel counts as the rim in its direction.
     */
    private void pick(float x, float y) {
        float radius = getRadius();
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float dx = x - cx, dy = y - cy;
        float distance = (float) Math.hypot(dx, dy);
        // A point outside the wheel is pulled back along its line to the rim. For example, with
        // radius 100, a touch at dx = 300, dy = 0 becomes dx = 100, with saturation 1.
        if (distance > radius) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
            distance = radius;
        }
        mMarkX = cx + dx;
        mMarkY = cy + dy;
        invalidate();
        // atan2 returns -180 to 180 degrees; adding 360 and taking the remainder maps this to 0 up
        // to 360. So a touch straight above the centre, where dy is negative in screen
        // coordinates, gives 270.
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        // Value is fixed at 1, so the colour is never darkened, and HSVToColor returns an alpha of
        // 255.
        int color = Color.HSVToColor(new float[]{hue, distance / radius, 1f});
        if (mColorSeleListener != null) {
            mColorSeleListener.onColorSele(Color.alpha(color), Color.red(color), Color.green(color),
                    Color.blue(color));
        }
    }
}
