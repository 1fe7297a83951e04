/*
 * Shows a centered copy/paste panel with two modes, Normal and All, and reports the chosen action
 * to an OnClickListener with a flag that is true for All. Every mode change goes through
 * setClickView, which keeps mIsSelectAdditional, the panel highlight and the checkbox icon in
 * step. After the host calls setReadSuccess, the copy button becomes a back button and mode
 * changes are blocked. Pressing it then clears that state and restores the copy label instead of
 * calling copy. Help icons open a DescribeTipDialog below the matching panel.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogDaliRepairBinding;

import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class DaliRepairDialog extends BasePopupWindow {
    private OnClickListener onClickListener;
    /**
     * True when the All mode is selected. It is passed to copy and paste so the host knows which
     * mode to act on.
     */
    private boolean mIsSelectAdditional = false;
    private final DialogDaliRepairBinding binding;
    /**
     * Set by setReadSuccess and cleared by the copy button. While it is true, setClickView ignores
     * clicks and the copy button acts as back.
     */
    private boolean isReadSuccess;

    public DaliRepairDialog(Activity context) {
        super(context);
        this.binding = DialogDaliRepairBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        // The width is 90% of the screen, for example 972 px on a 1080 px wide screen. Tapping
        // outside does not close the panel.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.9));
        setOutSideDismiss(false);
        setPopupGravity(Gravity.CENTER);
        setBlurBackgroundEnable(true);

        // The starting state matches the type-1 branch of setClickView for the two panels. It
        // leaves the tip and checkbox drawables as the layout defines them.
        binding.clNormal.setSelected(true);
        binding.clAll.setSelected(false);
        binding.ivNormalSelect.setImageResource(R.mipmap.ic_state_not_fixed);
        binding.ivAllSelect.setImageResource(R.mipmap.ic_state_fixed);

        binding.clNormal.setOnClickListener(v -> setClickView(1));
        binding.clAll.setOnClickListener(v -> setClickView(2));
        binding.ivDelete.setOnClickListener(v -> dismiss());

        binding.tvCopy.setSelected(true);
        binding.tvPaste.setSelected(false);
        // In read-success mode a tap only leaves that mode; the listener is called on the next
        // tap.
        binding.tvCopy.setOnClickListener(v -> {
            if (isReadSuccess) {
                isReadSuccess = false;
                binding.tvCopy.setTextColor(getContext().getColor(R.color.white));
                // requireNonNull throws if the App instance is absent, so the dialog depends on
                // it.
                binding.tvCopy.setText(Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.copy, "copy"));
            } else {
                if (onClickListener != null) {
                    onClickListener.copy(mIsSelectAdditional);
                }
            }

        });
        binding.tvPaste.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.paste(mIsSelectAdditional);
            }
        });
        binding.tvCheckAdditional.setOnClickListener(v -> {
            // The checkbox switches the mode through setClickView, so the flag, the highlighted
            // mode and the checkbox change together: checking selects All and unchecking selects
            // Normal.
            setClickView(mIsSelectAdditional ? 1 : 2);
        });
        binding.ivHelp.setOnClickListener(v -> {
            DescribeTipDialog describeTipDialog = new DescribeTipDialog(getContext(), Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.dali_normal_copy_tip, "dali_normal_copy_tip"), false);
            describeTipDialog.setPopupGravity(Gravity.BOTTOM);
            describeTipDialog.showPopupWindow(binding.clNormal);
        });
        binding.ivHelp1.setOnClickListener(v -> {
            DescribeTipDialog describeTipDialog = new DescribeTipDialog(getContext(), Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.dali_all_copy_tip, "dali_all_copy_tip"), false);
            describeTipDialog.setPopupGravity(Gravity.BOTTOM);
            describeTipDialog.showPopupWindow(binding.clAll);
        });
    }

    /**
     * Stores the flag, but sets the back label and red color whatever value is passed. Only the
     * copy button's own click restores the copy label.
     */
    public void setReadSuccess(boolean readSuccess) {
        isReadSuccess = readSuccess;
        binding.tvCopy.setText(Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.back, "back"));
        binding.tvCopy.setTextColor(getContext().getColor(R.color.red_e16531));
    }

    /**
     * Type 1 selects Normal and clears mIsSelectAdditional; any other value selects All. While
     * isReadSuccess is true it returns at once, so the mode shown when the read succeeded stays
     * fixed until the copy button is pressed again.
     */
    private void setClickView(int type) {
        if (isReadSuccess) {
            return;
        }
        if (type == 1) {
            binding.clNormal.setSelected(true);
            binding.clAll.setSelected(false);
            mIsSelectAdditional = false;
            binding.ivNormalSelect.setImageResource(R.mipmap.ic_state_not_fixed);
            binding.ivAllSelect.setImageResource(R.mipmap.ic_state_fixed);
        } else {
            binding.clNormal.setSelected(false);
            binding.clAll.setSelected(true);
            mIsSelectAdditional = true;
            binding.ivNormalSelect.setImageResource(R.mipmap.ic_state_fixed);
            binding.ivAllSelect.setImageResource(R.mipmap.ic_state_not_fixed);
        }
        binding.tvAdditionalParametersTip.setSelected(mIsSelectAdditional);
        if (mIsSelectAdditional) {
            binding.tvCheckAdditional.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0);
        } else {
            binding.tvCheckAdditional.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0);
        }
    }

    public void setTip(String tip) {
        binding.tvTip.setText(tip);
    }

    /**
     * Scales in from the center; the dismiss animation uses the same scale config.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.CENTER)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.CENTER)
                        .to(Direction.IDLE))
                .toDismiss();
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;

    }

    /**
     * Highlights copy when isC is true and paste otherwise, so exactly one of the two is selected.
     */
    public void setView(boolean isC) {
        binding.tvCopy.setSelected(isC);
        binding.tvPaste.setSelected(!isC);
    }

    /**
     * copy and paste receive the current mode flag, which is false for Normal and true for All.
     */
    public interface OnClickListener {
        void copy(boolean isAdditional);

        void paste(boolean isAdditional);
    }
}
