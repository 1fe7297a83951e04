/*
 * Shows a centred popup where the user types either a min/max pair or a single whole number, shows
 * a live label beside each field, and passes the checked result to an OnRangeListener. A
 * constructor stores the bounds, the starting values and the mode. onViewCreated then fills the
 * fields, picks which views show, attaches text watchers and sets up the confirm handler. mType
 * picks the conversion. Type 1 and the single-value types other than 4 and 7 show raw levels as a
 * percentage through setLumRangeTx. Types 2, 3, 4 and 7 let the user type 1000000 divided by the
 * raw value and convert back on confirm.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogDaliLumAndTempRangeBinding;
import com.dallatro.easysetnew.utils.Utils;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

/**
 * Fields are set once by a constructor and read in onViewCreated; after that only mCurrentMin and
 * the two temperature bounds change.
 */
public class DaliLumAndTempRangeDialog extends BasePopupWindow {
    private final DialogDaliLumAndTempRangeBinding binding;
    private final int mType;
    /**
     * mIsRange picks the two-field layout over the single field; mIsTouchMin picks which of the
     * two fields gets the keyboard first.
     */
    private final boolean mIsRange, mIsTouchMin;
    private final int mMin;
    private final int mMax;
    /**
     * Starting values as raw strings; for types 2, 3, 4 and 7 the edit field shows their
     * reciprocal instead.
     */
    private final String mCurrentMax;
    private String mCurrentMin;
    private final String mTitle;
    /**
     * Picks the curve in setLumRangeTx: 0, the default when the first constructor is used, is
     * logarithmic and any other value is linear.
     */
    private int curveType;
    /**
     * Bounds on the typed value for the reciprocal-scale types, set in onViewCreated from mMax and
     * mMin the other way round.
     */
    private int mMinTemp, mMaxTemp;

    private OnRangeListener onRangeListener;

    /**
     * Leaves curveType at 0, so levels are shown on the logarithmic curve.
     */
    public DaliLumAndTempRangeDialog(Activity context, String title, int min, int max, String currentMin, String currentMax, boolean isTouchMin, boolean isRange, int type) {
        super(context);
        mType = type;
        mIsRange = isRange;
        mIsTouchMin = isTouchMin;
        mMax = max;
        mMin = min;
        mCurrentMin = currentMin;
        mCurrentMax = currentMax;
        mTitle = title;
        // The binding is created once per dialog, and its root becomes the popup content.
        binding = DialogDaliLumAndTempRangeBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Same as the other constructor, but also sets curveType from cutType.
     */
    public DaliLumAndTempRangeDialog(Activity context, String title, int min, int max, String currentMin, String currentMax, boolean isTouchMin, boolean isRange, int type, int cutType) {
        super(context);
        curveType = cutType;
        mType = type;
        mIsRange = isRange;
        mIsTouchMin = isTouchMin;
        mMax = max;
        mMin = min;
        mCurrentMin = currentMin;
        mCurrentMax = currentMax;
        mTitle = title;
        binding = DialogDaliLumAndTempRangeBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        // Width is 88% of the screen, e.g. 1080 px gives 950 after the int cast.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.88));
        setPopupGravity(Gravity.CENTER);
        setKeyboardAdaptive(true);
        // Taps outside leave the popup open; Cancel and a successful confirm call dismiss.
        setOutSideDismiss(false);

        // Fields are filled before the text watchers below are attached, so these setText calls do
        // not trigger them and the labels are set directly.
        if (mIsRange) {
            if (mType == 1) {
                binding.etMin.setHint(getResString(R.string.min_lum, "min_lum"));
                binding.etMax.setHint(getResString(R.string.max_lum, "max_lum"));
                if (!TextUtils.isEmpty(mCurrentMin)) {
                    binding.etMin.setText(mCurrentMin);
                    binding.etMin.setSelection(mCurrentMin.length());
                }
                if (!TextUtils.isEmpty(mCurrentMax)) {
                    binding.etMax.setText(mCurrentMax);
                    binding.etMax.setSelection(mCurrentMax.length());
                }
            } else if (mType == 2) {
                // setTempTx puts 1000000 / value in the edit field and the raw value in the label,
                // e.g. "250" gives 4000 in etMin and 250 in tvMin.
                setTempTx(mCurrentMin, false, false);
                setTempTx(mCurrentMax, true, false);
            } else if (mType == 3) {
                setTempTx(mCurrentMin, false, false);
                setTempTx(mCurrentMax, true, false);
            }
            setAutoShowKeyboard(mIsTouchMin ? binding.etMin : binding.etMax, true);
        } else {
            // Types 4 and 7 use the reciprocal scale, and the other types show the raw level. A
            // non-empty starting value must be an integer string here or parseInt throws.
            if (!TextUtils.isEmpty(mCurrentMin) && mType != 4 && mType != 7) {
                // Only raises the value to mMin; a value above mMax is shown unchanged and is
                // caught on confirm.
                if (Integer.parseInt(mCurrentMin) < mMin) {
                    mCurrentMin = mMin + "";
                }
                binding.etValue.setText(mCurrentMin);
                binding.etValue.setSelection(mCurrentMin.length());
                setLumRangeTx(mCurrentMin, false);
            } else if (!TextUtils.isEmpty(mCurrentMin)) {
                setTempTx(mCurrentMin, false, false);
            }
            setAutoShowKeyboard(binding.etValue, true);
        }

        // INVISIBLE keeps the range views' space in the layout, while GONE removes the
        // single-value views entirely.
        int val = mIsRange ? View.VISIBLE : View.INVISIBLE;
        binding.etMin.setVisibility(val);
        binding.etMax.setVisibility(val);
        binding.vLine3.setVisibility(val);
        binding.tvMax.setVisibility(val);
        binding.tvMin.setVisibility(val);
        binding.etValue.setVisibility(mIsRange ? View.GONE : View.VISIBLE);
        binding.tvValue.setVisibility(mIsRange ? View.GONE : View.VISIBLE);
        binding.tvCancel.setOnClickListener(v -> {
            if (KeyboardUtils.isSoftInputVisible(getContext())) {
                KeyboardUtils.toggleSoftInput();
            }
            dismiss();
        });
        binding.tvTitle.setText(mTitle);

        // Values are looked up by name plus the current index. Only minRangeLum is used below, as
        // the lower bound for type 1, and a missing key leaves that bound at 0.
        String minRangeLum = App.Companion.getDaliMap().get("minRangeLum" + App.Companion.getDaliIndex());
        String maxLum = App.Companion.getDaliMap().get("maxLum" + App.Companion.getDaliIndex());
        String minTemp = App.Companion.getDaliMap().get("minTemp" + App.Companion.getDaliIndex());
        String maxTemp = App.Companion.getDaliMap().get("maxTemp" + App.Companion.getDaliIndex());
        int mMinLum = 0;
        if (minRangeLum != null) {
            mMinLum = Integer.parseInt(minRangeLum);
        }

        // Sets the tip text and, for type 1, the percentage labels for the prefilled values.
        if (mType == 1) {
            if (!TextUtils.isEmpty(mCurrentMin)) {
                setLumRangeTx(mCurrentMin, false);
            }
            if (!TextUtils.isEmpty(mCurrentMax)) {
                setLumRangeTx(mCurrentMax, true);
            }
            binding.tvContent.setText(getResString(R.string.range_tip, "range_tip", mMinLum, mMax));
        } else if (mType == 5 || mType == 6) {
            binding.tvContent.setText(getResString(R.string.range_tip, "range_tip", mMin, mMax));
        } else if (mType == 8) {
            binding.tvValue.setVisibility(View.GONE);
            binding.tvValueUnit.setVisibility(View.GONE);
            binding.tvContent.setText(getResString(R.string.range_tip, "range_tip", mMin, mMax));
        } else {
            if (mIsRange) {
                binding.tvMinUnit.setVisibility(View.VISIBLE);
                binding.tvMaxUnit.setVisibility(View.VISIBLE);
            } else {
                binding.tvValueUnit.setVisibility(View.VISIBLE);
            }
            // Raw bounds swap on the reciprocal scale: mMin 153 and mMax 370 give mMinTemp 2702
            // and mMaxTemp 6535 by integer division. For these types mMin and mMax must be
            // nonzero, or the division throws.
            mMinTemp = 1000000 / mMax;
            mMaxTemp = 1000000 / mMin;
            binding.tvContent.setText(getResString(R.string.range_tip, "range_tip", 1000000 / mMax, 1000000 / mMin));
        }

        LogUtils.e(App.Companion.getMinTemp(), App.Companion.getMaxTemp(), mMinTemp, mMaxTemp);
        // Updates the min label as the user types; types other than 1, 2 and 3 leave it unchanged.
        binding.etMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is ignored, so the label keeps its last value. The field must hold
                // digits only; "0" has no reciprocal, so the label keeps its last value too.
                if (s != null) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        // E.g. typing 4000 shows 250 in tvMin.
                        if (mType == 2 || mType == 3) {
                            if (Integer.parseInt(str) != 0) {
                                String value = 1000000 / Integer.parseInt(str) + "";
                                binding.tvMin.setText(value);
                            }
                        } else if (mType == 1) {
                            setLumRangeTx(str, false);
                        }
                    }
                }
            }
        });
        // Mirrors the etMin watcher for the max field and its label.
        binding.etMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        if (mType == 2 || mType == 3) {
                            if (Integer.parseInt(str) != 0) {
                                String value = 1000000 / Integer.parseInt(str) + "";
                                binding.tvMax.setText(value);
                            }
                        } else if (mType == 1) {
                            setLumRangeTx(str, true);
                        }
                    }
                }
            }

        });
        // Single-value watcher: types 4 and 7 show the reciprocal, and every other type shows the
        // percentage from setLumRangeTx.
        binding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        if (mType == 4 || mType == 7) {
                            if (Integer.parseInt(str) != 0) {
                                String value = 1000000 / Integer.parseInt(str) + "";
                                binding.tvValue.setText(value);
                            }
                        } else {
                            setLumRangeTx(str, false);
                        }
                    }
                }
            }
        });
        // Copied to an effectively final local so the click lambda can read it.
        int finalMMinLum = mMinLum;
        // Checks the typed text and closes the popup only when every check passes; otherwise a
        // toast explains and the popup stays open.
        binding.tvOk.setOnClickListener(v -> {
            if (mIsRange) {
                if (binding.etMin.getText() == null) return;
                if (binding.etMax.getText() == null) return;

                String min = binding.etMin.getText().toString();
                String max = binding.etMax.getText().toString();
                // An empty field makes the button do nothing, with no toast.
                if (TextUtils.isEmpty(min) || TextUtils.isEmpty(max)) return;
                int mMinVal = Integer.parseInt(min);
                int mMaxVal = Integer.parseInt(max);

                // Type 1 checks raw levels in this order: equal, reversed, wholly outside, partly
                // outside. Bounds run from finalMMinLum to mMax, and mMin is not used here. With
                // bounds 1 to 254, 10 and 200 pass, while 300 and 400 fail the third test.
                if (mType == 1) {
                    if (mMinVal == mMaxVal) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip4, "min_val_tip4"));
                    } else if (mMinVal > mMaxVal) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip3, "min_val_tip3"));
                    } else if (mMinVal > mMax || mMaxVal < finalMMinLum) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip2, "min_val_tip2"));
                    } else if (mMinVal < finalMMinLum || mMaxVal > mMax) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip2, "min_val_tip2"));
                    } else {
                        // The listener gets the typed strings unchanged and is called after
                        // dismiss.
                        KeyboardUtils.toggleSoftInput();
                        dismiss();
                        if (onRangeListener != null) {
                            onRangeListener.onText(min, max);
                        }
                    }
                } else {
                    // Converts the entered values back to raw units. The smaller entered value
                    // becomes the larger raw value, so nMin >= nMax. For example, 2700 and 6500
                    // give 370 and 153.
                    // A 0 is rejected by the checks below before nMin or nMax is used.
                    int nMin = mMinVal == 0 ? 0 : 1000000 / mMinVal;
                    int nMax = mMaxVal == 0 ? 0 : 1000000 / mMaxVal;
                    int minInterval = getMinInterval();

                    if (mMinVal > mMaxVal) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip5, "min_val_tip5"));
                    } else if (mMinVal == mMaxVal) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip6, "min_val_tip6"));
                    } else if (mMinVal < mMinTemp || mMaxVal > mMaxTemp) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip2, "min_val_tip2"));
                    } else if (nMin - nMax < minInterval) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip7, "min_val_tip7", minInterval));
                    } else {
                        // The keyboard is toggled only when it is visible, so a hidden keyboard is
                        // not opened by the toggle.
                        if (KeyboardUtils.isSoftInputVisible(getContext())) {
                            KeyboardUtils.toggleSoftInput();
                        }
                        dismiss();
                        if (onRangeListener != null) {
                            // Sends the converted raw values with the larger one first, e.g. "333"
                            // and "200".
                            onRangeListener.onText(nMin + "", nMax + "");
                        }
                    }
                }
            } else {
                if (binding.etValue.getText() == null) return;
                String str = binding.etValue.getText().toString();
                if (TextUtils.isEmpty(str)) return;
                int strVal = Integer.parseInt(str);

                // Bounds apply to the typed scale and the result is converted back, e.g. 4000
                // sends "250". A 0 is below any positive mMinTemp, so it never reaches the
                // division.
                if (mType == 4 || mType == 7) {
                    if (strVal < mMinTemp || strVal > mMaxTemp) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip2, "min_val_tip2"));
                    } else {
                        if (KeyboardUtils.isSoftInputVisible(getContext())) {
                            KeyboardUtils.toggleSoftInput();
                        }
                        dismiss();
                        if (onRangeListener != null) {
                            onRangeListener.onValue(1000000 / strVal + "");
                        }
                    }
                } else if (mType == 6 || mType == 8) {
                    if (strVal < mMin || strVal > mMax) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip2, "min_val_tip2"));
                    } else {
                        if (KeyboardUtils.isSoftInputVisible(getContext())) {
                            KeyboardUtils.toggleSoftInput();
                        }
                        dismiss();
                        if (onRangeListener != null) {
                            onRangeListener.onValue(str);
                        }
                    }
                } else {
                    if (strVal < mMin || strVal > mMax) {
                        ToastUtils.showShort(getResString(R.string.min_val_tip2, "min_val_tip2"));
                    } else {
                        if (KeyboardUtils.isSoftInputVisible(getContext())) {
                            KeyboardUtils.toggleSoftInput();
                        }
                        dismiss();
                        if (onRangeListener != null) {
                            onRangeListener.onValue(str);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Scales in from the centre when shown.
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.CENTER)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // Same scale animation, played on dismiss.
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.CENTER)
                        .to(Direction.IDLE))
                .toDismiss();
    }

    /**
     * Turns a raw level n into a percentage label. On curve 0 the value is 10^((n-1)*3/253 - 1),
     * so 1 gives 0.1 and 254 gives 100. The other curve is 0.1 + 99.9*(n-1)/253, which also runs
     * from 0.1 to 100. On the log curve, level 3 takes a fixed value instead of the formula.
     */
    private void setLumRangeTx(String currentMin, boolean isMax) {
        double v;
        int realValue = Integer.parseInt(currentMin);
        if (curveType == 0) {
            if (realValue == 3) {
                v = 1.008181818181818;
            } else {
                v = Math.pow(10, (realValue - 1) * 3.0 / 253.0 - 1);
            }
        } else {
            v = 0.1 + (99.9 * (realValue - 1) / 253.0);
        }
        // Level 0 means 0% on both curves, overriding the formula result.
        if (realValue == 0) {
            v = 0;
        }
        // Anything over 100% shows "-", e.g. 255 gives about 102.8 on the log curve and 100.5 on
        // the linear one.
        String str = v > 100 ? "-" : Utils.getNoMoreThanTwoDigits(v);
        LogUtils.e("v", str, v);
        // In range mode the label written is tvMin or tvMax; otherwise it is tvValue.
        if (mIsRange) {
            if (isMax) {
                binding.tvMax.setText(getContext().getString(R.string.percent, str));
            } else {
                binding.tvMin.setText(getContext().getString(R.string.percent, str));
            }
        } else {
            binding.tvValue.setText(getContext().getString(R.string.percent, str));
        }
    }

    /**
     * Writes the reciprocal (1000000 / val) to the edit field and val itself to the label, so val
     * must parse to a nonzero integer. With isEt true the edit field is left alone; every call
     * here passes false.
     */
    private void setTempTx(String val, boolean isMax, boolean isEt) {
        String nKValue;
        int value = 1000000 / Integer.parseInt(val);
        nKValue = value + "";
        if (mIsRange) {
            if (isMax) {
                if (!isEt) {
                    binding.etMax.setText(nKValue);
                    binding.etMax.setSelection(nKValue.length());
                }
                binding.tvMax.setText(val);
            } else {
                if (!isEt) {
                    binding.etMin.setText(nKValue);
                    binding.etMin.setSelection(nKValue.length());
                }
                binding.tvMin.setText(val);
            }
        } else {
            if (!isEt && !TextUtils.isEmpty(nKValue)) {
                binding.etValue.setText(nKValue);
                binding.etValue.setSelection(nKValue.length());
            }
            binding.tvValue.setText(val);
        }
    }

    /**
     * Set before the user confirms; with none set, a successful confirm only closes the popup.
     */
    public void setOnRangeListener(OnRangeListener onRangeListener) {
        this.onRangeListener = onRangeListener;
    }

    /**
     * onText gets range results and onValue gets single-value results; the confirm handler decides
     * whether they are raw typed text or converted values.
     */
    public interface OnRangeListener {
        void onText(String min, String max);

        void onValue(String value);
    }

    /**
     * Minimum gap, in raw units, between the two converted range values, chosen by the width of
     * the raw bounds. For example, mMin 153 and mMax 370 give a width of 217, which is over 200,
     * so the result is 10. A width of 40 or less gives 1.
     */
    private int getMinInterval() {
        int interval = mMax - mMin;
        float minInterval = 1f;
        if (interval > 900) {
            minInterval = 23f;
        } else if (interval > 800) {
            minInterval = 20f;
        } else if (interval > 600) {
            minInterval = 16f;
        } else if (interval > 400) {
            minInterval = 13f;
        } else if (interval > 200) {
            minInterval = 10f;
        } else if (interval > 100) {
            minInterval = 8f;
        } else if (interval > 80) {
            minInterval = 6f;
        } else if (interval > 60) {
            minInterval = 4f;
        } else if (interval > 40) {
            minInterval = 2f;
        }
        LogUtils.e("getMinInterval", mMin, mMax, minInterval);
        return (int) minInterval;
    }

    /**
     * Returns null when no App instance exists, so the callers fall back to resources.
     */
    private String getViewTextOrNull(String key) {
        App instance = App.Companion.getInstance();
        return instance != null ? instance.getViewTextOrNull(key) : null;
    }

    /**
     * Uses the override text when it is non-empty, otherwise the string resource.
     */
    private String getResString(int resId, String key) {
        String text = getViewTextOrNull(key);
        return TextUtils.isEmpty(text) ? getContext().getString(resId) : text;
    }

    /**
     * Same fallback, then formats with args; Locale.CHINA fixes how numbers are formatted whatever
     * the device locale is.
     */
    private String getResString(int resId, String key, Object... args) {
        String text = getViewTextOrNull(key);
        if (TextUtils.isEmpty(text)) text = getContext().getString(resId);
        return String.format(Locale.CHINA, text, args);
    }
}
