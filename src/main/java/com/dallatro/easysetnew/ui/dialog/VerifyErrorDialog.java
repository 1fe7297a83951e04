/*
 * Shows a centered confirmation popup with an optional title and description that closes only
 * through its two buttons; OK closes it and then calls the listener's doSure, while Cancel only
 * closes it.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.databinding.DialogVerifyErrorBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class VerifyErrorDialog extends BasePopupWindow{
    private final DialogVerifyErrorBinding binding;
    private final String mTitle;
    /**
     * Not final because setDes can replace it after construction; onViewCreated reads it when the
     * views are first set up.
     */
    private String mDes;
    private OnClickListener listener;

    public VerifyErrorDialog(Activity activity, String title, String des) {
        super(activity);
        this.mDes = des;
        this.mTitle = title;
        binding = DialogVerifyErrorBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.88));

        //设置弹窗对齐 其实就是 Gravity
        setPopupGravity(Gravity.CENTER);

        // Touches outside do not close the popup, so the user must pick Cancel or OK.
        setOutSideDismiss(false);

        // An empty or null title or description leaves the layout's own text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            binding.tvTitle.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mDes)) {
            binding.tvDes.setText(mDes);
        }

        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });

        binding.tvOk.setOnClickListener(v -> {
            // The popup is already dismissing when doSure runs.
            dismiss();
            if (listener != null) {
                listener.doSure();
            }
        });
    }

    /**
     * Writes to the view at once because the binding exists from the constructor; an empty value
     * is stored but leaves the shown description unchanged.
     */
    public void setDes(String des) {
        mDes = des;
        if (!TextUtils.isEmpty(mDes)) {
            binding.tvDes.setText(mDes);
        }
    }


    //显示时候的动画
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.LEFT).to(Direction.RIGHT))
                .toShow();
    }

    //关闭的动画
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.RIGHT).to(Direction.LEFT))
                .toDismiss();
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void doSure();
    }
}
