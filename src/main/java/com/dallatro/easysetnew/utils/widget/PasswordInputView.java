/*
 * Turns an AppCompatEditText into a row of mMaxLength fixed cells. The constructor reads the pwv_
 * attributes, limits the text length with a LengthFilter, and hides the usual background and
 * cursor. onDraw replaces EditText's own text drawing: it draws one border per cell, coloured by
 * whether the cell holds a character, and puts a dot, a mask string or the real character in each
 * filled cell. onSelectionChanged keeps the caret at the end.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dallatro.easysetnew.R;

/**
 * Password field drawn as pwv_maxLength boxes (or underlines), one character each, shown as a dot,
 * an asterisk or in plain text. The text itself is an ordinary EditText text.
 */
public class PasswordInputView extends AppCompatEditText {
    private static final int BORDER_BOX = 0;
    /**
     * PWD_CIRCLE has the same value as BORDER_BOX, but the two are compared against different
     * fields, mPwdStyle and mBorderStyle.
     */
    private static final int PWD_CIRCLE = 0;
    private static final int PWD_ASTERISK = 1;

    private final String mAsterisk;
    private final int mBorderColor;
    private final int mBorderStyle;
    private final int mHaveInputBorderColor;
    private final int mMaxLength;
    private final int mPwdStyle;
    private final float mRadius;
    private final float mSpacing;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPwdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        // Passing the AppCompat editTextStyle theme attribute means that attributes not set in the
        // layout still come from the theme's EditText style.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public PasswordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PasswordInputView, defStyleAttr, 0);
        String asterisk = a.getString(R.styleable.PasswordInputView_pwv_asterisk);
        mAsterisk = TextUtils.isEmpty(asterisk) ? "*" : asterisk;
        mBorderColor = a.getColor(R.styleable.PasswordInputView_pwv_borderColor,
                ContextCompat.getColor(context, R.color.gary_999999));
        mBorderStyle = a.getInt(R.styleable.PasswordInputView_pwv_borderStyle, BORDER_BOX);
        mHaveInputBorderColor = a.getColor(R.styleable.PasswordInputView_pwv_haveInputBorderColor,
                ContextCompat.getColor(context, R.color.colorAccent));
        // There is always at least one cell, so the cell-width division in onDraw never divides by
        // zero.
        mMaxLength = Math.max(1, a.getInt(R.styleable.PasswordInputView_pwv_maxLength, 6));
        mPwdPaint.setColor(a.getColor(R.styleable.PasswordInputView_pwv_pwdColor,
                ContextCompat.getColor(context, R.color.white_black)));
        mPwdStyle = a.getInt(R.styleable.PasswordInputView_pwv_pwdStyle, PWD_CIRCLE);
        mRadius = a.getDimension(R.styleable.PasswordInputView_pwv_radius, 4 * density);
        mSpacing = a.getDimension(R.styleable.PasswordInputView_pwv_spacing, 8 * density);
        mBorderPaint.setStrokeWidth(a.getDimension(R.styleable.PasswordInputView_pwv_strokeWidth, density));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mPwdPaint.setTextAlign(Paint.Align.CENTER);
        // This filter array replaces any filters set earlier and stops the text from growing past
        // mMaxLength characters, one per cell.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
        setBackground(null);
        setCursorVisible(false);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Characters are only added or removed at the end.
        CharSequence text = getText();
        // Any tap or key that moves the caret away from the end is undone here. When both ends
        // already equal the length, nothing is set, so the setSelection call does not trigger
        // itself again.
        if (text != null && (selStart != text.length() || selEnd != text.length())) {
            setSelection(text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        float half = mBorderPaint.getStrokeWidth() / 2f;
        float left = getPaddingLeft() + half, top = getPaddingTop() + half;
        float bottom = getHeight() - getPaddingBottom() - half;
        // The width left after padding, the stroke inset and the mMaxLength - 1 gaps is shared
        // equally between cells. For example, 320 px with no padding, a 1 px stroke, 6 cells and 8
        // px spacing gives (320 - 1 - 40) / 6 = 46.5 px per cell.
        float boxWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * half
                - mSpacing * (mMaxLength - 1)) / mMaxLength;
        mPwdPaint.setTextSize(getTextSize());
        for (int i = 0; i < mMaxLength; i++) {
            float x = left + i * (boxWidth + mSpacing);
            mBorderPaint.setColor(i < length ? mHaveInputBorderColor : mBorderColor);
            if (mBorderStyle == BORDER_BOX) {
                mRect.set(x, top, x + boxWidth, bottom);
                canvas.drawRoundRect(mRect, mRadius, mRadius, mBorderPaint);
            } else {
                // Any pwv_borderStyle other than the box value draws only an underline along the
                // bottom of the cell.
                canvas.drawLine(x, bottom, x + boxWidth, bottom, mBorderPaint);
            }
            if (i >= length) {
                continue;
            }
            float cx = x + boxWidth / 2f, cy = (top + bottom) / 2f;
            if (mPwdStyle == PWD_CIRCLE) {
                canvas.drawCircle(cx, cy, Math.min(boxWidth, bottom - top) / 8f, mPwdPaint);
            } else {
                // Any pwv_pwdStyle other than the dot or asterisk value shows the real character.
                String c = mPwdStyle == PWD_ASTERISK ? mAsterisk : String.valueOf(text.charAt(i));
                Paint.FontMetrics fm = mPwdPaint.getFontMetrics();
                // Shifts the baseline so the glyph's ascent-to-descent span is centred on cy.
                // Ascent is negative, so usually the baseline moves below cy.
                canvas.drawText(c, cx, cy - (fm.ascent + fm.descent) / 2f, mPwdPaint);
            }
        }
    }
}
