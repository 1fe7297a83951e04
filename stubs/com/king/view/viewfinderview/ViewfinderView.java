// Stand-in for ViewfinderView (com.king.view.viewfinderview, zxing-lite's scan overlay, not served here): dims
// the preview outside a centred square frame, draws the frame's corners and a label text under it.
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    private static final float FRAME_RATIO = 0.625f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;
    private String labelText;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs goes only to View here, so XML attributes set on this view change nothing, unlike the
     * library's ViewfinderView, which reads its own styled attributes such as the label text and
     * colours.
     */
    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int size = (int) (Math.min(w, h) * FRAME_RATIO);
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        frame.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        float corner = 16 * density;
        float stroke = 4 * density;
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + stroke, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + stroke, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + stroke, paint);
        canvas.drawRect(frame.right - stroke, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - stroke, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + stroke, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - stroke, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - stroke, frame.bottom - corner, frame.right, frame.bottom, paint);

        if (!TextUtils.isEmpty(labelText)) {
            paint.setTextSize(14 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(labelText, width / 2f, frame.bottom + 24 * density, paint);
        }
    }
}
