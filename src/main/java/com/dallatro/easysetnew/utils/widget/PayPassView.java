/*
 * Collects a fixed-length digit code from the keys of an inflated keypad layout. Listeners set in
 * the constructor edit the shared mPassword buffer on every key or delete press and redraw the six
 * boxes from it with showBoxes. The buffer is the only state, and getStrPassword reads it. All
 * callbacks go to the single listener set with setOnFinishInput.
 */
package com.dallatro.easysetnew.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dallatro.easysetnew.databinding.ViewPayPassBinding;

/**
 * Six-digit code entry on its own keypad (layout view_pay_pass). Each digit fills the next box;
 * the first digit calls inputFirst, the sixth inputFinish. The delete key clears the last digit,
 * the close button calls onClose.
 */
public class PayPassView extends FrameLayout {
    private static final int PASSWORD_LENGTH = 6;
    private final ViewPayPassBinding binding;
    private final TextView[] mBoxes;
    private final StringBuilder mPassword = new StringBuilder();
    private OnPasswordInputFinish mOnPasswordInputFinish;

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPassView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as parent and attach set to true adds the layout as a child of
        // this FrameLayout.
        binding = ViewPayPassBinding.inflate(LayoutInflater.from(context), this, true);
        mBoxes = new TextView[]{binding.payBox1, binding.payBox2, binding.payBox3,
                binding.payBox4, binding.payBox5, binding.payBox6};
        // Index = digit.
        TextView[] keys = {binding.payKeyboardZero, binding.payKeyboardOne, binding.payKeyboardTwo,
                binding.payKeyboardThree, binding.payKeyboardFour, binding.payKeyboardFive,
                binding.payKeyboardSex, binding.payKeyboardSeven, binding.payKeyboardEight,
                binding.payKeyboardNine};
        for (int i = 0; i < keys.length; i++) {
            // Each key's label and digit come from its position in the array, so the array order
            // decides which digit a key types; any key text from the layout is overwritten.
            final String digit = String.valueOf(i);
            keys[i].setText(digit);
            keys[i].setOnClickListener(v -> inputDigit(digit));
        }
        binding.payKeyboardDel.setOnClickListener(v -> {
            // Delete on an empty code is ignored. Deleting never calls the listener, so no
            // callback reports that the code dropped below six digits.
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
                showBoxes();
            }
        });
        binding.paypassClose.setOnClickListener(v -> {
            if (mOnPasswordInputFinish != null) {
                mOnPasswordInputFinish.onClose();
            }
        });
        // The progress view is hidden from the start, and nothing in this class shows it again.
        binding.paypassProgress.setVisibility(View.GONE);
    }

    private void inputDigit(String digit) {
        // A seventh press is dropped, so the buffer never goes past PASSWORD_LENGTH. inputFinish
        // therefore fires once per fill, and again if the user deletes and types back up to six.
        if (mPassword.length() >= PASSWORD_LENGTH) {
            return;
        }
        mPassword.append(digit);
        showBoxes();
        if (mOnPasswordInputFinish == null) {
            return;
        }
        // Both checks use the length after appending, so inputFirst fires every time the code goes
        // from empty to one digit, including after deleting back to empty.
        if (mPassword.length() == 1) {
            mOnPasswordInputFinish.inputFirst();
        }
        if (mPassword.length() == PASSWORD_LENGTH) {
            mOnPasswordInputFinish.inputFinish();
        }
    }

    private void showBoxes() {
        for (int i = 0; i < mBoxes.length; i++) {
            // Filled boxes show a mark instead of the digit; the digits are kept only in
            // mPassword.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
    }

    public String getStrPassword() {
        return mPassword.toString();
    }

    public void setOnFinishInput(OnPasswordInputFinish onPasswordInputFinish) {
        mOnPasswordInputFinish = onPasswordInputFinish;
    }

    public interface OnPasswordInputFinish {
        void onClose();

        void inputFirst();

        void inputFinish();
    }
}
