/*
 * A bottom popup that lets the user edit one scene's brightness and colour temperature, then hands
 * both back through OnSaveListener when OK is tapped. Brightness is set with a BubbleSeekBar, a
 * row of three preset tags and a typed-entry range dialog. Temperature uses the same pattern with
 * a RangeSeekBar and is set up only when the popup is not in dim-only mode. Every control writes
 * the shared working values mLum and mTemp, then refreshes the text through setLum or setTemp and
 * moves the tag adapters' highlighted item. The switches scLum and scTemp toggle the off markers
 * 255 (brightness) and 65535 (temperature), and several flags stop programmatic setProgress calls
 * from overwriting those values.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionStatusBean;
import com.dallatro.easysetnew.databinding.DialogDaliLumAndTempBinding;
import com.dallatro.easysetnew.ui.daliset.MyTagAdapter1;
import com.dallatro.easysetnew.utils.Utils;
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

public class DaliLumAndTempDialog extends BasePopupWindow {
    private final DialogDaliLumAndTempBinding binding;

    private MyTagAdapter1 lumTagAdapter, tempTagAdapter;

    /**
     * When true, setTemp skips one text update and clears the flag.
     */
    private boolean isEditChange;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch of the temperature bar, so
     * onRangeChanged reacts to finger drags and not to setProgress calls.
     */
    private boolean isTouTempView;
    /**
     * Set true once setup is done, so the first user range change after setup only stores mTemp
     * and skips the text and tag refresh.
     */
    private boolean isTouchEt;
    /**
     * When true, no part of the temperature section is set up; it can also be forced true from the
     * device work mode in onViewCreated.
     */
    private boolean mIsDim;
    private int mCurrentLum;//当前的亮度值 用以回显
    private int mCurrentTemp;//当前色温 用以回显
    private int mLum;//传参过来的亮度值
    private int mTemp;//传参过来的色温值
    private final int mIndex;//序号
    private final int curveType;//曲线类型
    private final float mMinLum;//最小亮度
    private final float mMaxLum;//最大亮度
    private final float mMinTemp;//最小色温
    private final float mMaxTemp;//最大色温
    private int mLastLum;
    /**
     * Stays true until the first touch on the brightness bar, so the setProgress calls made during
     * setup do not overwrite mLum.
     */
    private boolean mIsFirst;
    /**
     * Set when a brightness tag is tapped, so the bar callback fired by that tag's setProgress
     * keeps the tag's value; cleared on the next touch down.
     */
    private boolean mIsTouchTag;

    public interface OnSaveListener {
        // 保存亮度色温
        void onClickValue(int lum, int temp, boolean isSwitchLum, boolean isSwitchTemp);
    }

    /**
     * May be null; OK then just dismisses without reporting values.
     */
    private OnSaveListener onSaveListener;

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    /**
     * lum and temp are the working values edited here; currentLum and currentTemp are only
     * restored by the third, custom tag. Inflation and setContentView happen here so the views
     * exist before onViewCreated runs.
     */
    public DaliLumAndTempDialog(Activity context, int lum, int temp, int currentLum, int currentTemp, int index,
                                boolean isDim, float minLum, float maxLum, float minTemp, float maxTemp, int curveType) {
        super(context);
        mIsFirst = true;
        this.curveType = curveType;
        mCurrentLum = currentLum;
        mCurrentTemp = currentTemp;
        mIsDim = isDim;
        mIndex = index;
        mLum = lum;
        mTemp = temp;
        mMinLum = minLum;
        mMaxLum = maxLum;
        mMinTemp = minTemp;
        mMaxTemp = maxTemp;
        binding = DialogDaliLumAndTempBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setWidth((int)(ScreenUtils.getScreenWidth()*0.98));
        String scene_num1 = getViewTextOrNull("scene_num1");
        // Uses text from App when it has an override for the key, otherwise the string resource,
        // filled with the scene index.
        String scene_num11 = String.format(Locale.CHINA, TextUtils.isEmpty(scene_num1)?getContext().getString(R.string.scene_num1):scene_num1, mIndex);
        binding.tvName.setText(scene_num11);
        binding.tvCancel.setOnClickListener(v -> dismiss());
        binding.tvOk.setOnClickListener(v -> {
            if (this.onSaveListener != null) {
                // Passes mLum and mTemp as they stand, together with each switch's state, so the
                // caller can tell whether each value is enabled.
                this.onSaveListener.onClickValue(mLum, mTemp, binding.scLum.isChecked(), binding.scTemp.isChecked());
            }
            dismiss();
        });
        // The bar range must be set before the setProgress calls below so they are placed within
        // mMinLum..mMaxLum.
        binding.seekLv.getConfigBuilder()
                .min(mMinLum)
                .max(mMaxLum)
                .build();
        binding.seekLv.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onTouchDown() {
                // A finger touch ends both the tag guard and the first-setup guard.
                mIsTouchTag = false;
                mIsFirst = false;
            }

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                LogUtils.e("onProgressChanged", progress, progressFloat);
                // Drags are ignored while the switch is off, right after a tag tap, and before the
                // first touch.
                if (binding.scLum.isChecked() && !mIsTouchTag && !mIsFirst) {

                    mLum = progress;
                    setLum(mLum);

                    if (lumTagAdapter != null) {
                        // The int progress is compared exactly with the float maximum; reaching it
                        // highlights tag 0, and any other position highlights tag 2 (custom).
                        if (progress == mMaxLum) { // 最大亮度
                            lumTagAdapter.setCurVal(0);
                            lumTagAdapter.notifyItemRangeChanged(0, 3);
                        } else {
                            if (lumTagAdapter.getCurVal() != 2) {
                                lumTagAdapter.setCurVal(2);
                                lumTagAdapter.notifyItemRangeChanged(0, 3);
                            }
                        }
                    }

                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                LogUtils.e("getProgressOnActionUp");

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                LogUtils.e("getProgressOnFinally");
            }
        });
        String range1 = getViewTextOrNull("range");
        // Bounds are cast to int before formatting, so a maximum of 254.0 shows as "254".
        String lum_range = String.format(Locale.CHINA, TextUtils.isEmpty(range1)?getContext().getString(R.string.range):range1, String.valueOf((int) mMinLum), String.valueOf((int) mMaxLum));
        binding.tvLumRange.setText(lum_range);


        // 255 marks brightness as off for this scene: the switch starts unchecked and the bar is
        // disabled at 0.6 alpha and parked at mMinLum.
        boolean isChecked = mLum != 255;
        binding.scLum.setChecked(isChecked);
        binding.seekLv.setEnabled(isChecked);
        binding.seekLv.setAlpha(isChecked ? 1 : 0.6f);
        if (isChecked) {//当前亮度值是否在最大值和最小值之间 需要使用progress滑动条来设置当前的值进行显示
            // Clamps only the bar position; mLum itself is left unclamped. With a range of 1..254
            // and mLum 0, the bar shows 1 while mLum stays 0.
            if (mLum < mMinLum) {//如果小于最小值 则使用最小值
                binding.seekLv.setProgress(mMinLum);
            } else if (mLum > mMaxLum) {//如果大于最大值 则使用最大值
                binding.seekLv.setProgress(mMaxLum);
            } else {//使用当前值
                binding.seekLv.setProgress(mLum);
            }
        } else {
            binding.seekLv.setProgress(mMinLum);
        }


        String lum1 = getResString(R.string.lum1, "lum1");
        String lum2 = getResString(R.string.lum2, "lum2");
        String lum4 = getResString(R.string.lum4, "lum4");
        String[] dLum = new String[]{lum1, lum2, lum4};
        List<PowerFunctionStatusBean> dLumTag = new ArrayList<>();
        // Tag order is max, zero, custom; StatusValue equals the position, which the click handler
        // relies on when it calls setCurVal.
        for (int i = 0; i < 3; i++) {
            PowerFunctionStatusBean bean = new PowerFunctionStatusBean();
            bean.Others_StatusName = bean.StatusName = dLum[i];
            bean.StatusValue = i;
            dLumTag.add(bean);
        }
        lumTagAdapter = new MyTagAdapter1();
        // Initial highlight follows the same mapping used after typed entry; -1 highlights no tag,
        // which is used for the off marker 255.
        if (mLum == mMaxLum) { // 最大亮度
            lumTagAdapter.setCurVal(0);
        } else if (mLum == 0) {
            lumTagAdapter.setCurVal(1);
        } else if (mLum == 255) {
            lumTagAdapter.setCurVal(-1);
        } else {
            lumTagAdapter.setCurVal(2);
        }


        lumTagAdapter.setOnItemClickListener((a, v, position) -> {
            // Tags do nothing while the brightness switch is off.
            if (binding.scLum.isChecked()) {
                // Set before setProgress so the bar callback does not replace the tag's value with
                // the bar's progress.
                mIsTouchTag = true;
                switch (position) {
                    case 0:{
                        mLum = (int) mMaxLum;
                        binding.seekLv.setProgress(mMaxLum);
                        break;
                    }
                    case 1:{
                        // mLum becomes 0 while the bar can only show mMinLum; the mIsTouchTag
                        // guard keeps the 0.
                        mLum = 0;
                        binding.seekLv.setProgress(mMinLum);
                        break;
                    }
                    case 2:{
                        // Restores the value passed in as currentLum, clamped to the range; with a
                        // range of 1..254 and currentLum 300 this gives 254.
                        mLum = mCurrentLum;
                        if (mCurrentLum < mMinLum) {
                            mLum = (int) mMinLum;
                        }
                        if (mCurrentLum > mMaxLum) {
                            mLum = (int) mMaxLum;
                        }
                        binding.seekLv.setProgress(mLum);
                        break;
                    }
                }
                lumTagAdapter.setCurVal(lumTagAdapter.getItem(position).StatusValue);
                lumTagAdapter.notifyItemRangeChanged(0, 4);//更新
                setLum(mLum);
            }
        });
        GridSpaceItemDecoration noShowSpace = new GridSpaceItemDecoration(20, true).setNoShowSpace(0, 0);
        binding.rvLum.addItemDecoration(noShowSpace);
        binding.rvLum.setAdapter(lumTagAdapter);
        lumTagAdapter.setList(dLumTag);
        // Renders the initial brightness text before any interaction.
        setLum(mLum);
        binding.tvLum.setOnClickListener(v -> {
            if (binding.scLum.isChecked()) {
                String dali_scene_lum = getResString(R.string.dali_scene_lum, "dali_scene_lum");
                // Opens a numeric entry bounded by mMinLum and mMaxLum and prefilled with mLum,
                // only while the switch is on.
                DaliLumAndTempRangeDialog daliLumAndTempRangeDialog = new DaliLumAndTempRangeDialog(getContext(), dali_scene_lum,
                        (int) mMinLum, (int) mMaxLum, String.valueOf(mLum), "0", true, false, 6, curveType);
                daliLumAndTempRangeDialog.setOnRangeListener(new DaliLumAndTempRangeDialog.OnRangeListener() {
                    @Override
                    public void onValue(String val) {
                        // Integer.parseInt throws NumberFormatException for text that is not a
                        // whole number.
                        mLum = Integer.parseInt(val);

                        if (mLum == mMaxLum) { // 最大亮度
                            lumTagAdapter.setCurVal(0);
                        } else if (mLum == 0) {
                            lumTagAdapter.setCurVal(1);
                        } else if (mLum == 255) {
                            lumTagAdapter.setCurVal(-1);
                        } else {
                            lumTagAdapter.setCurVal(2);
                        }
                        lumTagAdapter.notifyItemRangeChanged(0, 3);
                        setLum(mLum);
                        // The text and tag are already updated; this moves the bar to the typed
                        // value.
                        binding.seekLv.setProgress(mLum);
                    }

                    @Override
                    public void onText(String minVal, String maxVal) {
                    }
                });
                daliLumAndTempRangeDialog.showPopupWindow();
            }
        });

        // Work mode "0" leaves mIsDim as passed. Any other mode, when mIsDim is false, makes it
        // true unless the mode is "1"; for example, mode "2" hides the temperature section.
        if (!mIsDim && !App.Companion.getDevWorkMode().equals("0")) {
            mIsDim = !"1".equals(App.Companion.getDevWorkMode());
        }
        if (!mIsDim) {
            // 65535 marks temperature as off, mirroring 255 for brightness.
            isChecked = mTemp != 65535;
            binding.scTemp.setChecked(isChecked);
            binding.sbTempLv.setEnabled(isChecked);
            binding.sbTempLv.setAlpha(isChecked ? 1 : 0.6f);

            String temp1 = getResString(R.string.temp1, "temp1");
            String temp2 = getResString(R.string.temp2, "temp2");
            // The third, custom tag reuses the brightness "lum4" label.
            String[] temp1String = {temp1, temp2, getResString(R.string.lum4, "lum4")};
            List<PowerFunctionStatusBean> dTemp = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                PowerFunctionStatusBean bean = new PowerFunctionStatusBean();
                bean.Others_StatusName = bean.StatusName = temp1String[i];
                bean.StatusValue = i;
                dTemp.add(bean);
            }
            tempTagAdapter = new MyTagAdapter1();
            tempTagAdapter.setOnItemClickListener((a, v, position) -> {
                // Tags do nothing while the temperature switch is off.
                if (binding.scTemp.isChecked()) {
                    switch (position) {
                        case 0:
                            mTemp = (int) mMaxTemp;
                            binding.sbTempLv.setProgress(mMaxTemp);
                            break;
                        case 1:{
                            mTemp = (int) mMinTemp;
                            binding.sbTempLv.setProgress(mMinTemp);
                            break;
                        }
                        case 2:{
                            // Restores currentTemp clamped to mMinTemp..mMaxTemp, the same way
                            // brightness restores currentLum.
                            mTemp = mCurrentTemp;
                            if (mCurrentTemp < mMinTemp) {
                                mTemp = (int) mMinTemp;
                            }
                            if (mCurrentTemp > mMaxTemp) {
                                mTemp = (int) mMaxTemp;
                            }
                            binding.sbTempLv.setProgress(mTemp);
                            break;
                        }
                    }
                    tempTagAdapter.setCurVal(tempTagAdapter.getItem(position).StatusValue);
                    tempTagAdapter.notifyItemRangeChanged(0, 4);//更新
                    if (mTemp == 65535) {
                        String scene_temp = getViewTextOrNull("scene_temp");
                        String scene_temp1 = String.format(Locale.CHINA, TextUtils.isEmpty(scene_temp)?getContext().getString(R.string.scene_temp):scene_temp, 65535);
                        binding.etTemp.setText(scene_temp1);
                    } else {
                        setTemp();
                    }
                }
            });

            // Unlike brightness, the second tag here means minimum temperature, not zero.
            if (mTemp == mMaxTemp) { // 最大色温
                tempTagAdapter.setCurVal(0);
            } else if (mTemp == mMinTemp) {
                tempTagAdapter.setCurVal(1);
            } else if (mTemp == 65535) {
                tempTagAdapter.setCurVal(-1);
            } else {
                tempTagAdapter.setCurVal(2);
            }

            // Language type 2 uses narrower spacing and an explicit 3-column grid; other languages
            // keep whatever layout manager the view already has.
            if (App.Companion.getLanguageType() == 2) {
                GridSpaceItemDecoration noShowSpace1 = new GridSpaceItemDecoration(12, true).setNoShowSpace(0, 0);
                binding.rvTemp.addItemDecoration(noShowSpace1);
                binding.rvTemp.setLayoutManager(new GridLayoutManager(getContext(), 3));
            } else {
                GridSpaceItemDecoration noShowSpace1 = new GridSpaceItemDecoration(20, true).setNoShowSpace(0, 0);
                binding.rvTemp.addItemDecoration(noShowSpace1);
            }
            binding.rvTemp.setAdapter(tempTagAdapter);
            tempTagAdapter.setList(dTemp);

            // Unlike brightness, this clamps the value itself; with a range of 2700..6500, a temp
            // of 7000 becomes 6500 and is reported as 6500 on OK.
            if (isChecked) {
                if (mTemp > mMaxTemp) {
                    mTemp = (int) mMaxTemp;
                } else if (mTemp < mMinTemp) {
                    mTemp = (int) mMinTemp;
                }
            }
            // The range is set before the progress so the value lands inside it.
            binding.sbTempLv.setRange(mMinTemp, mMaxTemp);
            binding.sbTempLv.setProgress(mTemp);
            binding.rvTemp.setVisibility(View.VISIBLE);
            binding.tvTempName.setVisibility(View.VISIBLE);
            binding.etTemp.setVisibility(View.VISIBLE);
            binding.sbTempLv.setVisibility(View.VISIBLE);
            String range2 = getViewTextOrNull("range");
            // The float bounds are formatted with String.valueOf(float), so 2700 shows as
            // "2700.0".
            String temp_range = String.format(Locale.CHINA, TextUtils.isEmpty(range2)?getContext().getString(R.string.range):range2, String.valueOf(mMinTemp), String.valueOf(mMaxTemp));
            binding.tvTempRange.setText(temp_range);
            binding.scTemp.setVisibility(View.VISIBLE);
            LogUtils.e("sbTempLv", mMinTemp, mMaxTemp);
            isTouchEt = true;
            if (isChecked) {
                setTemp();
            } else {
                String scene_temp = getViewTextOrNull("scene_temp");
                String scene_temp1 = String.format(Locale.CHINA, TextUtils.isEmpty(scene_temp)?getContext().getString(R.string.scene_temp):scene_temp, 65535);
                binding.etTemp.setText(scene_temp1);
            }
            binding.sbTempLv.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar seekBar, float leftValue, float rightValue, boolean isFromUser) {
                    if (binding.scTemp.isChecked()) {
                        // Only drags update mTemp here; setProgress calls from tags, typed entry
                        // and the switch return early.
                        if (!isTouTempView) {
                            return;
                        }
                        // mTemp is stored before the isTouchEt check, so even the skipped first
                        // change keeps the new value.
                        mTemp = (int) leftValue;

                        if (isTouchEt) {
                            isTouchEt = false;
                            return;
                        }
                        binding.tvTip.setVisibility(View.GONE);
                        LogUtils.e("onStartTrackingTouch  onProgressChanged", leftValue, rightValue);
                        setTemp();
                        if (tempTagAdapter != null) {
                            // Exact float comparison: only landing on an end of the range
                            // highlights tag 0 or tag 1; other positions highlight the custom tag.
                            if (leftValue == mMaxTemp) { // 最大色温
                                tempTagAdapter.setCurVal(0);
                                tempTagAdapter.notifyItemRangeChanged(0, 3);
                            } else if (leftValue == mMinTemp) {// 最小色温
                                tempTagAdapter.setCurVal(1);
                                tempTagAdapter.notifyItemRangeChanged(0, 3);
                            } else {
                                if (tempTagAdapter.getCurVal() != 2) {
                                    tempTagAdapter.setCurVal(2);
                                    tempTagAdapter.notifyItemRangeChanged(0, 3);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    LogUtils.e("onStartTrackingTouch");
                    isTouTempView = true;


                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                    LogUtils.e("onStartTrackingTouch");
                    isTouTempView = false;
                }
            });

            binding.etTemp.setOnClickListener(v -> {
                // Typed entry works only while the temperature switch is on.
                if (binding.scTemp.isChecked()) {
                    String dali_scene_temp = getResString(R.string.dali_scene_temp, "dali_scene_temp");
                    // The typed-in temperature is bounded by this dialog's mMinTemp and mMaxTemp,
                    // the slider's range, as the brightness entry is by mMinLum and mMaxLum.
                    DaliLumAndTempRangeDialog daliLumAndTempRangeDialog = new DaliLumAndTempRangeDialog(getContext(), dali_scene_temp,
                            (int) mMinTemp, (int) mMaxTemp, String.valueOf(mTemp),
                            "0", true, false, 7, curveType);
                    daliLumAndTempRangeDialog.setOnRangeListener(new DaliLumAndTempRangeDialog.OnRangeListener() {
                        @Override
                        public void onValue(String val) {
                            mTemp = Integer.parseInt(val);

                            // The text is refreshed first, then the bar is moved; the bar's own
                            // callback returns early because no touch is active.
                            setTemp();
                            binding.sbTempLv.setProgress(mTemp);
                        }

                        @Override
                        public void onText(String minVal, String maxVal) {
                        }
                    });
                    daliLumAndTempRangeDialog.showPopupWindow();
                }
            });
        }

        binding.scLum.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            binding.seekLv.setEnabled(isChecked1);
            binding.seekLv.setAlpha(isChecked1 ? 1 : 0.4f);
            if (isChecked1) {
                // Turning the switch on from the off marker or from the maximum snaps to the
                // maximum and highlights tag 0; otherwise the previous mLum is kept and only
                // redrawn.
                if (mLum == 255 || mLum == mMaxLum) {
                    mLum = (int) mMaxLum;
                    //开关打开  亮度保持最大值 并且加上一个点击效果
                    lumTagAdapter.setCurVal(0);
                    lumTagAdapter.notifyItemRangeChanged(0, 3);
                }
                setLum(mLum);
                binding.seekLv.setProgress(mLum);

            } else {
                // Turning off shows 255 and parks the bar at the minimum, but mLum keeps its
                // value; the caller tells "off" apart through isSwitchLum being false.
                lumTagAdapter.setCurVal(-1);
                lumTagAdapter.notifyItemRangeChanged(0, 3);
                binding.seekLv.setProgress(mMinLum);
                setLum(255);
            }
        });
        binding.scTemp.setOnCheckedChangeListener((buttonView, isChecked1) -> {
            binding.sbTempLv.setEnabled(isChecked1);
            binding.sbTempLv.setAlpha(isChecked1 ? 1 : 0.4f);
            if (isChecked1) {//开关打开
                // Turning on from the off marker starts at the minimum temperature and highlights
                // tag 1.
                if (mTemp == 65535) {
                    mTemp = (int) mMinTemp;
                    //开关打开  色温设为最小值 并且加上一个点击效果
                    tempTagAdapter.setCurVal(1);
                    tempTagAdapter.notifyItemRangeChanged(0, 3);
                } else {
                    if (tempTagAdapter != null) {
                        if (mTemp == mMaxTemp) { // 最大色温
                            tempTagAdapter.setCurVal(0);
                            tempTagAdapter.notifyItemRangeChanged(0, 3);
                        } else if (mTemp == mMinTemp) {
                            tempTagAdapter.setCurVal(1);
                            tempTagAdapter.notifyItemRangeChanged(0, 3);
                        } else {
                            if (tempTagAdapter.getCurVal() != 2) {
                                tempTagAdapter.setCurVal(2);
                                tempTagAdapter.notifyItemRangeChanged(0, 3);
                            }
                        }
                    }
                }
                binding.sbTempLv.setProgress(mTemp);
                // Shows 1000000 / mTemp with integer division next to the raw value, for example
                // 4000 gives 250.
                binding.etTemp.setText(getContext().getString(R.string.temp3, (1000000 / mTemp), String.valueOf(mTemp)));
            } else {//开关关闭
                tempTagAdapter.setCurVal(-1);
                tempTagAdapter.notifyItemRangeChanged(0, 3);
                // When off, the temperature bar is parked at its maximum, whereas the brightness
                // bar is parked at its minimum.
                binding.sbTempLv.setProgress(mMaxTemp);
                binding.etTemp.setText(getContext().getString(R.string.scene_temp, 65535));
            }
        });
    }

    /**
     * Slides in from the bottom edge to its resting place.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.IDLE)
                )
                .toShow();
    }

    /**
     * Slides from its resting place back out through the bottom edge.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(
                        new TranslationConfig().from(Direction.IDLE).to(Direction.BOTTOM))
                .toDismiss();
    }


    /**
     * Turns a raw level into a display value and writes it, with the raw level, into tvLum; it
     * changes neither mLum nor the bar.
     */
    private void setLum(int value) {
        LogUtils.e("setLum", this.curveType);
        double v;
        // Curve type 0 maps levels 1..254 onto 10^-1..10^2, so level 1 gives 0.1 and level 254
        // gives 100.
        if (this.curveType == 0) {//对数
            v = Math.pow(10, (((double) (value - 1) * 3) / 253) - 1);
        } else {//线性
            // On the linear curve, level 1 gives 0.1 and level 254 gives 100; level 3 is forced to
            // 1 instead of the formula's 0.89.
            if (value == 3) {
                v = 1;
            } else {
                v = (double) 99.9 * (value - 1) / 253 + 0.1;
            }
        }
        // The off marker 255 is shown as a bare number, level 0 is shown with 0 as its display
        // value, and every other level is shown with the computed value.
        if (value == 255) {
            binding.tvLum.setText(String.valueOf(value));
        } else if (value == 0) {
            binding.tvLum.setText(getContext().getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0));
        } else {
            binding.tvLum.setText(getContext().getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(v), value));
        }


    }

    /**
     * Writes the reciprocal and the raw mTemp into etTemp unless isEditChange asks to skip a
     * single update.
     */
    private void setTemp() {
        if (!isEditChange) {
            binding.etTemp.setText(getContext().getString(R.string.temp3, (1000000 / mTemp), String.valueOf(mTemp)));
        } else {
            isEditChange = false;
        }

    }

    /**
     * Returns null when App has no instance or no override for the key; callers then fall back to
     * string resources.
     */
    private String getViewTextOrNull(String viewId) {
        String text = null;

        App mInstance = App.Companion.getInstance();
        if (mInstance!=null){
            text = mInstance.getViewTextOrNull(viewId);
        }
        return text;
    }
    /**
     * Prefers App's text for the key and falls back to the resource id when that text is null or
     * empty.
     */
    private String getResString(int id, String key) {
        String viewTextOrNull = getViewTextOrNull(key);
        return TextUtils.isEmpty(viewTextOrNull)?getContext().getString(id):viewTextOrNull;
    }
}
