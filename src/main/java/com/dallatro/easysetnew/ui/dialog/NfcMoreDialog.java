/*
 * A bottom action sheet with three text rows. Tapping a row dismisses the popup and passes a fixed
 * code to OnClickChangeListener: 1 for the device-replacement row, 2 for export file, 3 for user
 * password. Labels are looked up by key through App, and the string resource is used when the
 * lookup gives null or empty text. setVisReplace can remove the first row along with its divider
 * line.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogNfcMoreBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class NfcMoreDialog extends BasePopupWindow {
    private OnClickChangeListener listener;
    private final DialogNfcMoreBinding binding;

    public NfcMoreDialog(Activity activity) {
        super(activity);
        // The binding is inflated in the constructor, so setVisReplace can be called as soon as
        // the object exists.
        binding = DialogNfcMoreBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setViewText();
        setPopupGravity(Gravity.BOTTOM);
        // Codes 1 to 3 are the only values doAction receives from this dialog. With no listener
        // set, a tap just closes the popup.
        binding.tvDeviceReplacement.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doAction(1);
            }
        });
        binding.tvExportFile.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doAction(2);
            }
        });
        binding.tvUserPassword.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doAction(3);
            }
        });
    }

    private void setViewText() {
        binding.tvDeviceReplacement.setText(getResString(R.string.device_replacement, "device_replacement"));
        binding.tvExportFile.setText(getResString(R.string.export_file, "export_file"));
        binding.tvUserPassword.setText(getResString(R.string.user_password, "user_password"));
    }

    /**
     * GONE removes both the row and its divider from the layout, so no gap is left behind.
     */
    public void setVisReplace(boolean is7DT) {
        binding.tvDeviceReplacement.setVisibility(is7DT ? View.VISIBLE : View.GONE);
        binding.vLine.setVisibility(is7DT ? View.VISIBLE : View.GONE);
    }

    /**
     * Prefers the App text for the key. Null or empty text falls back to the resource rStr.
     */
    private String getResString(int rStr, String key) {
        String text = getViewTextOrNull(key);
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(rStr);
        }
        return text;
    }

    /**
     * Returns null when the App instance is null, which sends getResString to the resource.
     */
    private String getViewTextOrNull(String key) {
        App app = App.Companion.getInstance();
        if (app != null) {
            return app.getViewTextOrNull(key);
        }
        return null;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.TOP)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.TOP))
                .toDismiss();
    }

    public void setOnClickChangeListener(OnClickChangeListener listener) {
        this.listener = listener;
    }

    public interface OnClickChangeListener {
        void doAction(int type);
    }
}
