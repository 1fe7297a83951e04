/*
 * A bottom sheet at 90% of screen width with a cancel button and two choices. The choices report 1
 * or 2 to OnTypeListener, and the sheet slides up from the bottom and back down.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.databinding.DialogSelectTypeBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

public class SelectTypeDialog extends BasePopupWindow {
    private OnTypeListener listener;
    private final DialogSelectTypeBinding binding;

    public SelectTypeDialog(Activity activity) {
        super(activity);
        binding = DialogSelectTypeBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.9));

        // Cancel closes the sheet and reports nothing.
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // With no listener set, this tap does nothing and the sheet stays open, unlike cancel.
        binding.tvSelect1.setOnClickListener(v -> {
            if (listener != null) {
                dismiss();
                listener.onChange(1);
            }
        });
        binding.tvSelect2.setOnClickListener(v -> {
            if (listener != null) {
                dismiss();
                listener.onChange(2);
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.IDLE)
                        .to(Direction.BOTTOM))
                .toDismiss();
    }

    /**
     * Set this before the sheet is used, otherwise the two choices ignore taps.
     */
    public void setTypeListener(OnTypeListener listener) {
        this.listener = listener;
    }

    public interface OnTypeListener {
        /**
         * Despite the parameter name, the value is 1 or 2, the tapped choice.
         */
        void onChange(int language);
    }

}
