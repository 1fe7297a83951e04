/*
 * Shows a centered popup for adding or configuring one key. It fills the name field and icon from
 * the given Dali2KeyChildBean, lets the user pick either a built-in icon by number or a local
 * image, and on save hands a new bean to the OnClickListener. Each text is looked up in App's view
 * texts first, falling back to string resources. A picked local image goes to the listener as a
 * 48x48 bitmap; sendToDevProgress then reports the send, and on success stores the image path in
 * the user MMKV. The delete, save and function-set buttons do nothing until a listener is set.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.Dali2KeyChildBean;
import com.dallatro.easysetnew.databinding.DialogDali2KeyAddBinding;
import com.dallatro.easysetnew.utils.ImagePickerHelper;
import com.dallatro.easysetnew.utils.Utf8ByteLengthFilter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mmkv.MMKV;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class Dali2KeyAddDialog extends BasePopupWindow {

    /**
     * Supplies the initial state. Its position feeds the default name and the MMKV key; the dialog
     * never modifies it.
     */
    private final Dali2KeyChildBean dali2KeyChildBean;
    /**
     * An icon number taken from arr, not an index into mImgArray. It stays 1 unless the bean or
     * the picker supplies another number, and is saved as imgIndex.
     */
    private int mSelectPicIndex = 1;
    private final DialogDali2KeyAddBinding binding;
    /**
     * Set true when a local image is picked and back to false when a built-in icon is chosen;
     * saved as isCustomPic.
     */
    private boolean mIsUseCustomPic;
    /**
     * Path of the last picked local image. It is saved with the bean and written to MMKV once the
     * upload succeeds.
     */
    private String mPicUrl;
    /**
     * Passed as the isPNG argument of onSendKeyIcon.
     */
    private boolean mIsPng = false;
    private OnClickListener onClickListener;
    /**
     * Decides whether ivSet is shown.
     */
    private final boolean mIsShowFunSet;


    /**
     * Icon numbers, in the same order as mImgArray, so arr[i] maps to drawable mImgArray[i]. The
     * numbers skip 54 to 56 and 87 to 96, so a number cannot be used as an index. For example,
     * number 57 sits at position 53 and resolves to R.mipmap.a_57.
     */
    private final int[] arr = {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
            11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
            31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 50,
            51, 52, 53, 57, 58, 59, 60, 61, 62, 63,
            64, 65, 66, 67, 68, 69, 70, 71, 72, 73,
            74, 75, 76, 77, 78, 79, 80, 81, 82, 83,
            84, 85, 86, 97, 98, 99, 100, 101, 102};

    /**
     * Parallel to arr. Adding an icon means inserting at the same position in both arrays.
     */
    private final int[] mImgArray = new int[] {
            R.mipmap.a_1, R.mipmap.a_2, R.mipmap.a_3, R.mipmap.a_4, R.mipmap.a_5,
            R.mipmap.a_6, R.mipmap.a_7, R.mipmap.a_8, R.mipmap.a_9, R.mipmap.a_10,
            R.mipmap.a_11, R.mipmap.a_12, R.mipmap.a_13, R.mipmap.a_14, R.mipmap.a_15,
            R.mipmap.a_16, R.mipmap.a_17, R.mipmap.a_18, R.mipmap.a_19, R.mipmap.a_20,
            R.mipmap.a_21, R.mipmap.a_22, R.mipmap.a_23, R.mipmap.a_24, R.mipmap.a_25,
            R.mipmap.a_26, R.mipmap.a_27, R.mipmap.a_28, R.mipmap.a_29, R.mipmap.a_30,
            R.mipmap.a_31, R.mipmap.a_32, R.mipmap.a_33, R.mipmap.a_34, R.mipmap.a_35,
            R.mipmap.a_36, R.mipmap.a_37, R.mipmap.a_38, R.mipmap.a_39, R.mipmap.a_40,
            R.mipmap.a_41, R.mipmap.a_42, R.mipmap.a_43, R.mipmap.a_44, R.mipmap.a_45,
            R.mipmap.a_46, R.mipmap.a_47, R.mipmap.a_48, R.mipmap.a_49, R.mipmap.a_50,
            R.mipmap.a_51, R.mipmap.a_52, R.mipmap.a_53, R.mipmap.a_57, R.mipmap.a_58,
            R.mipmap.a_59, R.mipmap.a_60, R.mipmap.a_61, R.mipmap.a_62, R.mipmap.a_63,
            R.mipmap.a_64, R.mipmap.a_65, R.mipmap.a_66, R.mipmap.a_67, R.mipmap.a_68,
            R.mipmap.a_69, R.mipmap.a_70, R.mipmap.a_71, R.mipmap.a_72, R.mipmap.a_73,
            R.mipmap.a_74, R.mipmap.a_75, R.mipmap.a_76, R.mipmap.a_77, R.mipmap.a_78,
            R.mipmap.a_79, R.mipmap.a_80, R.mipmap.a_81, R.mipmap.a_82, R.mipmap.a_83,
            R.mipmap.a_84, R.mipmap.a_85, R.mipmap.a_86, R.mipmap.a_97, R.mipmap.a_98,
            R.mipmap.a_99, R.mipmap.a_100, R.mipmap.a_101, R.mipmap.a_102
    };

    /**
     * Only inflates the binding and sets it as content; all wiring happens in onViewCreated.
     */
    public Dali2KeyAddDialog(Activity context, Dali2KeyChildBean childBean, boolean isShowFunSet) {
        super(context);
        mIsShowFunSet = isShowFunSet;
        dali2KeyChildBean = childBean;
        binding = DialogDali2KeyAddBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        setKeyboardAdaptive(true);

        setViewText();

        // Width is 88% of the screen width, truncated; a 1080 px screen gives 950 px.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.88));
        String tvSetStr = getViewTextOrNull("key_configure");
        if (TextUtils.isEmpty(tvSetStr)) tvSetStr = getContext().getString(R.string.key_configure);
        String tvAddStr = getViewTextOrNull("add_key");
        if (TextUtils.isEmpty(tvAddStr)) tvAddStr = getContext().getString(R.string.add_key);
        // The add title is used while the key is not yet set, the configure title otherwise.
        binding.tvTitle.setText(!dali2KeyChildBean.isSet ? tvAddStr : tvSetStr);
        binding.tvCancel.setOnClickListener(v -> dismiss());

        if (dali2KeyChildBean != null) {
            // An imgIndex of 0 counts as no icon chosen, so the default of 1 is kept.
            if (dali2KeyChildBean.imgIndex != 0) {
                mSelectPicIndex = dali2KeyChildBean.imgIndex;
            }
            if (TextUtils.isEmpty(dali2KeyChildBean.name)) {
                String key_index = getViewTextOrNull("key_index");
                if (TextUtils.isEmpty(key_index)) key_index = getContext().getString(R.string.key_index);
                // The format string receives the key position as its only argument, giving a
                // default name when none is stored.
                String name = String.format(Locale.CHINA, key_index, dali2KeyChildBean.position);
                binding.etName.setText(name);
            } else {
                binding.etName.setText(dali2KeyChildBean.name);
            }


            //按图片编号查找对应图标，并防止数组索引越界
            if (dali2KeyChildBean.isSet) {
                // Linear search for the stored number. If nothing matches, the icon view keeps
                // whatever image the layout gave it. The bound check keeps i inside mImgArray if
                // the arrays ever differ in length.
                for (int i = 0; i < arr.length; i++) {
                    int value = arr[i];
                    if (value == dali2KeyChildBean.imgIndex) {
                        if (i < mImgArray.length) {
                            binding.ivIcon.setImageResource(mImgArray[i]);
                        }
                        break;
                    }
                }
                // Delete is offered only for keys that are already configured.
                binding.tvDelete.setVisibility(View.VISIBLE);
            } else {
                binding.tvDelete.setVisibility(View.GONE);
            }
        }

        //限制名称最多 18 个 UTF-8 字节
        InputFilter inputFilter = new Utf8ByteLengthFilter(18);
        // setFilters replaces any filters declared in the layout, so this byte limit is the only
        // one.
        binding.etName.setFilters(new InputFilter[]{inputFilter});


        // Without a listener the tap does nothing and the popup stays open.
        binding.tvDelete.setOnClickListener(v -> {
            if (onClickListener != null) {
                onClickListener.delete();
                dismiss();
            }
        });

        // Each tap builds a new chooser popup that reports either a built-in icon number or a
        // request for a local image.
        binding.ivIcon.setOnClickListener(v -> {
            Dali2KeySelectPicDialog dialog = new Dali2KeySelectPicDialog(getContext());
            dialog.setOnSelectListener(new Dali2KeySelectPicDialog.OnSelectListener() {
                @Override
                public void onSelect(int selectIndex) {
                    // mPicUrl is not cleared here, so a saved bean can carry an earlier path while
                    // isCustomPic is false.
                    mSelectPicIndex = selectIndex;
                    mIsUseCustomPic = false;
                    for (int i = 0; i < arr.length; i++) {
                        int value = arr[i];
                        if (value == mSelectPicIndex) {
                            if (i < mImgArray.length) {
                                binding.ivIcon.setImageResource(mImgArray[i]);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onSelectLocal() {
                    // A tip popup is shown first; only its confirm callback opens the image
                    // picker.
                    if (getContext() != null) {
                        String select_local_pic_tip = getViewTextOrNull("select_local_pic_tip");
                        if (TextUtils.isEmpty(select_local_pic_tip)) select_local_pic_tip = getContext().getString(R.string.select_local_pic_tip);
                        CommonTipDialog dialog1 = new CommonTipDialog(getContext(), select_local_pic_tip, "", true);
                        dialog1.setOnClickListener(() -> showSelectPicDialog());
                        dialog1.showPopupWindow();
                    }
                }
            });
            dialog.showPopupWindow();
        });

        binding.tvSave.setOnClickListener(v -> {
            if (onClickListener != null) {
                String name = String.valueOf(binding.etName.getText());
                // Only an empty name is rejected. The toast shows and the popup stays open for
                // correction.
                if (name.isEmpty()) {
                    String name_cannot_be_empty = getViewTextOrNull("name_cannot_be_empty");
                    if (TextUtils.isEmpty(name_cannot_be_empty)) name_cannot_be_empty = getContext().getString(R.string.name_cannot_be_empty);
                    ToastUtils.showLong(name_cannot_be_empty);
                    return;
                }
                // A fresh bean carries just the edited fields; position is not copied, so the
                // receiver must tie it to the key itself.
                Dali2KeyChildBean childBean = new Dali2KeyChildBean();
                childBean.isSet = true;
                childBean.imgIndex = mSelectPicIndex;
                childBean.isCustomPic = mIsUseCustomPic;
                childBean.picUrl = mPicUrl;
                childBean.name = name;

                onClickListener.onSave(childBean);
                dismiss();
            }
        });

        binding.ivSet.setVisibility(mIsShowFunSet ? View.VISIBLE : View.GONE);
        binding.ivSet.setOnClickListener(v -> {
            if (onClickListener != null) {
                // The keyboard is hidden before dismissing, then the listener opens the function
                // settings.
                KeyboardUtils.hideSoftInput(binding.etName);
                dismiss();
                onClickListener.showFunSet();
            }
        });
    }

    /**
     * Replaces the static labels with their looked-up texts.
     */
    private void setViewText() {
        binding.tvCancel.setText(getResString(R.string.cancel, "cancel"));
        binding.tvName1.setText(getResString(R.string.key_name, "key_name"));
        binding.tvName3.setText(getResString(R.string.select_picture, "select_picture"));
        binding.tvSave.setText(getResString(R.string.save, "save"));
        binding.tvDelete.setText(getResString(R.string.delete, "delete"));
    }

    /**
     * Returns the App text for key, or the resource string when the lookup gives null or empty.
     */
    private String getResString(int res, String key) {
        String resStr = getViewTextOrNull(key);
        if (TextUtils.isEmpty(resStr)) {
            resStr = getContext().getString(res);
        }
        return resStr;
    }

    /**
     * Registers the image picker on the host activity with request code 101. Its callbacks update
     * the custom picture state and the icon view.
     */
    private void showSelectPicDialog() {
        Function2<Integer, Uri, Unit> onPicked = (integer, uri) -> {
            Log.d("JavaCaller", "RequestCode: " + integer + ", ImageUri: " + uri);
            // A null Uri or an empty path leaves all state unchanged.
            if (uri != null) {
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) {
                    mPicUrl = path;
                    mIsUseCustomPic = true;
                    // A bitmap scaled to 48x48 goes to the listener for sending to the device.
                    Glide.with(getContext()).asBitmap().load(path).override(48, 48).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (onClickListener != null)
                                onClickListener.onSendKeyIcon(resource, mIsPng);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                    // The full image is shown in the icon view, separately from the scaled copy
                    // above.
                    Glide.with(getContext())
                            .load(path)
                            .into(binding.ivIcon);
                }
            }
            return Unit.INSTANCE;
        };
        // A permission denial is only logged; the dialog state stays as it was.
        Function0<Unit> onDenied = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Log.d("JavaCaller", "Permission denied");
                return Unit.INSTANCE;
            }
        };
        // The constructor accepts any Activity, but this cast requires the host to be an
        // AppCompatActivity, or it throws ClassCastException.
        ImagePickerHelper.Companion.register((AppCompatActivity) getContext(), 101, true, "bg_pic",
                onPicked, onDenied);
    }

    /**
     * Type 1 shows percent progress and type 2 shows success and saves the path; any other type is
     * ignored.
     */
    public void sendToDevProgress(int type, int total, int progress) {
        if (type == 1) {
            String change_logo_upload = getViewTextOrNull("change_logo_upload");
            if (TextUtils.isEmpty(change_logo_upload))
                change_logo_upload = getContext().getString(R.string.change_logo_upload);
            // Multiplying before dividing keeps integer precision; progress 30 of total 120 gives
            // 3000 / 120 = 25 percent.
            String strProgress = String.format(Locale.CHINA, change_logo_upload, (progress * 100 / total));
            binding.tvProgress.setText(strProgress);
        } else if (type == 2) {
            String upload_success = getViewTextOrNull("upload_success");
            if (TextUtils.isEmpty(upload_success)) upload_success = getContext().getString(R.string.upload_success);
            binding.tvProgress.setText(upload_success);

            // The key combines the device MAC address and the key position, e.g.
            // PANEL_KEY_CUSTOM_PIC_KEY_<mac>_3 for position 3. It is written only when both the
            // App instance and the user MMKV exist.
            String key = String.format(Locale.CHINA, "PANEL_KEY_CUSTOM_PIC_KEY_%s_%d", App.Companion.getMBleDevMacAddress(), dali2KeyChildBean.position);
            App instance = App.Companion.getInstance();
            if (instance != null) {
                MMKV mmkv = instance.getUserMMKV();
                if (mmkv != null) {
                    mmkv.encode(key, mPicUrl);
                }
            }
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scales in from the center; the dismiss animation uses the same scale config.
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toDismiss();
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }

    /**
     * Callbacks through which the dialog hands every result to its host.
     */
    public interface OnClickListener {
        void onSave(Dali2KeyChildBean childBean);

        void delete();

        void showFunSet();

        void onSendKeyIcon(Bitmap bitmap, boolean isPNG);
    }

    /**
     * Returns null when no App instance exists, which sends callers to their resource fallback.
     */
    private String getViewTextOrNull(String key) {
        App instance = App.Companion.getInstance();
        if (instance == null) {
            return null;
        }
        return instance.getViewTextOrNull(key);
    }
}
