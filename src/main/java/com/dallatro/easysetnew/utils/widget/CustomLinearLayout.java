/*
 * Adds no behaviour to LinearLayout: each of the three constructors hands its arguments unchanged
 * to the matching LinearLayout constructor, so it inflates, measures and lays out exactly like a
 * LinearLayout.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of a few screens; a plain LinearLayout.
 */
public class CustomLinearLayout extends LinearLayout {

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
