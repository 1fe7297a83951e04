/*
 * Shows a centred popup where the user picks a picture, previews it and hands it to an upload
 * listener, then reports upload progress. Tapping select opens ImagePickerHelper, and its callback
 * passes the image path to loadImg. loadImg decodes a bitmap with Glide, stores it in
 * mSelectBitmap and previews it through showLogo. OK passes that bitmap and the mIsPng flag to the
 * listener's upload. The owner then calls setProgress, which sets mIsLoading and so decides
 * whether Cancel stops the upload or closes the popup. Each label is looked up first in App's text
 * table by key, with the string resource as fallback.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogDali2KeyBgChangeBinding;
import com.dallatro.easysetnew.utils.ImagePickerHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.Locale;

import kotlin.Unit;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class Dali2KeyBgChangeDialog extends BasePopupWindow {

    private OnClickUploadListener onClickUploadListener;
    /**
     * Chooses PNG over JPEG for the size log in loadImg, and is passed along with the bitmap to
     * upload.
     */
    private boolean mIsPng = false;
    /**
     * Latest decoded picture. It is null until a load finishes, and it is passed to upload as it
     * stands.
     */
    private Bitmap mSelectBitmap;
    /**
     * True while setProgress reports an upload in progress. It switches Cancel from closing the
     * popup to calling stopUpload.
     */
    private boolean mIsLoading = false;
    private final DialogDali2KeyBgChangeBinding binding;

    public Dali2KeyBgChangeDialog(AppCompatActivity context) {
        super(context);
        binding = DialogDali2KeyBgChangeBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        // Outside taps don't close the popup, so Cancel is the close path the dialog itself wires.
        setOutSideDismiss(false);
        setViewText();
        // 80% of the screen width, e.g. 864 px on a 1080 px screen. The int cast drops any
        // fraction.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        binding.tvCancel.setOnClickListener(view -> {
            // During an upload, Cancel asks the listener to stop and leaves the popup open. After
            // a failure report, setProgress has cleared mIsLoading, so Cancel closes the popup.
            if (mIsLoading) {
                if (onClickUploadListener != null) {
                    onClickUploadListener.stopUpload();
                }
            } else {
                dismiss();
            }
        });
        binding.tvOk.setOnClickListener(view -> {
            if(onClickUploadListener!=null){
                // mSelectBitmap is still null here if no picture has finished loading.
                onClickUploadListener.upload(mSelectBitmap,mIsPng);
            }
        });
        binding.tvSelect.setOnClickListener(view -> {
            // The helper's callbacks are Kotlin function types, so each Java lambda must return
            // Unit.INSTANCE.
            ImagePickerHelper.Companion.register((AppCompatActivity) getContext(), 101, true, "bg_pic",
                    (requestCode, imageUri) -> {
                        Log.d("JavaCaller", "RequestCode: " + requestCode + ", ImageUri: " + imageUri);
                        if (imageUri != null) {
                            // Only the Uri's path string is handed on. loadImg gives it to Glide
                            // as a plain string with a 480x480 target size.
                            loadImg(imageUri.getPath(), 480, 480);
                        }
                        return Unit.INSTANCE;
                    },()->{
                        Log.d("JavaCaller", "Permission denied");
                        return Unit.INSTANCE;
                    }
            );
        });
    }

    private void setViewText() {
        binding.tvTitle.setText(getResString(R.string.change_bg, "change_bg"));
        binding.tvSelect.setText(getResString(R.string.select_picture, "select_picture"));
        binding.tvCancel.setText(getResString(R.string.cancel, "cancel"));
        binding.tvOk.setText(getResString(R.string.sure, "sure"));
    }

    /**
     * isSuccess 0 marks a failure and ends loading. Any other value means uploading and shows
     * curProgress*100/allProgress as an integer, so 1 of 3 shows 33, and allProgress must be
     * non-zero. The format text comes from App or the resource and receives that percent as its
     * argument.
     */
    public void setProgress(int isSuccess, int allProgress, int curProgress) {
        binding.tvProgress.setVisibility(View.VISIBLE);
        if (isSuccess == 0) {
            mIsLoading = false;
            String s = getViewTextOrNull("change_logo_upload_fail");
            if (TextUtils.isEmpty(s)) {
                s = getContext().getString(R.string.change_logo_upload_fail);
            }
            binding.tvProgress.setText(s);
        } else {
            mIsLoading = true;
            String s = getViewTextOrNull("change_logo_upload");
            if (TextUtils.isEmpty(s)) {
                s = getContext().getString(R.string.change_logo_upload);
            }
            binding.tvProgress.setText(String.format(Locale.CHINA, s,
                    curProgress * 100 / allProgress));
        }
    }

    private String getSandboxPath() {
        File externalFilesDir = getContext().getExternalFilesDir("");
        File file = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator;
    }

    private void loadImg(String uri, int maxWidth, int maxHeight) {
        // Glide decodes off the main thread and delivers the result to onResourceReady on it.
        // override asks for a 480x480 target, which keeps the bitmap small.
        Glide.with(getContext()).asBitmap().load(uri).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                mSelectBitmap = resource;
                // Logs the byte size of the bitmap compressed at quality 100 in the chosen format.
                // The compression is done only to produce this log.
                LogUtils.e("图片选择", ImageUtils.bitmap2Bytes(mSelectBitmap, mIsPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100).length);
                showLogo(uri);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Falls back to decoding the path directly when no bitmap is held, and hides the preview when
     * neither source yields one.
     */
    private void showLogo(String uri) {
        if (mSelectBitmap == null) {
            mSelectBitmap = ImageUtils.getBitmap(uri);
        }
        if (mSelectBitmap != null) {
            binding.ivIcon.setImageBitmap(mSelectBitmap);
            binding.ivIcon.setVisibility(View.VISIBLE);
        } else {
            binding.ivIcon.setVisibility(View.GONE);
        }
    }

    private boolean assertValidRequest(Context activity) {
        if (activity instanceof Activity) {
            return !isActDestroy((Activity) activity);
        } else if (activity instanceof ContextWrapper
                && ((ContextWrapper) activity).getBaseContext() instanceof Activity) {
            return !isActDestroy((Activity) ((ContextWrapper) activity).getBaseContext());
        }
        return true;
    }

    private boolean isActDestroy(Activity act) {
        if (act == null) {
            return true;
        }
        return act.isFinishing() || act.isDestroyed();
    }

    /**
     * The popup scales in from its centre, and the dismiss animation uses the same scale config
     * through toDismiss.
     */
    @Nullable
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toShow();
    }

    @Nullable
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toDismiss();
    }

    public void setOnClickUploadListener(OnClickUploadListener onClickUploadListener) {
        this.onClickUploadListener = onClickUploadListener;
    }

    /**
     * Implemented by the owner. upload receives the picked bitmap, which may be null, and the
     * format flag. stopUpload is called when Cancel is tapped during an upload.
     */
    public interface OnClickUploadListener {
        void upload(Bitmap bitmap, boolean isPng);

        void stopUpload();
    }

    /**
     * App-provided text for the key wins, and the resource is used when that text is null or
     * empty.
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
        // With no App instance the result is null, which getResString and setProgress treat like
        // an empty entry.
        App app = App.Companion.getInstance();
        String temp = null;
        if (app != null) {
            temp = app.getViewTextOrNull(key);
        }
        return temp;
    }
}
