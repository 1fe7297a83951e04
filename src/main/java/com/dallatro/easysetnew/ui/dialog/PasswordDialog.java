/*
 * A bottom popup wrapping PayPassView. When input finishes, the entry goes to two optional
 * listeners: PasswordListener gets only whether it matches a fixed string, and OnCheckPwListener
 * gets the raw string to check itself. Closing the pad dismisses the popup, but finishing input
 * does not.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.dallatro.easysetnew.databinding.DialogPasswordBinding;
import com.dallatro.easysetnew.utils.widget.PayPassView;

import razerdp.basepopup.BasePopupWindow;

public class PasswordDialog extends BasePopupWindow {
    private final DialogPasswordBinding binding;
    private PasswordListener passwordListener;
    private OnCheckPwListener onCheckPwListener;
    private boolean mIsUserPw = false;

    public PasswordDialog(Activity activity) {
        super(activity);
        binding = DialogPasswordBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public PasswordDialog(Activity activity, boolean isUserPw) {
        super(activity);
        mIsUserPw = isUserPw;
        binding = DialogPasswordBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.BOTTOM);
        binding.pvView.setOnFinishInput(new PayPassView.OnPasswordInputFinish() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void inputFirst() {
            }

            // If both listeners are set, both fire, PasswordListener first. The popup stays open,
            // so the caller decides when to dismiss.
            @Override
            public void inputFinish() {
                String strPassword = binding.pvView.getStrPassword();

                if (passwordListener != null) {
                    // equals is called on the literal, so a null strPassword yields false instead
                    // of throwing.
                    passwordListener.onPassword("963852".equals(strPassword));
                }

                if (onCheckPwListener != null) {
                    onCheckPwListener.onPassword(strPassword);
                }
            }
        });
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.passwordListener = passwordListener;
    }

    public void setOnCheckPwListener(OnCheckPwListener onCheckPwListener) {
        this.onCheckPwListener = onCheckPwListener;
    }

    public interface PasswordListener {
        void onPassword(boolean isPass);
    }

    public interface OnCheckPwListener {
        void onPassword(String strPassword);
    }
}
