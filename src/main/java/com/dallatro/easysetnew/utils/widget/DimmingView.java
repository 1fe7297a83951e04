/*
 * Draws a fixed diagram, scaled to the view's size, of an output level rising from Min to Max in
 * steps labelled V1 to V4. The constructor prepares four paints: a thin light-gray grid stroke, a
 * dp-scaled solid stroke with a dashed twin for the curve, and an sp-sized text paint. onDraw
 * first lays out a five-band grid with Min, Max and a vertical axis title. The text widths it
 * measures there then position the curve. drawText rotates and restores the canvas for that title.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

public class DimmingView extends View {
    /**
     * Grid lines and both vertical borders, one density-scaled pixel wide.
     */
    final Paint helperPaint = new Paint();
    final Paint textPaint = new Paint();
    final Rect textBounds = new Rect();
    final Rect labelBounds = new Rect();
    final Paint linePaint = new Paint(), lineDashedPaint = new Paint();

    public DimmingView(final Context context) {
        this(context, null);
    }

    public DimmingView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DimmingView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        helperPaint.setStyle(Paint.Style.STROKE);
        helperPaint.setColor(Color.LTGRAY);
        helperPaint.setStrokeWidth(getContext().getResources().getDisplayMetrics().density);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(ContextCompat.getColor(context, R.color.gary_white));
        linePaint.setStrokeWidth(2 * getContext().getResources()
                .getDisplayMetrics().density);

        textPaint.setColor(ContextCompat.getColor(context, R.color.white_black));
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);

        lineDashedPaint.setColor(ContextCompat.getColor(context, R.color.gary_white));
        lineDashedPaint.setStyle(Paint.Style.STROKE);
        lineDashedPaint.setStrokeWidth(2 * getContext().getResources()
                .getDisplayMetrics().density);
        // Dash and gap are 15 raw pixels each, not scaled by density like the stroke width.
        PathEffect pathEffect = new DashPathEffect(new float[]{15, 15}, 0);
        lineDashedPaint.setPathEffect(pathEffect);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // The height of "V3" serves as the text line height: endY reserves two of it below the
        // bottom line for the V labels, whose baseline sits 1.6 heights below that line.
        textPaint.getTextBounds("V3", 0, 2, labelBounds);
        final float height = labelBounds.height(), marginRight = labelBounds.height();
        final float startX = getPaddingLeft() + 10, startY = getPaddingTop() + 10;//绘图区起始x,y坐标
        final float endX = getMeasuredWidth() - getPaddingRight() - 10;//右侧竖线的x坐标
        // With a 200px-high view, no padding and a 12px text height, endY is 176, startY is 10 and
        // units below is 33.2, so the six lines fall at 176, 142.8 and so on up to 10.
        final float endY = getMeasuredHeight() - getPaddingBottom() - height * 2;//底部横线的纵坐标

        // Five bands between startY and endY give six horizontal lines, from u = 0 at the bottom
        // to u = 5 at the top.
        final float units = (endY - startY) / 5f;
        float xw = 0, xh = 0;


        for (int u = 0; u < 6; ++u) {   //水平线循环
            final float y = endY - u * units;   //当前水平线的纵坐标
            // This branch must run first: it sets xw and xh, which shift every grid line, the left
            // border and the curve to the right of the Min label and axis title.
            if (u == 0) {   //最底部的线
                textPaint.getTextBounds("Min", 0, 3, textBounds);
                textPaint.getTextBounds("Output level (%)", 0, 16, labelBounds);

                xw = textBounds.width();
                xh = labelBounds.height(); //Min字体宽度,左侧标题高度
                // Rotated -90 degrees around its start point, the title reads upward, so starting
                // at endY/2 plus half its width centers it on endY/2.
                drawText(canvas, "Output level (%)",
                        xh + 12,
                        endY / 2f + labelBounds.width() / 2f,
                        textPaint,
                        -90);

                canvas.drawText("Min", xh + 12 - 10, y - textBounds.height(), textPaint);

            } else if (u == 5) {    //最顶部的线
                // Both vertical borders are drawn once, on the top line, spanning from endY up to
                // y.
                canvas.drawLine(xh + xw + startX + 12,
                        endY,
                        xh + xw + startX + 12,
                        y, helperPaint);

                canvas.drawLine(endX, endY, endX, y, helperPaint);//右侧竖线
                canvas.drawText("Max", xh + 12 - 10, units / 2f, textPaint);  //左侧字体Max

            }
            canvas.drawLine(xh + xw + startX + 12, y, endX, y, helperPaint);//各个水平横线
        }
        // Ten equal steps run from x1 to endX, so x1 + 10 * lastUnitsHorizontal lands on the right
        // border; a 400px width with no padding, xw 20 and xh 12 gives x1 = 54, a step of 33.6 and
        // an end at 390.
        final float lastUnitsHorizontal = (endX - 12 - xw - xh - startX) / 10f;//剩下总长平分 ，经验值为10
        final float x1 =  startX + xh + xw + 12;//曲线起点的x坐标

        // Counted from 12 + xw + xh without startX, so with the numbers above it is 12 + 20 + 12 +
        // 100.8 = 144.8.
        final float v1X = 12 + xw + xh + 3 * lastUnitsHorizontal; //V3点的x坐标，同时是V4线的起始X坐标
        canvas.drawLine(x1, endY, v1X, endY, linePaint);

        // The first step sits half a band above the bottom, 10% of the Min to Max range; v4DY
        // below reaches 4.5 bands, 90%.
        final float v1DY =  endY - 0.5F * units;
        final float v3X = x1 + 1.8F * lastUnitsHorizontal;
        final float v2X = x1 + 1.1F * lastUnitsHorizontal;
        canvas.drawLine(x1, v1DY, v2X, v1DY, lineDashedPaint);  //V1高度的虚线
        canvas.drawLine(v2X, endY, v2X, v1DY, linePaint);   //V1处的竖线
        canvas.drawLine(v3X, endY, v3X, v1DY, lineDashedPaint);  //V2处的虚线
        canvas.drawLine(v2X, v1DY, v1X, v1DY, linePaint);   //V1到V3的横线
        canvas.drawLine(v1X, endY, v1X, v1DY, linePaint);

        final float v4X = x1 + 8.5F * lastUnitsHorizontal;
        final float v4DY = endY - 4.5f * units;

        // From the end of the flat step the solid line climbs diagonally to V4, then stays level
        // up to the right border.
        canvas.drawLine(v1X, v1DY, v4X, v4DY, linePaint); //V4线的第一部分
        canvas.drawLine(v4X, v4DY, x1 + 10 * lastUnitsHorizontal, v4DY, linePaint); //V4线的第二部分
        canvas.drawLine(v4X, v4DY, v4X, endY, lineDashedPaint);

        final float dy = height / 2f;
        // Each label moves left by half the text height to sit roughly centered under its x
        // position; the labels attach to v2X, v3X, v1X and v4X in that order.
        canvas.drawText("V1", v2X - dy, endY + height * 1.6f, textPaint);
        canvas.drawText("V2", v3X - dy, endY + height * 1.6f, textPaint);
        canvas.drawText("V3", v1X - dy, endY + height * 1.6f, textPaint);
        canvas.drawText("V4", v4X - dy, endY + height * 1.6f, textPaint);

    }

    /**
     * Rotates the canvas around the text origin, draws, then rotates back by the same angle so
     * later drawing is unaffected; an angle of 0 skips both rotations.
     */
    void drawText(final Canvas canvas, final String text, final float x, final float y, final Paint paint, final float angle) {
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

}
