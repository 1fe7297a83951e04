/*
 * Centred popup that lets the user choose between two key-size layouts with a pair of mutually
 * exclusive options, and reports the choice through OnClickListener.onSelect when OK is tapped.
 * The type passed to the constructor preselects an option. The option listeners then keep
 * mKeySizeType in step with the user's taps.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogDali2KeyChangeLayoutBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class Dali2KeyChangeLayoutDialog extends BasePopupWindow {

    /**
     * Holds 1 once the first option is tapped and 0 once the second is. Until then it keeps the
     * value passed in, so a type of 5 preselects the second option and is returned unchanged if OK
     * is tapped at once.
     */
    private int mKeySizeType;
    private final DialogDali2KeyChangeLayoutBinding binding;

    public Dali2KeyChangeLayoutDialog(Activity context, int keySizeType) {
        super(context);
        mKeySizeType = keySizeType;
        binding = DialogDali2KeyChangeLayoutBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        setViewText();
        // Runs before the listeners below are attached, so this preselection does not rewrite
        // mKeySizeType.
        if (mKeySizeType == 1) {
            binding.rbOne.setChecked(true);
            binding.rbTwo.setChecked(false);
        } else {
            binding.rbOne.setChecked(false);
            binding.rbTwo.setChecked(true);
        }
        binding.tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        // The popup is dismissed before the listener runs, so onSelect sees it already closing.
        // With no listener, OK just closes it.
        binding.tvOk.setOnClickListener(view -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onSelect(mKeySizeType);
            }
        });
        // Each option unchecks the other. That uncheck fires the other listener with isChecked
        // false, which is ignored, so the two listeners don't loop.
        binding.rbOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mKeySizeType = 1;
                binding.rbTwo.setChecked(false);
            }
        });
        binding.rbTwo.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mKeySizeType = 0;
                binding.rbOne.setChecked(false);
            }
        });
    }

    private void setViewText() {
        binding.tvTitle.setText(getResString(R.string.change_layout_1, "change_layout_1"));
        binding.tv1.setText(getResString(R.string.change_layout_2, "change_layout_2"));
        binding.tvCancel.setText(getResString(R.string.cancel, "cancel"));
        binding.tvOk.setText(getResString(R.string.sure, "sure"));
    }

    /**
     * App text for the key wins unless it is null or empty, in which case the string resource is
     * used.
     */
    private String getResString(int resId, String key) {
        String s = getViewTextOrNull(key);
        if (TextUtils.isEmpty(s)) {
            s = getContext().getString(resId);
        }
        return s;
    }

    private @Nullable
    String getViewTextOrNull(String key) {
        App app = App.Companion.getInstance();
        String temp = null;
        if (app != null) {
            temp = app.getViewTextOrNull(key);
        }
        return temp;
    }

    /**
     * Show scales out from the centre, and dismiss uses the same config through toDismiss.
     */
    @Nullable
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toShow();
    }

    @Nullable
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toDismiss();
    }


    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onSelect(int keySizeType);
    }
}
