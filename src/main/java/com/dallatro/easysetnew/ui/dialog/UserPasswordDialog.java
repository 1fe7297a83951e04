/*
 * Shows a centered popup of password actions and reports the chosen action through one
 * OnClickListener with a numeric type. Button labels come from runtime texts held by the App
 * instance, with string resources as the fallback. Three buttons close this popup and open an
 * InputPwDialog titled with the tapped button's label, then forward its old and new passwords with
 * type 0, 1 or 2. The export button opens a CommonTipDialog instead and reports type 3 with null
 * passwords once that tip is confirmed.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogUserPasswordBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class UserPasswordDialog extends BasePopupWindow {

    /**
     * Inflated in the constructor, so the views exist before onViewCreated wires them up.
     */
    private final DialogUserPasswordBinding binding;
    /**
     * Read when a child dialog reports back, not when a button is tapped, so a listener set after
     * showing still gets results; while it is null, results are dropped.
     */
    private OnClickListener listener;

    public UserPasswordDialog(Activity activity) {
        super(activity);
        binding = DialogUserPasswordBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // The width is 86% of the screen width, truncated: a 1080 px screen gives 928.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.86));

        setPopupGravity(Gravity.CENTER);

       setKeyboardAdaptive(true);

        setViewText();

        binding.ivClose.setOnClickListener(v -> {
            dismiss();
        });

        binding.tvSetPw.setOnClickListener(v -> {
            // This popup closes before the input dialog opens, so only one is on screen; the same
            // type, 0 here, is repeated in the callback below.
            dismiss();
            InputPwDialog dialog = new InputPwDialog(getContext(), binding.tvSetPw.getText().toString(), 0);

            dialog.setListener((oldPw, newPw) -> {
                if (listener != null) {
                    listener.onClickUserPw(0, oldPw, newPw);
                }
            });

            dialog.showPopupWindow();
        });

        binding.tvChangePw.setOnClickListener(v -> {
            dismiss();
            InputPwDialog dialog = new InputPwDialog(getContext(), binding.tvChangePw.getText().toString(), 1);

            dialog.setListener((oldPw, newPw) -> {
                if (listener != null) {
                    listener.onClickUserPw(1, oldPw, newPw);
                }
            });

            dialog.showPopupWindow();
        });

        binding.tvCancelPw.setOnClickListener(v -> {
            dismiss();
            InputPwDialog dialog = new InputPwDialog(getContext(), binding.tvCancelPw.getText().toString(), 2);

            dialog.setListener((oldPw, newPw) -> {
                if (listener != null) {
                    listener.onClickUserPw(2, oldPw, newPw);
                }
            });

            dialog.showPopupWindow();
        });

        binding.tvExportPw.setOnClickListener(v -> {
            dismiss();
            CommonTipDialog dialog = new CommonTipDialog(getContext(), getResString(R.string.export_user_password_tip, "export_user_password_tip"), null);

            dialog.setOnClickListener(() -> {
                if (listener != null) {
                    // Export carries no passwords, so the listener must accept nulls for type 3.
                    listener.onClickUserPw(3, null, null);
                }
            });
            dialog.showPopupWindow();
        });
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


    private void setViewText() {
        binding.tvSetPw.setText(getResString(R.string.set_user_password, "set_user_password"));
        binding.tvChangePw.setText(getResString(R.string.change_user_password, "change_user_password"));
        binding.tvCancelPw.setText(getResString(R.string.cancel_user_password, "cancel_user_password"));
        binding.tvTip.setText(getResString(R.string.user_password_tip, "user_password_tip"));
    }

    private String getResString(int resId, String string) {
        // Runtime text wins when it is non-empty; a null or empty value, including when no App
        // instance exists, falls back to the bundled resource.
        String text = getViewTextOrNull(string);
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(resId);
        }

        return text;
    }

    private String getViewTextOrNull(String key) {
        App app = App.Companion.getInstance();
        if (app != null) {
            return app.getViewTextOrNull(key);
        } else {
            return null;
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        /**
         * type follows the tapped button: 0 for tvSetPw, 1 for tvChangePw, 2 for tvCancelPw and 3
         * for tvExportPw, the last with both passwords null.
         */
        void onClickUserPw(int type, String oldPw, String newPw);
    }
}
