/*
 * Color chooser in a centered popup, 80% of screen width, that taps outside cannot close. Each
 * change in the picker view packs alpha, red, green and blue into one ARGB int, keeps it, and
 * paints the preview swatch. Sure closes the popup and then reports the kept color; Cancel just
 * closes it.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.databinding.DialogColorPickerBinding;

import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class ColorPickerDialog extends BasePopupWindow {
    private final DialogColorPickerBinding binding;
    private OnColorSelectListener onColorSelectListener;
    /**
     * Stays 0 (fully transparent black) until the picker first reports. Pressing Sure before that
     * sends 0.
     */
    private int mSelectColor;

    public ColorPickerDialog(Activity context) {
        super(context);
        binding = DialogColorPickerBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NotNull View contentView) {
        super.onViewCreated(contentView);
        setWidth((int) (ScreenUtils.getScreenWidth()*0.8));
        // Taps outside are ignored, so only the two buttons can close the popup.
        setOutSideDismiss(false);
        setPopupGravity(Gravity.CENTER);
        binding.tvCancel.setOnClickListener(view -> {
            dismiss();
        });
        binding.tvSure.setOnClickListener(view -> {
            // Closes first, then calls the listener. A listener that opens another popup therefore
            // does so after this one has begun closing.
            dismiss();
            if(onColorSelectListener!=null){
                onColorSelectListener.onSelect(mSelectColor);
            }
        });

        binding.cpvView.setColorSeleListener((alpha, red, green, blue)->{
            // Example: alpha 255, red 255, green 0, blue 0 packs to 0xFFFF0000, opaque red.
            mSelectColor = Color.argb(alpha, red, green, blue);
            binding.vColor.setBackgroundColor(mSelectColor);
        });
    }

    @NotNull
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withScale(new ScaleConfig().from(Direction.LEFT).to(Direction.RIGHT)).toShow();
    }

    @NotNull
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withScale(new ScaleConfig().from(Direction.RIGHT).to(Direction.LEFT)).toDismiss();
    }

    public interface OnColorSelectListener{
        void onSelect(int color);
    }

    public void setOnColorSelectListener(OnColorSelectListener onColorSelectListener) {
        this.onColorSelectListener = onColorSelectListener;
    }
}
