// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang:WheelView, not served here): a scrolling
// wheel of item texts (Android's NumberPicker) with a text size for the other items and one for the
// selected item.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.util.List;

public class WheelView extends NumberPicker {

    private int selectedTextSize;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /** Text size in pixels of the items around the selected one. */
    public void setTextSize(int textSize) {
        super.setTextSize(textSize);
        applySelectedTextSize();
    }

    /** Text size in pixels of the selected item. */
    public void setSelectedTextSize(int textSize) {
        selectedTextSize = textSize;
        applySelectedTextSize();
    }

    private void applySelectedTextSize() {
        if (selectedTextSize <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
            }
        }
    }

    /** Shows one row per item (TextProvider text, else toString) with the given row selected. */
    public void setData(List<?> data, int position) {
        String[] texts = new String[data.isEmpty() ? 1 : data.size()];
        texts[0] = "";
        for (int i = 0; i < data.size(); i++) {
            Object item = data.get(i);
            texts[i] = item instanceof TextProvider ? ((TextProvider) item).provideText() : String.valueOf(item);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setValue(Math.max(0, Math.min(position, texts.length - 1)));
    }

    public int getCurrentPosition() {
        return getValue();
    }
}
