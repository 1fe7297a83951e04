/*
 * Checks numeric input on every change. A leading sign or dot resets the text to "0". The parsed
 * value is compared with the min and max held in shared references to pick the background tint,
 * and the raw text is passed to the activity's mOutputRatiotem.
 */
package com.dallatro.easysetnew.ui

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.dallatro.easysetnew.R
import kotlin.jvm.internal.Ref

/**
 * maxValue and minValue are read through their Ref holders on each change, so later updates to
 * element apply at once.
 */
internal class FunGroupActivityInitEditTextListener(
    private val etContent: AppCompatEditText,
    private val maxValue: Ref.ObjectRef<Float>,
    private val minValue: Ref.ObjectRef<Float>,
    private val activity: FunGroupActivity
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }

    override fun afterTextChanged(editable: Editable) {
        if (etContent.text != null) {
            if (etContent.text.toString().isNotEmpty()) {
                var editNum = etContent.text.toString()
                // 以符号或小数点开头时重置为0
                if (editNum.startsWith("-.") || editNum.startsWith("+") || editNum.startsWith(".")
                ) {
                    // setText re-enters afterTextChanged; the nested pass sees "0", matches no
                    // prefix and finishes, and setSelection(1) places the cursor after that 0.
                    etContent.setText("0")
                    etContent.setSelection(1)
                    editNum = "0"
                }
                // Partial input that does not parse yet, such as "-", returns early and keeps the
                // current tint and editValue.
                val editNumFloat = editNum.toFloatOrNull() ?: return
                // 超出范围时背景标红
                if (editNumFloat > maxValue.element) {
                    etContent.background.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            -0x10000,
                            BlendModeCompat.SRC_ATOP
                        )

                } else if (editNumFloat < minValue.element) {
                    etContent.background.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            -0x10000,
                            BlendModeCompat.SRC_ATOP
                        )
                } else {
                    // Both bounds are inclusive: with min 0 and max 100, "0" and "100" get this
                    // tint, while "-1" does not.
                    etContent.background.colorFilter =
                        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                            activity.getColor(R.color.white_black),
                            BlendModeCompat.SRC_ATOP
                        )
                }
                // The string is saved whether or not it is in range; with max 100, "150" is shown
                // as out of range but still stored.
                activity.mOutputRatiotem?.editValue = editNum
            } else {
                activity.mOutputRatiotem?.editValue = ""
            }

        }

    }
}
