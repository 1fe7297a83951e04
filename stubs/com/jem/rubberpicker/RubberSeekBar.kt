// Stand-in for RubberPicker's RubberSeekBar (com.jem.rubberpicker, not served here): a plain Android SeekBar
// over min..max whose currentValue is the thumb's value; changes go to an OnRubberSeekBarChangeListener.
package com.jem.rubberpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar

/**
 * Draws the standard SeekBar track and thumb, without the stretching, springing track that
 * RubberSeekBar draws while the thumb is dragged.
 */
class RubberSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle,
) : SeekBar(context, attrs, defStyleAttr) {

    interface OnRubberSeekBarChangeListener {
        fun onProgressChanged(seekBar: RubberSeekBar, value: Int, fromUser: Boolean)
        fun onStartTrackingTouch(seekBar: RubberSeekBar)
        fun onStopTrackingTouch(seekBar: RubberSeekBar)
    }

    var currentValue: Int
        get() = progress
        set(value) {
            progress = value
        }

    // SeekBar would clamp a min above the current max; raising max first keeps the range the caller sets
    // in the order min, then max.
    override fun setMin(min: Int) {
        if (min > max) super.setMax(min)
        super.setMin(min)
    }

    fun setOnRubberSeekBarChangeListener(listener: OnRubberSeekBarChangeListener) {
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) =
                listener.onProgressChanged(this@RubberSeekBar, progress, fromUser)

            override fun onStartTrackingTouch(seekBar: SeekBar) = listener.onStartTrackingTouch(this@RubberSeekBar)

            override fun onStopTrackingTouch(seekBar: SeekBar) = listener.onStopTrackingTouch(this@RubberSeekBar)
        })
    }
}
