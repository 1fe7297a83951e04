/*
 * A centred update prompt at 80% of screen width that ignores outside taps. It fills in release
 * notes and a formatted version from VersionBean.Info. A push_type of "2" makes the update forced,
 * which hides cancel and disables back, so OK is the only way out. OK dismisses and calls downApk
 * on the listener.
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
import com.dallatro.easysetnew.data.VersionBean;
import com.dallatro.easysetnew.databinding.DialogUpdateAppBinding;
import com.dallatro.easysetnew.interfaces.OnUpdateAppListener;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class UpdateAppDialog extends BasePopupWindow {
    /**
     * May be null; then the layout's own text stays and the update is not forced.
     */
    private final VersionBean.Info mVerInfo;

    private final DialogUpdateAppBinding binding;
    private OnUpdateAppListener listener;
    /**
     * Worked out in onViewCreated; stays false when there is no version info.
     */
    private boolean isForcedUpdate;
    /**
     * Only the three-argument constructor sets this; it picks the two-part version label.
     */
    private boolean isTwoVer;

    public UpdateAppDialog(Activity activity, VersionBean.Info verInfo) {
        super(activity);
        mVerInfo = verInfo;
        binding = DialogUpdateAppBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public UpdateAppDialog(Activity activity, VersionBean.Info verInfo, boolean isTwoVer) {
        super(activity);
        mVerInfo = verInfo;
        this.isTwoVer = isTwoVer;
        binding = DialogUpdateAppBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        if (mVerInfo != null) {
            isForcedUpdate = "2".equals(mVerInfo.push_type);

            String des = "";
            // Language type 1 selects messageCh; any other value selects messageEn. Empty notes
            // leave the layout text in place.
            if (App.Companion.getLanguageType() == 1) {
                des = mVerInfo.messageCh;
            } else {
                des = mVerInfo.messageEn;
            }
            if (!TextUtils.isEmpty(des)) {
                binding.tvDes.setText(des);
            }

            String newVer = mVerInfo.ver;
            if (!TextUtils.isEmpty(newVer)) {
                String[] newString = newVer.split("\\.");
                if (newString.length > 3) {
                    if (isTwoVer) {
                        binding.tvNewVersion.setText(getContext().getString(R.string.v_ver_2, newString[0], newString[1]));
                    } else {
                        binding.tvNewVersion.setText(getContext().getString(R.string.new_version1, newString[0], newString[1], newString[2]));
                    }
                } else {
                    binding.tvNewVersion.setText(getContext().getString(R.string.new_version, newVer));
                }
            }
        }

        // Outside taps are already off for every case, so hiding cancel and disabling back leaves
        // OK as the only way to close.
        if (isForcedUpdate) {
            setBackPressEnable(false);
            binding.tvCancel.setVisibility(View.GONE);
            binding.vLine1.setVisibility(View.GONE);
        } else {
            // Both cases set visibility, so the state never depends on the layout default.
            binding.tvCancel.setVisibility(View.VISIBLE);
            binding.vLine1.setVisibility(View.VISIBLE);
        }
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        binding.tvOk.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.downApk();
            }
        });
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
    }

    /**
     * Showing scales along the horizontal from the left edge, and dismissing runs the reverse.
     */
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

    public void setOnUpdateAppListener(OnUpdateAppListener listener) {
        this.listener = listener;
    }

}
