/*
 * Centred popup for changing a logo either as text or as a picture. Two options switch between a
 * name field and a picture preview with a select button and a tip. Select and OK hand off to an
 * owner-supplied OnClickListener, which picks the picture and runs the upload. The owner can feed
 * results back through setSelectPic, getText and setProgress. mUploadType, set by setProgress,
 * decides whether Cancel closes the popup or asks for the upload to stop, and whether OK does
 * anything.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogDali2KeyLogoBinding;
import com.dallatro.easysetnew.utils.Utf8ByteLengthFilter;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class Dali2KeyLogoDialog extends BasePopupWindow {

    /**
     * Last isSuccess passed to setProgress. 0, the starting value, means idle or failed, and any
     * other value means an upload is running.
     */
    private int mUploadType = 0;
    /**
     * True in picture mode. It is passed to upload so the owner knows which content to send.
     */
    private boolean mIsSelectPic;
    /**
     * Becomes true on the first OK tap. After that, switching to picture mode shows ivLogo instead
     * of hiding it.
     */
    private boolean mHasSelectPic;
    private final DialogDali2KeyLogoBinding binding;

    public Dali2KeyLogoDialog(Activity context) {
        super(context);
        binding = DialogDali2KeyLogoBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        // Outside taps don't close the popup, and Cancel closes it only while mUploadType is 0.
        setOutSideDismiss(false);
        setPopupGravity(Gravity.CENTER);
        setViewText();
        binding.rbTx.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtils.e("rbTx isCheck", isChecked);
            // Text mode shows the name field and hides every picture control. Unchecking rbPic by
            // hand keeps the two options exclusive.
            if (isChecked) {
                mIsSelectPic = false;
                binding.rbPic.setChecked(false);
                binding.etName.setVisibility(View.VISIBLE);
                binding.ivLogo.setVisibility(View.GONE);
                binding.tvSelectPic.setVisibility(View.GONE);
                binding.tvLogoTip.setVisibility(View.GONE);
            }
        });
        binding.etName.setFilters(new InputFilter[]{new Utf8ByteLengthFilter(18)});
        mIsSelectPic = false;
        // rbTx's listener is already attached, so this check can apply the text-mode visibility.
        // rbPic's listener is attached afterwards, so this call can't trigger it.
        binding.rbTx.setChecked(true);
        binding.rbPic.setOnCheckedChangeListener((buttonView, isChecked) -> {
            LogUtils.e("rbPic isCheck", isChecked);
            if (isChecked) {
                mIsSelectPic = true;
                binding.rbTx.setChecked(false);
                binding.etName.setVisibility(View.GONE);
                // The preview stays hidden until a first OK tap has set mHasSelectPic.
                binding.ivLogo.setVisibility(mHasSelectPic ? View.VISIBLE : View.GONE);
                binding.tvSelectPic.setVisibility(View.VISIBLE);
                binding.tvLogoTip.setVisibility(View.VISIBLE);
            }
        });
        binding.tvCancel.setOnClickListener(view -> {
            if (mUploadType == 0) {
                dismiss();
            } else {
                if (onClickListener != null) {
                    onClickListener.stopUpload();
                }
            }
        });
        binding.tvSure.setOnClickListener(view -> {
            // OK is ignored while an upload is running, so this button can't request a second one.
            if (mUploadType == 0) {
                if (onClickListener != null) {
                    mHasSelectPic = true;
                    onClickListener.upload(mIsSelectPic);
                }
            }
        });
        binding.tvSelectPic.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.selectPic();
            }
        });
    }

    private void setViewText() {
        binding.tvTitle.setText(getResString(R.string.change_logo, "change_logo"));
        binding.rbTx.setText(getResString(R.string.change_logo_tx, "change_logo_tx"));
        binding.rbPic.setText(getResString(R.string.change_logo_pic, "change_logo_pic"));
        binding.etName.setHint(getResString(R.string.change_logo_tx_hit, "change_logo_tx_hit"));
        binding.tvSelectPic.setText(getResString(R.string.select_picture, "select_picture"));
        binding.tvLogoTip.setText(getResString(R.string.logo_tip, "logo_tip"));
        binding.tvCancel.setText(getResString(R.string.cancel, "cancel"));
        binding.tvSure.setText(getResString(R.string.sure, "sure"));
    }

    private String getResString(int resId, String key) {
        String s = getViewTextOrNull(key);
        if (TextUtils.isEmpty(s)) {
            s = getContext().getString(resId);
        }
        return s;
    }

    @Nullable
    @Override
    protected Animation onCreateShowAnimation() {
        // Scales in from the left toward the right, and the dismiss animation runs from right to
        // left.
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.LEFT).to(Direction.RIGHT))
                .toShow();
    }

    @Nullable
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.RIGHT).to(Direction.LEFT))
                .toDismiss();
    }

    /**
     * Returns an empty string rather than null when the field has no Editable.
     */
    public String getText() {
        if (binding.etName.getText() == null) {
            return "";
        }
        return binding.etName.getText().toString();
    }

    /**
     * Stores isSuccess in mUploadType, then shows a failure message for 0 or the percent
     * curProgress*100/allProgress otherwise. The integer division truncates, e.g. 2 of 3 gives 66,
     * and allProgress must be non-zero.
     */
    public void setProgress(int isSuccess, int allProgress, int curProgress) {
        mUploadType = isSuccess;
        binding.tvUploadProgress.setVisibility(View.VISIBLE);
        if (isSuccess == 0) {
            String s = getViewTextOrNull("change_logo_upload_fail");
            if (TextUtils.isEmpty(s)) {
                s = getContext().getString(R.string.change_logo_upload_fail);
            }
            binding.tvUploadProgress.setText(s);
        } else {
            String s = getViewTextOrNull("change_logo_upload");
            if (TextUtils.isEmpty(s)) {
                s = getContext().getString(R.string.change_logo_upload);
            }
            binding.tvUploadProgress.setText(String.format(Locale.CHINA, s,
                    curProgress * 100 / allProgress));
        }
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

    /**
     * Shows the bitmap whichever option is checked. Switching to text mode later hides it again.
     */
    public void setSelectPic(Bitmap bitmap) {
        binding.ivLogo.setVisibility(View.VISIBLE);
        binding.ivLogo.setImageBitmap(bitmap);
    }


    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * selectPic asks the owner to pick a picture. upload receives true for picture mode and false
     * for text. stopUpload is called by Cancel while mUploadType is non-zero.
     */
    public interface OnClickListener {
        void selectPic();

        void upload(boolean isSelectPic);

        void stopUpload();
    }
}
