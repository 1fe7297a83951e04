/*
 * Callbacks a slider makes: a value change with its origin, and the start and end of a drag on one
 * thumb.
 */
package com.dallatro.easysetnew.utils.widget.rangeSeekBar;

/**
 * Callbacks of a {@link RangeSeekBar}. isLeft tells which thumb the finger holds.
 */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
