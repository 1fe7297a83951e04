/*
 * Sweeps a three-color linear gradient across the text as a repeating shimmer. onSizeChanged
 * installs the gradient as the text paint's shader once the width is known. onDraw then shifts it
 * with a translation matrix and reschedules itself every 25 ms until the sweep ends. After that it
 * pauses two seconds before the next pass, and mAnimating gates each step.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView渐变色动画
 */
public class FlashTextView extends AppCompatTextView {

    /**
     * View宽度
     */
    private int mViewWidth = 0;
    /**
     * Paint对象
     */
    private Paint mPaint;
    /**
     * 线性渐变
     */
    private LinearGradient mLinearGradient;
    /**
     * 线性渐变时的移动的Matrix
     */
    private Matrix mGradientMatrix;
    /**
     * 渐变当前的平移距离，从左到右
     */
    private int mTranslate = 0;
    /*
    是否动画
     */
    private boolean mAnimating = true;

    private int time = 0;

    private int color01 = 0xFFDAA520;
    private int color02 = 0xFF03DAC5;
    private int color03 = 0xFF2591FF;

    /**
     * Read only when the gradient is created, so setColors takes effect only if it is called
     * before the first non-zero size change.
     */
    private int[] colors = new int[]{0xFFDAA520, 0xFF03DAC5, 0xFF2591FF};

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built once, so later size changes keep the first width; a zero width
        // leaves mViewWidth at 0, and the next call retries.
        if (mViewWidth == 0) {
            mViewWidth = getMeasuredWidth();
            if (mViewWidth > 0) {
                // 文本画笔 paint
                mPaint = getPaint();
                // The band spans -width to 0, and CLAMP paints everything to its right in the last
                // color, so the text starts in that color.
                mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0, colors, null, Shader.TileMode.CLAMP);
                mPaint.setShader(mLinearGradient);
                mGradientMatrix = new Matrix();
            }
        }
    }

    public boolean ismAnimating() {
        return mAnimating;
    }

    /**
     * Does not invalidate; after a stop, the sweep resumes only when something else redraws the
     * view.
     */
    public void setmAnimating(boolean mAnimating) {
        this.mAnimating = mAnimating;
    }

    public int getColor01() {
        return color01;
    }

    public void setColor01(int color01) {
        this.color01 = color01;
    }

    public int getColor02() {
        return color02;
    }

    public void setColor02(int color02) {
        this.color02 = color02;
    }

    public int getColor03() {
        return color03;
    }

    public void setColor03(int color03) {
        this.color03 = color03;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimating && mGradientMatrix != null) {
            // Each frame moves the band by a 25th of the width; a 500px view moves 20px per frame
            // and reaches 1000, twice the width with the band fully past the right edge, after 50
            // frames.
            mTranslate += mViewWidth / 25;
            mGradientMatrix.setTranslate(mTranslate, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            if (mTranslate >= mViewWidth * 2) {
                mTranslate = 0;
                // Handler() binds to the looper of the thread running onDraw, the UI thread, and
                // the 2000 ms delay is the pause between sweeps.
                Handler handler = new Handler();
                handler.postDelayed(() -> postInvalidateDelayed(25), 2000);
            } else {
                postInvalidateDelayed(25);
            }
        }
    }
}
