/*
 * Shows a centered popup where the user types a current, checks it against the range of the second
 * parameter item, and reports an adjusted current back through OnElectricListener. The entry is
 * turned into a duty cycle by linear interpolation over the paired mElectricArray and
 * mDutyCycleArray tables. It then goes through a frequency step chosen by the app's manufacturer
 * type and is mapped back to a whole current by the reverse interpolation. The range limits and
 * the frequency index are read in onViewCreated, so the OK handler relies on that having run
 * first. Non-numeric or out-of-range input keeps the dialog open with a toast, while any other tap
 * on OK closes it.
 */
package com.dallatro.easysetnew.ui.pwm;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionBean;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.databinding.DialogPwmElectricBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

public class PwmElectricDialog extends BasePopupWindow {
    private  PowerFunctionBean powerFunctionBean;
    private DialogPwmElectricBinding binding;
    /**
     * Index taken from the frequency item; it stays 0 when that item is missing or blank, which
     * selects the 64 entry in both frequency maps.
     */
    private int  mFrequency  =0;
    private String mTitle;
    private float maxV;
    private float minV;
    private int mPeriod;
    private int mPulseWidth;
    /**
     * Read alongside mElectricArray by a shared index, so both lists need the same length, and the
     * lookups below assume both rise in value since they stop at the first larger entry.
     */
    private final List<Float>mDutyCycleArray; //占空比
    private final List<Float>mElectricArray; // 电流值

    public PwmElectricDialog(Activity context, PowerFunctionBean powerFunctionBean, List<Float> mDutyCycleArray,final List<Float>mElectricArray, int mPeriod, int mPulseWidth) {
        super(context);
        this.mPeriod =mPeriod;
        this.mPulseWidth =mPulseWidth;
        this.mDutyCycleArray =mDutyCycleArray;
        this.mElectricArray =mElectricArray;
        this.powerFunctionBean = powerFunctionBean;
        binding = DialogPwmElectricBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        // Width is 88% of the screen width, truncated to int; a 1080 px screen gives 950.
        setWidth((int) (ScreenUtils.getScreenWidth()*0.88));
        setPopupGravity(Gravity.CENTER);
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        // Only items 0 (frequency) and 1 (value) are read, so two items are required. Without
        // them minV and maxV stay 0, so only an input of 0 passes the range check.
        if (powerFunctionBean!=null&& powerFunctionBean.ParameterItems!=null &&  powerFunctionBean.ParameterItems.size()>1) {
            PowerFunctionItemBean frequencyBean = powerFunctionBean.ParameterItems.get(0);
            PowerFunctionItemBean valueBean = powerFunctionBean.ParameterItems.get(1);

            // MinValue and MaxValue are strings on the bean; they are parsed once here for the OK
            // check and shown unchanged in the range text.
            minV = Float.parseFloat(valueBean.MinValue);
            maxV = Float.parseFloat(valueBean.MaxValue);
            binding.tvContent.setText(Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.range, "range",valueBean.MinValue, valueBean.MaxValue));

            // Others_Name is preferred for the title, falling back to Name when it is empty.
            String title = TextUtils.isEmpty(valueBean.Others_Name) ? valueBean.Name : valueBean.Others_Name;
            binding.tvTitle.setText(title);
            // An edited value that is not yet saved wins over the stored CurrentValue, both for
            // the frequency and for the value shown in the field.
            String freaValue = TextUtils.isEmpty(frequencyBean.editValue) ? frequencyBean.CurrentValue : frequencyBean.editValue;
            String value = TextUtils.isEmpty(valueBean.editValue) ? valueBean.CurrentValue : valueBean.editValue;
            binding.etValue.setText(value);
            binding.tvValueUnit.setText(valueBean.Unit);
            if (!TextUtils.isEmpty(freaValue)){
                // Parsed as an integer because it serves as a key into the frequency maps and, for
                // type 2, in the power-of-four divisor.
                mFrequency = Integer.parseInt(freaValue);
            }
        }
        binding.tvOk.setOnClickListener(v -> {

            // Empty input, or no listener set, skips every check and falls through to dismiss().
            String inputNumStr = binding.etValue.getText() == null ? "" : binding.etValue.getText().toString();
            if (!TextUtils.isEmpty(inputNumStr) && onElectricListener != null){
                float inputNum;
                try {
                    inputNum = Float.parseFloat(inputNumStr);
                } catch (NumberFormatException e) {
                    // Non-numeric text shows the range tip and returns before dismiss(), so the
                    // dialog stays open for correction.
                    ToastUtils.showLong(Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.min_val_tip2, "min_val_tip2"));
                    return;
                }
                // Both limits are inclusive: with a range of 0 to 5, an input of 5 passes and 5.1
                // shows the tip.
                if (!(inputNum < minV || inputNum > maxV)) {
                    // From here value is a duty cycle, not a current.
                    float value = getDutyCycle(inputNum);
                    int type = App.Companion.getMManufacturerType();
                    if (type==2) {
                        // aa is 64 × 4^(mFrequency % 4), giving 64, 256, 1024 or 4096 for
                        // remainders 0 to 3.
                        double aa =  64*Math.pow(4,(mFrequency%4));
                        // Only keys 0 to 6 are mapped; any other index skips the listener call
                        // below, while the dialog still closes.
                        Map<Integer, Integer> frequencyMap = new HashMap<>();
                        frequencyMap.put(0, 64);
                        frequencyMap.put(1, 256);
                        frequencyMap.put(2, 1024);
                        frequencyMap.put(3, 4096);
                        frequencyMap.put(4, 64);
                        frequencyMap.put(5, 256);
                        frequencyMap.put(6, 1024);

// 判断是否存在某个key值
                        if (frequencyMap.containsKey(mFrequency)) {
                            // 获取指定key值对应的value值
                            Integer frequencyValue = frequencyMap.get(mFrequency);
                            if (frequencyValue==null){
                                frequencyValue = 1024;
                            }

                            // For every key 0 to 6 the mapped value equals aa (key 5 gives 256 and
                            // 256), so qq is value / 100 and electricCurrent comes back to value
                            // up to float rounding.
                            float a = value * frequencyValue / 100.0f* 1.0f;
                            double qq = a * 1.0/aa;
                            float electricCurrent = (float) (qq*100);

                            // The duty cycle is mapped back through the tables and rounded to a
                            // whole current before being sent as text.
                            int finalElectric = getElectricCurrent(electricCurrent);
                            LogUtils.e("ok----",mFrequency , value, aa ,frequencyValue, a,qq ,electricCurrent, finalElectric,  a );
                            onElectricListener.value(String.valueOf(finalElectric));
                        }

                    }else {
                        Map<Integer, Integer> frequencyMap = new HashMap<>();
                        frequencyMap.put(0, 64);
                        frequencyMap.put(1, 256);
                        frequencyMap.put(2, 1024);
                        frequencyMap.put(3, 4096);
                        frequencyMap.put(4, 64);
                        frequencyMap.put(5, 3300);
                        frequencyMap.put(6, 1024);

                        // Fallback for an unmapped mFrequency, so this branch always reaches the
                        // listener; key 5 also maps to 3300 here rather than 256.
                        int frequencyValue = 3300;

// 判断是否存在某个key值
                        if (frequencyMap.containsKey(mFrequency)) {
                            // 获取指定key值对应的value值
                           Integer  frequencyIntValue = frequencyMap.get(mFrequency);
                           if (frequencyIntValue!=null){
                               frequencyValue = frequencyIntValue;
                           }
                        }
                        // b is 16,000,000 divided by the mapped value, e.g. about 4848.5 for 3300;
                        // a multiplies and divides by both b and 100, so it equals value up to
                        // float rounding.
                        float b= 16*1000*1000f/frequencyValue;
                        float a = value *b / 100.0f*100/ b*1.0f;

                        int finalElectric = getElectricCurrent(a);
                        LogUtils.e("ok----",mFrequency , value,mPulseWidth, mPeriod, finalElectric);
                        onElectricListener.value(String.valueOf(finalElectric));

                    }



                } else {
                    // Out-of-range input shows the tip and returns before dismiss(), keeping the
                    // dialog open.
                    ToastUtils.showLong(Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.min_val_tip2, "min_val_tip2"));
                    return;
                }
            }

            dismiss();
        });
    }

    /**
     * Finds the first table current at or above the input and interpolates the duty cycle between
     * the previous point, or the origin for the first, and that point. With currents 10, 20 and
     * duty cycles 30, 60, an input of 15 gives 30 + 30 × 5 / 10 = 45. Zero returns 0 at once, and
     * an empty table gives 0.
     */
    private float getDutyCycle(float electricCurrent) {
        float minElectricCurrent = 0;
        float maxElectricCurrent = 0;
        float minDutyCycle = 0;
        float maxDutyCycle = mDutyCycleArray.isEmpty() ? 0 : mDutyCycleArray.get(mDutyCycleArray.size() - 1);
        if (electricCurrent==0) return 0;
        for (int i = 0; i < mElectricArray.size(); i++) {
            float current = mElectricArray.get(i);
            if (electricCurrent <= current) {
                maxElectricCurrent = current;
                if (i > 0) {
                    minElectricCurrent = mElectricArray.get(i - 1);
                } else {
                    minElectricCurrent = 0;
                }
                maxDutyCycle = mDutyCycleArray.get(i);
                if (i > 0) {
                    minDutyCycle = mDutyCycleArray.get(i - 1);
                } else {
                    minDutyCycle = 0;
                }
                break;
            }
        }
        // Above the last point (no matching range) the last duty cycle is kept.
        if (maxElectricCurrent == minElectricCurrent) return maxDutyCycle;
        // Reached only when the two bounding currents differ, so this division is never by zero.
        float c = minDutyCycle + (maxDutyCycle - minDutyCycle) * (electricCurrent - minElectricCurrent) / (maxElectricCurrent - minElectricCurrent);
        LogUtils.e("c",c,"electricCurrent",electricCurrent , minDutyCycle,maxDutyCycle,minElectricCurrent,maxElectricCurrent );
        return c;
    }
    /**
     * Reverse of getDutyCycle: finds the first table duty cycle at or above the input and
     * interpolates the current between the previous point, or the origin, and that point, rounded
     * to the nearest int. With the tables above, 45 gives 10 + 10 / 30 × 15 = 15. Zero returns 0.
     */
    private int getElectricCurrent(float dutyCycle) {
        float minElectricCurrent;
        float maxElectricCurrent;
        float minDutyCycle;
        float maxDutyCycle;
        if (dutyCycle==0) return 0;
        float c= 0;
        for (int i = 0; i < mDutyCycleArray.size(); i++) {
            maxDutyCycle = mDutyCycleArray.get(i);
            if (dutyCycle <= maxDutyCycle) {

                maxElectricCurrent = mElectricArray.get(i);
                if (i > 0) {
                    minElectricCurrent = mElectricArray.get(i - 1);
                } else {
                    minElectricCurrent = 0;
                }
                if (i > 0) {
                    minDutyCycle = mDutyCycleArray.get(i - 1);
                } else {
                    minDutyCycle = 0;
                }

                c = minElectricCurrent + (maxElectricCurrent- minElectricCurrent) / (maxDutyCycle - minDutyCycle) * (dutyCycle- minDutyCycle);
                // Two equal adjacent duty cycles make the slope divide by zero; when that produces
                // NaN the result is 0.
                if (Float.isNaN(c)){
                    return 0;
                }else {
                    LogUtils.e("c",c,Math.round(c),"dutyCycle",dutyCycle , minDutyCycle,maxDutyCycle,minElectricCurrent,maxElectricCurrent );

                    return Math.round(c);
                }
            }
        }
        // Reached only when the input lies above every table duty cycle or the table is empty; c
        // is still 0, so the result is 0.
        return Math.round(c);
    }

    public void setOnElectricListener(OnElectricListener onElectricListener) {
        this.onElectricListener = onElectricListener;
    }

    /**
     * Stays null until set, and without it OK only closes the dialog.
     */
    private OnElectricListener onElectricListener;

    public interface OnElectricListener {
        void value(String s);
    }
}
