/*
 * Bottom popup menu of device actions. Each entry closes the menu and reports a fixed code to
 * OnClickChangeListener.doAction, matching its label key: 1 change layout, 2 firmware update, 3
 * change logo, 4 change background, 5 import, 6 air and 7 work mode. The air and work-mode entries
 * appear only when their constructor flags are true. Labels come from App's text table by key,
 * with string resources as fallback.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogDali2KeyMoreActionBinding;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class Dali2KeyMoreActionDialog extends BasePopupWindow {

    /**
     * Both flags are fixed at construction and read once in onViewCreated to show or hide the air
     * and work-mode entries.
     */
    private final boolean isShowAir;
    private final boolean isShowWorkMode;
    private final DialogDali2KeyMoreActionBinding binding;

    public Dali2KeyMoreActionDialog(Activity context, boolean isShowAir, boolean isShowWorkMode) {
        super(context);
        this.isShowAir = isShowAir;
        this.isShowWorkMode = isShowWorkMode;
        binding = DialogDali2KeyMoreActionBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setViewText();
        // Anchored at the bottom of the screen. No width is set here, unlike the centred dialogs.
        setPopupGravity(Gravity.BOTTOM);
        binding.tvChangeLayout.setOnClickListener(view -> {
            // Dismissing before the callback means the menu is already closing when the owner
            // reacts. With no listener, a tap just closes the menu.
            dismiss();
            if (listener != null) {
                listener.doAction(1);
            }
        });
        binding.tvUpdateFirmware.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.doAction(2);
            }
        });
        binding.tvChangeLogo.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.doAction(3);
            }
        });
        binding.tvChangeBg.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.doAction(4);
            }
        });
        binding.tvImport.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.doAction(5);
            }
        });
        // The air and work-mode entries each depend on a constructor flag.
        if (isShowAir) {
            binding.tvAir.setVisibility(View.VISIBLE);
        } else {
            binding.tvAir.setVisibility(View.GONE);
        }
        binding.tvWorkMode.setVisibility(isShowWorkMode ? View.VISIBLE : View.GONE);
        // Listeners are attached even when an entry is GONE. A GONE view gets no taps, so codes 6
        // and 7 only arrive when their entries are shown.
        binding.tvAir.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.doAction(6);
            }
        });
        binding.tvWorkMode.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.doAction(7);
            }
        });
    }

    private void setViewText() {
        binding.tvChangeLayout.setText(getResString(R.string.change_layout, "change_layout"));
        binding.tvUpdateFirmware.setText(getResString(R.string.firmware_update, "firmware_update"));
        binding.tvChangeLogo.setText(getResString(R.string.change_logo, "change_logo"));
        binding.tvChangeBg.setText(getResString(R.string.change_bg, "change_bg"));
        binding.tvImport.setText(getResString(R.string.import_file, "import_file"));
        binding.tvAir.setText(getResString(R.string.air_set, "air_set"));
        binding.tvWorkMode.setText(getResString(R.string.work_mode, "work_mode"));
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

    @Nullable
    @Override
    protected Animation onCreateShowAnimation() {
        // Show scales in from the top, and dismiss scales from bottom to top, matching the bottom
        // anchoring.
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.TOP).to(Direction.IDLE))
                .toShow();
    }

    @Nullable
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.BOTTOM).to(Direction.TOP))
                .toDismiss();
    }

    private OnClickChangeListener listener;

    public void setOnClickChangeListener(OnClickChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The owner maps each code to its action. This class only ever sends codes 1 to 7.
     */
    public interface OnClickChangeListener {
        void doAction(int action);
    }
}
