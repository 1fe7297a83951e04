/*
 * Collects password input in one of three modes chosen by type and passes the entered text to an
 * OnClickListener. Type 1 shows the old and new fields and requires both. Type 2 shows only the
 * old field, relabelled as the user password. Type 0 shows only the new field. Pressing OK calls
 * the listener and closes the dialog only when the required fields are filled, and the labels come
 * from App overrides with resource fallbacks.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogInputPwBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class InputPwDialog extends BasePopupWindow {
    private final String title;
    /**
     * Types 1, 2 and 0 select the modes. Any other value shows both fields but requires only the
     * new one.
     */
    private final int mType;
    private OnClickListener listener;
    private final DialogInputPwBinding binding;

    public InputPwDialog(Activity context, String title, int type) {
        super(context);
        this.mType = type;
        this.title = title;
        binding = DialogInputPwBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        binding.ivDelete.setOnClickListener(v -> dismiss());
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.86));
        setPopupGravity(Gravity.CENTER);
        // Keyboard-adaptive, so the library moves the popup when the soft keyboard opens over the
        // fields.
        setKeyboardAdaptive(true);
        // setViewText must run before the type-2 relabel below, which overwrites tv1's
        // old-password label.
        setViewText();
        binding.tvTitle.setText(title);
        // Nothing happens without a listener, and if a required field is empty the dialog stays
        // open. The field the mode does not use is passed as null.
        binding.tvOk.setOnClickListener(v -> {
            if (listener != null) {
                String oldPw = null;
                if (binding.etOldPw.getText() != null) {
                    oldPw = binding.etOldPw.getText().toString();
                }
                String newPw = null;
                if (binding.etNewPw.getText() != null) {
                    newPw = binding.etNewPw.getText().toString();
                }

                if (mType == 1) {
                    if (!TextUtils.isEmpty(oldPw) && !TextUtils.isEmpty(newPw)) {
                        listener.onClick(oldPw, newPw);
                        dismiss();
                    }
                } else if (mType == 2) {
                    if (!TextUtils.isEmpty(oldPw)) {
                        listener.onClick(oldPw, null);
                        dismiss();
                    }
                } else {
                    if (!TextUtils.isEmpty(newPw)) {
                        listener.onClick(null, newPw);
                        dismiss();
                    }
                }
            }
        });
        if (mType == 0) {
            binding.tv1.setVisibility(View.GONE);
            binding.etOldPw.setVisibility(View.GONE);
        } else if (mType == 2) {
            binding.tv1.setText(getResString(R.string.user_password, "user_password"));
            binding.tv2.setVisibility(View.GONE);
            binding.etNewPw.setVisibility(View.GONE);
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.LEFT)
                        .to(Direction.RIGHT))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.RIGHT)
                        .to(Direction.LEFT))
                .toDismiss();

    }

    private void setViewText() {
        binding.tv1.setText(getResString(R.string.old_password, "old_password"));
        binding.tv2.setText(getResString(R.string.new_password, "new_password"));
        binding.tvOk.setText(getResString(R.string.sure, "sure"));
    }

    /**
     * Prefers the App text for methodName. It falls back to the resource for id when that text is
     * empty or the App instance is absent.
     */
    private String getResString(int id, String methodName) {
        String viewTextOrNull = getViewTextOrNull(methodName);
        if (TextUtils.isEmpty(viewTextOrNull)) {
            return getContext().getString(id);
        }
        return viewTextOrNull;
    }

    private String getViewTextOrNull(String propertyName) {
        App app = App.Companion.getInstance();
        if (app != null) {
            return app.getViewTextOrNull(propertyName);
        } else {
            return null;

        }

    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * old is null unless type is 1 or 2, and new1 is null for type 2.
     */
    public interface OnClickListener {
        void onClick(String old, String new1);
    }
}
