/*
 * Draws a fixed chart frame inside the view's padding. onDraw splits the padded area into BANDS
 * equal parts in each direction, draws a thin grid line at each split, and then draws the thicker
 * bottom and left axes over the grid. Both paints are set up once in the constructor, with stroke
 * widths scaled by screen density, and are reused on every draw.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

/**
 * Empty line chart frame: two axes and a light grid of five bands each way. Nothing feeds it data.
 */
public class LineChart2 extends View {
    private static final int BANDS = 5;
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart2(Context context) {
        this(context, null);
    }

    public LineChart2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mAxisPaint.setColor(ContextCompat.getColor(context, R.color.gary_white));
        mAxisPaint.setStrokeWidth(2 * density);
        mGridPaint.setColor(ContextCompat.getColor(context, R.color.gary_dddddd));
        mGridPaint.setStrokeWidth(density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        for (int i = 1; i <= BANDS; i++) {
            // When i equals BANDS, the line falls on the top or right edge, so the grid also
            // closes the frame. With a 500 px tall area and 5 bands, the horizontal lines fall
            // every 100 px above the bottom.
            float y = bottom - (bottom - top) * i / BANDS;
            float x = left + (right - left) * i / BANDS;
            canvas.drawLine(left, y, right, y, mGridPaint);
            canvas.drawLine(x, top, x, bottom, mGridPaint);
        }
        // The axes are drawn after the grid so they cover the grid lines that lie under them.
        canvas.drawLine(left, bottom, right, bottom, mAxisPaint);
        canvas.drawLine(left, top, left, bottom, mAxisPaint);
    }
}
