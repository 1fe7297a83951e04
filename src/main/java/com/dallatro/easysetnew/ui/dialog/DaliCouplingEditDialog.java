/*
 * Edits one PowerFunctionItemBean value in a centered popup that shows one of four control groups,
 * chosen by the type passed to the constructor. Type 2 is a 0–254 level with four presets. Type 3
 * is an 80–1000 slider with four presets, whose label shows 1000000 divided by the value. Type 4
 * is a plain level bounded by the item's MinValue and MaxValue, and any other type gets a 15-step
 * scale labelled from mFadeTimeArr (type 1) or mFadeRateArr. Every group keeps the pending value
 * as a string in mEditVal, which switches, presets, sliders and a nested DaliLumAndTempRangeDialog
 * update. OK copies that value into item.editValue and calls the registered save callback. Each
 * group has an enable switch tied to its own disabled value.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.databinding.DialogDaliCouplingEditBinding;
import com.dallatro.easysetnew.utils.Utils;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.OnRangeChangedListener;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * Popup built around a view-binding layout that holds all four control groups. initView makes one
 * group visible and wires its listeners, so the other groups stay hidden but still exist in the
 * binding.
 */
public class DaliCouplingEditDialog extends BasePopupWindow {
    /**
     * Inflated once per dialog in the constructor and shared by every listener, so views of unused
     * groups are still present and setIsEnable can touch them without null checks.
     */
    private final DialogDaliCouplingEditBinding binding;
    private final PowerFunctionItemBean item;
    /**
     * Selects the control group in initView: 2, 3 and 4 have their own branches, and any other
     * value falls to the step-scale branch, where 1 picks the time labels and the rest pick the
     * rate labels.
     */
    private final int mType;
    /**
     * Mirrors the group's switch. Slider and range listeners return early while it is false, so
     * dragging a disabled control never changes mEditVal.
     */
    private boolean mIsEnabled;
    /**
     * Lower bound of the type-3 slider and of its range dialog. It also marks the low edge for the
     * out-of-range fallback in tvState4.
     */
    private final int minTemp = 80;
    private final int maxTemp = 1000;
    /**
     * Pending value that OK writes back to the item. It stays null until the user acts or the
     * initial value is clamped, and OK saves nothing while it is null or empty.
     */
    private String mEditVal;
    /**
     * Bounds for the level sliders, kept as strings because they are parsed at each use and fed
     * into formatted labels. Types 2 and 3 use these defaults, and initView replaces them for type
     * 4.
     */
    private String minLum = "0";
    private String maxLum = "254";
    /**
     * Label for step value n is stored at index n - 1, so step 3 shows "1.4" and step 15 shows
     * "90.5". Steps outside 1–15 have no entry and are handled separately by the callers.
     */
    private final String[] mFadeTimeArr = new String[]{"0.7", "1.0", "1.4", "2.0", "2.8", "4.0", "5.7", "8.0",
            "11.3",
            "16.0", "22.6", "32.0", "45.3", "64.0", "90.5"};
    /**
     * Indexed like mFadeTimeArr: step 1 shows "358", and step 15 shows "2.8".
     */
    private final String[] mFadeRateArr = new String[]{"358", "253", "179", "127", "89.4", "63.3", "44.7", "31.6", "22.4",
            "15.8", "11.2", "7.9", "5.6", "4.0", "2.8"};

    /**
     * Preset buttons for type 2 and type 3. Each stays null unless its branch ran, which is why
     * setIsEnable null-checks both.
     */
    private AppCompatTextView[] tvStateLumArray;
    private AppCompatTextView[] tvStateTempArray;

    /**
     * Stores the type and item, then inflates the layout through the activity's inflater before
     * setContentView. No views are wired yet; that happens in onViewCreated.
     */
    public DaliCouplingEditDialog(Activity activity, int type, PowerFunctionItemBean item) {
        super(activity);

        this.mType = type;
        this.item = item;
        binding = DialogDaliCouplingEditBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Same setup as the activity constructor, but attaches the popup to a fragment and uses the
     * fragment's inflater.
     */
    public DaliCouplingEditDialog(Fragment fragment, int type, PowerFunctionItemBean item) {
        super(fragment);
        this.mType = type;
        this.item = item;
        binding = DialogDaliCouplingEditBinding.inflate(fragment.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Centers the popup, caps its width at 96% of the screen and wires Cancel and OK before
     * initView builds the selected group.
     */
    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        setMaxWidth((int) (ScreenUtils.getScreenWidth() * 0.96));

        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // OK saves only when a listener is registered and mEditVal holds something. Otherwise the
        // dialog just closes, leaving item.editValue untouched.
        binding.tvOk.setOnClickListener(v -> {
            if (onClickListener != null && !TextUtils.isEmpty(mEditVal)) {
                item.editValue = mEditVal;
                onClickListener.save();
            }
            dismiss();
        });
        initView();
    }

    private void initView() {
        // Type 4 takes its bounds from the item before anything parses them. If either bound is
        // empty, both fall back to 1 and 100, so one missing bound never pairs with the other's
        // real value.
        if (mType == 4) {
            String minValue = item.MinValue;
            String maxValue = item.MaxValue;
            if (TextUtils.isEmpty(minValue) || TextUtils.isEmpty(maxValue)) {
                minLum = "1";
                maxLum = "100";
            } else {
                minLum = minValue;
                maxLum = maxValue;
            }
        }
        // A previously saved edit takes precedence over the device's current value.
        // Integer.parseInt throws NumberFormatException if the chosen string is empty or not an
        // integer.
        String value = TextUtils.isEmpty(item.editValue) ? item.CurrentValue : item.editValue;
        int currentVal = Integer.parseInt(value);
        // Others_Name overrides Name. The title is set on all three header views because any one
        // of them may be visible.
        String title = TextUtils.isEmpty(item.Others_Name) ? item.Name : item.Others_Name;
        binding.tvNameTime.setText(title);
        binding.tvNameLum.setText(title);
        binding.tvNameTemp.setText(title);
        if (mType == 2) {
            // 256 means the function is disabled
            mIsEnabled = currentVal != 256;
            binding.swOpenLum.setChecked(mIsEnabled);
            binding.clLum.setVisibility(View.VISIBLE);
            // Order fixes the preset indices used throughout: 0 is the maximum level, 1 is zero, 2
            // is 255 and 3 is any other level.
            tvStateLumArray = new AppCompatTextView[]{binding.tvStateLum1, binding.tvStateLum2,
                    binding.tvStateLum3, binding.tvStateLum4};
            // Turning on jumps to preset 2 (value 255) with the slider parked at maxLum. Turning
            // off stores 256 and clears every preset. setIsEnable then syncs the controls and,
            // when off, swaps the labels to the disable text.
            binding.swOpenLum.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mIsEnabled = isChecked;
                if (isChecked) {
                    int max = Integer.parseInt(maxLum);
                    binding.seekLv.setProgress(max);
                    mEditVal = "255";
                    binding.tvLum.setText(getResString(R.string.lum_remember, "lum_remember"));
                    setTvState(tvStateLumArray, 2);
                } else {
                    mEditVal = "256";
                    setTvState(tvStateLumArray, -1);
                    binding.tvLum.setText(getResString(R.string.disable, "disable"));
                }
                setIsEnable();
            });

            String finalValue = value;
            String finalTitle = title;
            // Opens a numeric entry dialog over 0–254, seeded with the pending edit or else the
            // initial value. The 6 selects that dialog's mode.
            binding.tvLum.setOnClickListener(v -> {
                String val = !TextUtils.isEmpty(mEditVal) ? mEditVal : finalValue;
                DaliLumAndTempRangeDialog dialog = new DaliLumAndTempRangeDialog(getContext(), finalTitle,
                        0, 254, val, "0", true, false,
                        6);
                dialog.setOnRangeListener(new DaliLumAndTempRangeDialog.OnRangeListener() {
                    @Override
                    public void onValue(String val) {
                        mEditVal = val;
                        // Classifies the entered value into a preset the same way the initial
                        // setup does. Equality with maxLum is tested first, so 254 with the
                        // default maxLum selects preset 0, and 100 selects preset 3.
                        int progress = Integer.parseInt(val);
                        int maxVal = Integer.parseInt(maxLum);
                        int index;
                        if (progress == maxVal) {
                            index = 0;
                        } else if (progress == 0) {
                            index = 1;
                        } else if (progress == 255) {
                            index = 2;
                        } else {
                            index = 3;
                        }
                        setTvState(tvStateLumArray, index);
                        setLum(progress);
                        binding.seekLv.setProgress(progress);
                    }

                    @Override
                    public void onText(String checkVal, String editVal) {
                    }
                });
                dialog.showPopupWindow();
            });

            // Rebuilds the slider range from the string bounds. The empty check keeps
            // Float.parseFloat from throwing.
            if (!TextUtils.isEmpty(maxLum) && !TextUtils.isEmpty(minLum)) {
                binding.seekLv.getConfigBuilder()
                        .min(Float.parseFloat(minLum))
                        .max(Float.parseFloat(maxLum))
                        .build();
            }

            if (!TextUtils.isEmpty(value)) {
                int progress = Integer.parseInt(value);
                // A nonzero value below minLum is raised to minLum and stored as the pending edit,
                // so OK saves the clamped value rather than the original. Zero is left alone
                // because it has its own preset.
                if (progress != 0 && progress < Integer.parseInt(minLum)) {
                    progress = Integer.parseInt(minLum);
                    mEditVal = minLum;
                }

                int index;
                // While the switch is off (value 256), index -1 deselects all four presets.
                if (mIsEnabled) {
                    if (progress == Integer.parseInt(maxLum)) {
                        index = 0;
                    } else if (progress == 0) {
                        index = 1;
                    } else if (progress == 255) {
                        index = 2;
                    } else {
                        index = 3;
                    }
                } else {
                    index = -1;
                }

                setTvState(tvStateLumArray, index);

                binding.tvStateLum1.setOnClickListener(v -> {
                    int max = Integer.parseInt(maxLum);
                    binding.seekLv.setProgress(max);
                    mEditVal = maxLum;

                    // Brightness is 10^((level - 1) * 3 / 253 - 1), so level 1 gives 0.1 and level
                    // 254 gives 10^2 = 100. This preset therefore reads 100 with the default
                    // maxLum.
                    double lum = Math.pow(10, (max - 1) * 3 / 253.0 - 1);
                    binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                            Utils.getNoMoreThanTwoDigits(lum), max));
                    setTvState(tvStateLumArray, 0);
                });

                binding.tvStateLum2.setOnClickListener(v -> {
                    int min = Integer.parseInt(minLum);
                    binding.seekLv.setProgress(min);
                    // The slider is placed at minLum, but the pending value is the literal "0", so
                    // the stored value can differ from the slider position when minLum is above
                    // zero.
                    mEditVal = "0";

                    binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                            Utils.getNoMoreThanTwoDigits(0.0), 0));
                    setTvState(tvStateLumArray, 1);
                });

                binding.tvStateLum3.setOnClickListener(v -> {
                    int max = Integer.parseInt(maxLum);
                    binding.seekLv.setProgress(max);
                    mEditVal = "255";
                    binding.tvLum.setText(getResString(R.string.lum_remember, "lum_remember"));
                    setTvState(tvStateLumArray, 2);
                });

                binding.tvStateLum4.setOnClickListener(v -> {
                    // Starts from the device's CurrentValue, not an earlier edit. A value outside
                    // minLum–maxLum, such as 256, is replaced by 127, which the curve shows as
                    // 10^(126 * 3 / 253 - 1) ≈ 3.12.
                    mEditVal = item.CurrentValue;
                    int lumVal = Integer.parseInt(mEditVal);
                    int max = Integer.parseInt(maxLum);
                    int min = Integer.parseInt(minLum);
                    if (lumVal > max) {
                        lumVal = 127;
                        binding.seekLv.setProgress(lumVal);
                        mEditVal = String.valueOf(lumVal);
                    } else if (lumVal < min) {
                        lumVal = 127;
                        binding.seekLv.setProgress(lumVal);
                        mEditVal = String.valueOf(lumVal);
                    } else {
                        binding.seekLv.setProgress(Float.parseFloat(mEditVal));
                    }

                    double lum = Math.pow(10, (lumVal - 1) * 3 / 253.0 - 1);
                    binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                            Utils.getNoMoreThanTwoDigits(lum), lumVal));
                    setTvState(tvStateLumArray, 3);
                });

                // Sets the initial slider and label. 255 parks the slider at max, 256 parks it at
                // min with a zero label, and other nonzero values are clamped onto the slider
                // range while the label keeps the raw number.
                if (progress != 0) {
                    if (progress == 255) {
                        int max = Integer.parseInt(maxLum);
                        binding.seekLv.setProgress(max);
                        binding.tvLum.setText(getResString(R.string.lum_remember, "lum_remember"));
                    } else if (progress == 256) {
                        binding.seekLv.setProgress(Float.parseFloat(minLum));
                        binding.tvLum.setText(getContext().getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0),
                                0));
                    } else {
                        if (progress > Float.parseFloat(maxLum)) {
                            binding.seekLv.setProgress(Float.parseFloat(maxLum));
                        } else if (progress < Float.parseFloat(minLum)) {
                            binding.seekLv.setProgress(Float.parseFloat(minLum));
                        } else {
                            binding.seekLv.setProgress(progress);
                        }
                        double lum = Math.pow(10, (progress - 1) * 3 / 253.0 - 1);
                        if (progress == 255) {
                            binding.tvLum.setText(getContext().getString(R.string.scene_lum, 0, 0));
                        } else {
                            binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                                    Utils.getNoMoreThanTwoDigits(lum), progress));
                        }
                    }
                } else {
                    binding.seekLv.setProgress(Float.parseFloat(minLum));
                    binding.tvLum.setText(getContext().getString(R.string.scene_lum2, Utils.getNoMoreThanTwoDigits(0.0), 0));
                }
            }

            // A range text from App's view-text lookup overrides R.string.range. Either way it is
            // formatted with minLum then maxLum, under Locale.CHINA.
            String range = getViewTextOrNull("range");
            range = String.format(Locale.CHINA, TextUtils.isEmpty(range) ?
                            getContext().getString(R.string.range) : range,
                    minLum, maxLum);
            binding.tvProgressRangeLum.setText(range);
            binding.seekLv.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress,
                                              float progressFloat, boolean fromUser) {
                    if (!mIsEnabled) {
                        return;
                    }

                    // Reaching the top of the range stores the maxLum string and selects preset 0.
                    // Any other position stores the integer progress and selects preset 3.
                    if (progressFloat == Float.parseFloat(maxLum)) {
                        mEditVal = maxLum;
                        setTvState(tvStateLumArray, 0);
                    } else {
                        mEditVal = String.valueOf(progress);
                        setTvState(tvStateLumArray, 3);
                    }

                    double lum = Math.pow(10, (progress - 1) * 3 / 253.0 - 1);
                    if (progress == 255) {
                        binding.tvLum.setText(getContext().getString(R.string.scene_lum, 0, 0));
                    } else {
                        binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                                Utils.getNoMoreThanTwoDigits(lum), progress));
                    }
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress,
                                                  float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress,
                                                 float progressFloat, boolean fromUser) {

                }

                @Override
                public void onTouchDown() {

                }
            });
            // Runs after the initial labels so that, when disabled, the disable text replaces them
            // instead of being overwritten.
            setIsEnable();
        } else if (mType == 3) {
            binding.clTemp.setVisibility(View.VISIBLE);
            tvStateTempArray = new AppCompatTextView[]{binding.tvState1, binding.tvState2,
                    binding.tvState3, binding.tvState4};
            // Limits the slider to 80–1000, and 0 is the disabled value for this group.
            binding.sbTempLv.setRange(minTemp, maxTemp);
            mIsEnabled = currentVal != 0;
            binding.swOpenTemp.setChecked(mIsEnabled);
            // Turning on selects preset 2: the slider goes to 1000, the pending value becomes
            // 65535, and the status view replaces the numeric field. Turning off stores 0 and
            // clears the presets.
            binding.swOpenTemp.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mIsEnabled = isChecked;
                if (isChecked) {
                    binding.sbTempLv.setProgress(maxTemp);
                    mEditVal = String.valueOf(65535);
                    setTvState(tvStateTempArray, 2);
                    binding.tvStatus.setVisibility(View.VISIBLE);
                    binding.llTempEt.setVisibility(View.GONE);
                } else {
                    mEditVal = String.valueOf(0);
                    setTvState(tvStateTempArray, -1);
                }
                setIsEnable();
            });

            String finalValue1 = value;
            String finalTitle1 = title;
            // Ignored while disabled. Otherwise it opens the entry dialog over 80–1000 in mode 7,
            // and the returned value updates the label through setTemp and moves the slider.
            binding.etTemp.setOnClickListener(v -> {
                if (!mIsEnabled) {
                    return;
                }

                String val = !TextUtils.isEmpty(mEditVal) ? mEditVal : finalValue1;
                DaliLumAndTempRangeDialog dialog = new DaliLumAndTempRangeDialog(getContext(), finalTitle1,
                        minTemp, maxTemp, val, "0", true, false,
                        7);
                dialog.setOnRangeListener(new DaliLumAndTempRangeDialog.OnRangeListener() {
                    @Override
                    public void onValue(String val) {
                        mEditVal = val;
                        setTemp(Integer.parseInt(mEditVal));
                        binding.sbTempLv.setProgress(Float.parseFloat(mEditVal));
                    }

                    @Override
                    public void onText(String checkVal, String val) {

                    }
                });
                dialog.showPopupWindow();
            });

            int index;
            if (mIsEnabled) {
                // Presets 0 and 1 match the exact values 370 and 154. 65535 maps to preset 2 with
                // the slider pinned at 1000, because 65535 lies outside the slider range. Anything
                // else is preset 3 at its own position.
                if (currentVal == 370) {
                    binding.sbTempLv.setProgress(370);
                    index = 0;
                } else if (currentVal == 154) {
                    binding.sbTempLv.setProgress(154);
                    index = 1;
                } else if (currentVal == 65535) {
                    binding.sbTempLv.setProgress(1000);
                    index = 2;
                } else {
                    binding.sbTempLv.setProgress(currentVal);
                    index = 3;
                }
            } else {
                index = -1;
            }
            setTvState(tvStateTempArray, index);
            binding.tvState1.setOnClickListener(v -> {
                binding.tvStatus.setVisibility(View.GONE);
                binding.llTempEt.setVisibility(View.VISIBLE);
                mEditVal = String.valueOf(370);
                // 2702 is 1000000 / 370 in integer division, hard-coded to match what setTemp
                // would show.
                binding.etTemp.setText(getContext().getString(R.string.temp3, 2702, mEditVal));
                binding.sbTempLv.setProgress(370);
                setTvState(tvStateTempArray, 0);
            });

            binding.tvState2.setOnClickListener(v -> {
                binding.tvStatus.setVisibility(View.GONE);
                binding.llTempEt.setVisibility(View.VISIBLE);
                mEditVal = String.valueOf(154);
                // 6493 is 1000000 / 154 in integer division, again matching setTemp.
                binding.etTemp.setText(getContext().getString(R.string.temp3, 6493, mEditVal));
                binding.sbTempLv.setProgress(154);
                setTvState(tvStateTempArray, 1);
            });

            binding.tvState3.setOnClickListener(v -> {
                binding.sbTempLv.setProgress(maxTemp);
                mEditVal = String.valueOf(65535);
                setTvState(tvStateTempArray, 2);
                binding.tvStatus.setVisibility(View.VISIBLE);
                binding.llTempEt.setVisibility(View.GONE);
            });

            // Restores the device value, or 500 when it lies outside 80–1000. For 500 the label
            // shows 1000000 / 500 = 2000.
            binding.tvState4.setOnClickListener(v -> {
                binding.tvStatus.setVisibility(View.GONE);
                binding.llTempEt.setVisibility(View.VISIBLE);
                int itemVal = Integer.parseInt(item.CurrentValue);
                if (itemVal > maxTemp) {
                    mEditVal = String.valueOf(500);
                    binding.sbTempLv.setProgress(500);
                } else if (itemVal < minTemp) {
                    mEditVal = String.valueOf(500);
                    binding.sbTempLv.setProgress(500);
                } else {
                    mEditVal = item.CurrentValue;
                    binding.sbTempLv.setProgress(itemVal);
                }

                int temp = 1000000 / Integer.parseInt(mEditVal);
                binding.etTemp.setText(getContext().getString(R.string.temp3, temp, mEditVal));
                setTvState(tvStateTempArray, 3);
            });

            binding.sbTempLv.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                    if (!mIsEnabled) {
                        return;
                    }
                    binding.tvStatus.setVisibility(View.GONE);
                    binding.llTempEt.setVisibility(View.VISIBLE);

                    // Only the left thumb's value is used, and exact matches with the preset
                    // values reselect those presets. The 0 guard keeps the division defined: a
                    // value of 250 shows 4000.
                    if (leftValue == 370) {
                        setTvState(tvStateTempArray, 0);
                    } else if (leftValue == 154) {
                        setTvState(tvStateTempArray, 1);
                    } else {
                        setTvState(tvStateTempArray, 3);
                    }
                    int progress = (int) leftValue;
                    mEditVal = String.valueOf(progress);
                    int temp = progress == 0 ? 1 : progress;
                    temp = 1000000 / temp;
                    binding.etTemp.setText(getContext().getString(R.string.temp3, temp, mEditVal));
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });

            // Preset 2 keeps the status view. A positive value shows its computed label; setTemp
            // is reached only for values above 0, so it never divides by zero here. Zero hides
            // both views until setIsEnable shows the field with the disable text.
            if (index == 2) {
                binding.llTempEt.setVisibility(View.GONE);
                binding.tvStatus.setVisibility(View.VISIBLE);
            } else {
                if (currentVal > 0) {
                    setTemp(currentVal);
                    binding.llTempEt.setVisibility(View.VISIBLE);
                    binding.tvStatus.setVisibility(View.GONE);
                } else {
                    binding.llTempEt.setVisibility(View.GONE);
                    binding.tvStatus.setVisibility(View.GONE);
                }
            }

            setIsEnable();
        } else if (mType == 4) {
            // Here 0 is the disabled value. The raw number is shown as-is, and the preset row is
            // hidden because this group has no presets.
            mIsEnabled = currentVal != 0;
            binding.swOpenLum.setChecked(mIsEnabled);
            binding.clLum.setVisibility(View.VISIBLE);
            binding.llTag1.setVisibility(View.GONE);
            if (mIsEnabled) {
                binding.tvLum.setText(value);
            } else {
                binding.tvLum.setText(getResString(R.string.disable, "disable"));
            }

            // Turning on stores maxLum and moves the slider there, so the saved value matches the
            // slider position. Turning off stores "0".
            binding.swOpenLum.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mIsEnabled = isChecked;
                if (isChecked) {
                    int max = Integer.parseInt(maxLum);
                    binding.seekLv.setProgress(max);
                    // Switching on stores maxLum, matching the slider position.
                    mEditVal = maxLum;
                    binding.tvLum.setText(maxLum);
                } else {
                    mEditVal = "0";
                    binding.tvLum.setText(getResString(R.string.disable, "disable"));
                }
                setIsEnable();
            });

            String finalValue2 = value;
            String finalTitle2 = title;
            // Entry dialog bounded by this item's own minLum–maxLum, in mode 8. The entered value
            // becomes both the label and the slider position.
            binding.tvLum.setOnClickListener(v -> {
                String val = !TextUtils.isEmpty(mEditVal) ? mEditVal : finalValue2;
                DaliLumAndTempRangeDialog dialog = new DaliLumAndTempRangeDialog(getContext(), finalTitle2,
                        Integer.parseInt(minLum), Integer.parseInt(maxLum), val, "0", true, false,
                        8);
                dialog.setOnRangeListener(new DaliLumAndTempRangeDialog.OnRangeListener() {
                    @Override
                    public void onValue(String value) {
                        mEditVal = value;
                        binding.tvLum.setText(value);
                        int progress = Integer.parseInt(value);
                        binding.seekLv.setProgress(progress);
                    }

                    @Override
                    public void onText(String checkVal, String editVal) {

                    }
                });
                dialog.showPopupWindow();
            });
            if (!TextUtils.isEmpty(maxLum) && !TextUtils.isEmpty(minLum)) {
                binding.seekLv.getConfigBuilder()
                        .min(Float.parseFloat(minLum))
                        .max(Float.parseFloat(maxLum))
                        .build();
            }

            if (!TextUtils.isEmpty(value)) {
                int progress = Integer.parseInt(value);
                // Clamps the initial value into minLum–maxLum on both sides while leaving 0
                // untouched. Any clamped value is recorded as pending, so with bounds 1–100 an
                // initial 150 becomes a pending "100".
                if (progress != 0 && progress < Integer.parseInt(minLum)) {
                    progress = Integer.parseInt(minLum);
                    mEditVal = minLum;
                } else if (progress > Integer.parseInt(maxLum)) {
                    progress = Integer.parseInt(maxLum);
                    mEditVal = maxLum;
                }

                binding.seekLv.setProgress(progress);
            }

            binding.seekLv.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress,
                                              float progressFloat, boolean fromUser) {
                    if (!mIsEnabled) {
                        return;
                    }

                    // The top of the range stores the exact maxLum string. Other positions store
                    // the integer progress.
                    if (progressFloat == Float.parseFloat(maxLum)) {
                        mEditVal = maxLum;
                    } else {
                        mEditVal = String.valueOf(progress);
                    }
                    binding.tvLum.setText(String.valueOf(progress));
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress,
                                                  float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress,
                                                 float progressFloat, boolean fromUser) {

                }

                @Override
                public void onTouchDown() {

                }
            });
            setIsEnable();
        } else {
            binding.clTime.setVisibility(View.VISIBLE);
            // Here 16 is the disabled value. Switching on resets the step to 1 for type 1 and to 7
            // otherwise, and moves the slider to match.
            mIsEnabled = currentVal != 16;
            binding.swOpenTime.setChecked(mIsEnabled);
            binding.swOpenTime.setOnCheckedChangeListener((buttonView, isChecked) -> {
                mIsEnabled = isChecked;
                if (isChecked) {
                    if (mType == 1) {
                        mEditVal = "1";
                    } else {
                        mEditVal = "7";
                    }
                    binding.seekLvTime.setProgress(Float.parseFloat(mEditVal));
                } else {
                    mEditVal = "16";
                }
                setIsEnable();
            });

            if (mType == 1) {
                // Time scale runs 0–15 with one section per step. A value of 0, or one above 15
                // such as the disabled 16, has no table entry, so it shows "0 s" with the slider
                // at 0.
                binding.tvTimeMin.setText("<0.7s[0]");
                binding.tvTimeMax.setText("90.5s[15]");
                binding.seekLvTime.getConfigBuilder()
                        .min(0)
                        .max(15)
                        .sectionCount(15)
                        .build();
                int index = currentVal - 1;
                if (index < 0 || index >= 15) {
                    binding.tvLumTime.setText("0 s");
                    binding.seekLvTime.setProgress(0F);
                } else {
                    // A value of 3 gives index 2, so the label combines "1.4" with step 3.
                    binding.tvLumTime.setText(getContext().getString(R.string.result5, mFadeTimeArr[index],
                            Integer.parseInt(value)));
                    binding.seekLvTime.setProgress(Float.parseFloat(value));
                }
            } else {
                // Rate scale runs 1–15 with 14 sections. The end labels pair the first and last
                // table entries with steps 1 and 15, and values outside 1–15 fall back to "0" with
                // the slider at 1.
                binding.tvTimeMin.setText(getContext().getString(R.string.result4, mFadeRateArr[0], 1));
                binding.tvTimeMax.setText(getContext().getString(R.string.result4, mFadeRateArr[14], 15));
                binding.seekLvTime.getConfigBuilder()
                        .min(1)
                        .max(15)
                        .sectionCount(14)
                        .build();
                int index = Integer.parseInt(value) - 1;
                if (index < 0 || index >= 15) {
                    binding.tvLumTime.setText("0");
                    binding.seekLvTime.setProgress(1F);
                } else {
                    binding.tvLumTime.setText(getContext().getString(R.string.result4, mFadeRateArr[index],
                            Integer.parseInt(value)));
                    binding.seekLvTime.setProgress(Float.parseFloat(value));
                }
            }

            binding.seekLvTime.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress,
                                              float progressFloat, boolean fromUser) {
                    if (!mIsEnabled) {
                        return;
                    }

                    // Labels come from the same tables with index progress - 1. Out-of-range steps
                    // leave the label unchanged, but the pending value is still updated below.
                    if (mType != 1) {
                        int index = progress - 1;
                        if (index >= 0 && index < 15) {
                            binding.tvLumTime.setText(getContext().getString(R.string.result4,
                                    mFadeRateArr[index], progress));
                        }
                    } else {
                        if (progress == 0) {
                            binding.tvLumTime.setText("0 s");
                        } else {
                            int index = progress - 1;
                            if (index >= 0 && index < 15) {
                                binding.tvLumTime.setText(getContext().getString(R.string.result5,
                                        mFadeTimeArr[index], progress));
                            }
                        }
                    }
                    mEditVal = String.valueOf(progress);
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress,
                                                  float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress,
                                                 float progressFloat, boolean fromUser) {

                }

                @Override
                public void onTouchDown() {

                }
            });
            setIsEnable();
        }
    }

    /**
     * Applies the switch state to every group's controls, not just the visible one. When disabled,
     * it also overwrites the value labels with the disable text and shows the temperature field in
     * place of its status view.
     */
    private void setIsEnable() {
        binding.seekLvTime.setEnabled(mIsEnabled);
        binding.seekLv.setEnabled(mIsEnabled);
        binding.sbTempLv.setEnabled(mIsEnabled);
        binding.tvLum.setEnabled(mIsEnabled);
        binding.llTempEt.setEnabled(mIsEnabled);
        if (!mIsEnabled) {
            binding.tvLumTime.setText(getResString(R.string.disable, "disable"));
            binding.tvLum.setText(getResString(R.string.disable, "disable"));
            binding.etTemp.setText(getResString(R.string.disable, "disable"));
            binding.llTempEt.setVisibility(View.VISIBLE);
            binding.tvStatus.setVisibility(View.GONE);
        }

        // These arrays exist only after the type-2 or type-3 branch ran, so the loops are skipped
        // for other types.
        if (tvStateLumArray != null) {
            for (AppCompatTextView appCompatTextView : tvStateLumArray) {
                appCompatTextView.setEnabled(mIsEnabled);
            }
        }

        if (tvStateTempArray != null) {
            for (AppCompatTextView appCompatTextView : tvStateTempArray) {
                appCompatTextView.setEnabled(mIsEnabled);
            }
        }
    }


    /**
     * Selects the button at index and deselects the rest. An index outside the array, such as -1,
     * leaves none selected.
     */
    private void setTvState(AppCompatTextView[] tvStateArray, int index) {
        for (int i = 0; i < tvStateArray.length; i++) {
            tvStateArray[i].setSelected(i == index);
        }
    }

    /**
     * Receives save() from OK once item.editValue has been updated. It can be null, in which case
     * OK only closes the dialog.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void save();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    // Shows the level together with its percentage on the logarithmic dimming curve
    private void setLum(int lumEt) {
        double lum = Math.pow(10, (lumEt - 1) * 3 / 253.0 - 1);
        if (lumEt == 255) {
            binding.tvLum.setText(String.valueOf(lumEt));
        } else if (lumEt == 0) {
            binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                    Utils.getNoMoreThanTwoDigits(0.0), 0));
        } else {
            binding.tvLum.setText(getContext().getString(R.string.scene_lum2,
                    Utils.getNoMoreThanTwoDigits(lum), lumEt));
        }
    }

    /**
     * The label pairs 1000000 / value in integer division with the raw value, so 250 shows 4000.
     * Callers must pass a nonzero value, or the division throws ArithmeticException.
     */
    private void setTemp(int value) {
        int temp = 1000000 / value;
        binding.etTemp.setText(getContext().getString(R.string.temp3, temp, String.valueOf(value)));
    }

    /**
     * Looks up override text by key on the App singleton, and returns null when no instance is
     * available.
     */
    private String getViewTextOrNull(String key) {
        App app = App.Companion.getInstance();
        return app != null ? app.getViewTextOrNull(key) : null;
    }

    /**
     * Prefers the override text for the key, and falls back to the string resource when the lookup
     * yields null or an empty string.
     */
    private String getResString(int id, String key) {
        String res = getViewTextOrNull(key);
        return TextUtils.isEmpty(res) ? getContext().getString(id) : res;
    }
}
