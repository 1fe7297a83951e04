/*
 * Binds each PowerFunctionItemBean to one list row, showing its localized name and description and
 * then one of four value views: a numeric or text field, a slider paired with a field, a status
 * label, or a read-only value. convert picks the branch from showProgress, IsCanEdited and
 * ParameterStatuses. It colours a field's underline red when the value falls outside
 * MinValue..MaxValue or the text exceeds ParameterSize bytes, and writes typed values back into
 * the bean's editValue. Typed values are also cached by Name in etValueMap, so a later bind
 * restores them. Callers set the show type, CLO and PWM flags, bottom boundary and the three
 * listeners; these take effect on the next bind.
 */
package com.dallatro.easysetnew.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.LogUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.data.PowerFunctionStatusBean;
import com.dallatro.easysetnew.ui.dialog.DescribeTipDialog;
import com.dallatro.easysetnew.utils.PointLengthFilter;
import com.dallatro.easysetnew.utils.filter.AlphanumericInputFilter;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

/**
 * Every row uses the single layout list_item_function_info. Per-row state lives in the bean and in
 * etValueMap; the fields below apply to every row on its next bind.
 */
public class FunctionInfoAdapter extends BaseQuickAdapter<PowerFunctionItemBean, BaseViewHolder> {

    /**
     * Only values 1, 2 and 5 change behaviour: all three strip a "]"-ended prefix from names, 5
     * adds its own tags, and edits notify onEditListener for 5, or for 1 and 2 when the name
     * contains "电流等级". The default 0 does none of this.
     */
    private int mShowType = 0;
    private OnEditListener onEditListener;
    /**
     * Only read for rows whose Name contains "补偿" and that have a status list, where it shows the
     * selected status and name as titles.
     */
    private boolean mIsCLO;
    private OnEditClickListener onEditClickListener;
    /**
     * Read once when the adapter is built. Value 1 keeps Name and Describe; any other value
     * prefers En_Name and En_Describe when the Others_ field is empty.
     */
    public int languageType = App.Companion.getLanguageType();
    /**
     * When false and the app is not locked, both fields are disabled and dimmed to 0.6 alpha; the
     * slider is disabled whenever this is false.
     */
    public boolean isCanEdit = true;
    /**
     * Screen y in the same global coordinates that getGlobalVisibleRect returns, so both compare
     * directly.
     */
    private int mBottomViewY;
    private OnEditValueListener onEditValueListener;
    public boolean mIsLock = false;

    /**
     * When true, every editable row without statuses shows its value in tvContentPwm instead of
     * the edit field.
     */
    public boolean isPwm;
    /**
     * Keyed by Name, so two items with the same Name share one cached value.
     */
    private final HashMap<String, String> etValueMap = new HashMap<>();
    /**
     * Holds the text from before the edit, recorded only for fields whose scale has no decimals,
     * so a typed "." can be undone.
     */
    private String mBeforeTextChangedTx;
    /**
     * True from the slider's touch-down until action-up. While true, slider changes are copied
     * into et_content1 and that field's watcher does not push values back into the slider, so the
     * two don't drive each other in a loop.
     */
    private boolean mIsTouchLumSeek;

    /**
     * Runs on every bind of a recycled row, so each branch resets the visibility, enabled state,
     * typeface and colour that a previous item may have left. Order matters: watchers and
     * listeners are installed before the final setText calls.
     */
    @Override
    protected void convert(BaseViewHolder helper, PowerFunctionItemBean itemBean) {
        // Compared with the raw ValueType literal. isText picks the text filter, a byte-length
        // check in place of the range check, and the characters unit.
        boolean isText = "字符串".equals(itemBean.ValueType);
        int parameterSize = itemBean.ParameterSize;

        AppCompatTextView tv_name = helper.getView(R.id.tv_name);
        AppCompatTextView tv_name1 = helper.getView(R.id.tv_name1);
        ConstraintLayout clContentPro = helper.getView(R.id.cl_content_pro);
        ConstraintLayout clContent = helper.getView(R.id.cl_content);

        // Slider rows use the cl_content_pro layout and et_content1; every other row uses
        // cl_content and et_content.
        if(itemBean.showProgress) {
            clContentPro.setVisibility(View.VISIBLE);
            clContent.setVisibility(View.GONE);

            AppCompatTextView tvMin = helper.getView(R.id.tv_min);
            AppCompatTextView tvMax = helper.getView(R.id.tv_max);

            // The raw MinValue and MaxValue strings are shown as the slider's end labels, without
            // clamping or formatting.
            tvMin.setText(itemBean.MinValue);
            tvMax.setText(itemBean.MaxValue);
        } else {
            clContentPro.setVisibility(View.GONE);
            clContent.setVisibility(View.VISIBLE);
        }


        // Tapping either name label opens the same description tip; this handler and the tv_name
        // one below are identical, so a change to one must be copied to the other.
        tv_name1.setOnClickListener(v -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            // 122 px margin: if the label's bottom plus 122 reaches mBottomViewY, the tip opens
            // above it. For example, bottom 900 with mBottomViewY 1000 gives 1022 >= 1000, so it
            // opens on TOP. Until setBottomViewY is called mBottomViewY is 0, so tips always open
            // above.
            boolean bottomShow = (rect.bottom + 122) >= mBottomViewY;

            // Others_Describe wins when present. Otherwise Describe is used, replaced by
            // En_Describe when languageType is not 1 and En_Describe is non-empty. Example:
            // languageType 2, Others_Describe empty, En_Describe "Dim level" gives "Dim level".
            String des = TextUtils.isEmpty(itemBean.Others_Describe) ? itemBean.Describe : itemBean.Others_Describe;

            if (languageType != 1 && TextUtils.isEmpty(itemBean.Others_Describe)) {
                String enDes = itemBean.En_Describe;
                if (!TextUtils.isEmpty(enDes)) {
                    des = enDes;
                }
            }

            // An item with no description text opens no popup.
            if (!TextUtils.isEmpty(des)) {
                DescribeTipDialog tipDialog = new DescribeTipDialog(getContext(), des, bottomShow);
                // The gravity matches the bottomShow flag passed to the dialog, so the tip opens
                // above when the label is near the boundary and below otherwise.
                if (bottomShow) {
                    tipDialog.setPopupGravity(Gravity.TOP);
                } else {
                    tipDialog.setPopupGravity(Gravity.BOTTOM);
                }
                tipDialog.showPopupWindow(v);
            }
        });

        tv_name.setOnClickListener(v -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            boolean bottomShow = (rect.bottom + 122) >= mBottomViewY;

            String des = TextUtils.isEmpty(itemBean.Others_Describe) ? itemBean.Describe : itemBean.Others_Describe;

            if (languageType != 1 && TextUtils.isEmpty(itemBean.Others_Describe)) {
                String enDes = itemBean.En_Describe;
                if (!TextUtils.isEmpty(enDes)) {
                    des = enDes;
                }
            }

            if (!TextUtils.isEmpty(des)) {
                DescribeTipDialog tipDialog = new DescribeTipDialog(getContext(), des, bottomShow);
                if (bottomShow) {
                    tipDialog.setPopupGravity(Gravity.TOP);
                } else {
                    tipDialog.setPopupGravity(Gravity.BOTTOM);
                }
                tipDialog.showPopupWindow(v);
            }
        });

        AppCompatTextView tv_des = helper.getView(R.id.tv_des);

        // Same fallback order as the description: Others_Name, then En_Name for non-1 language
        // types, then Name.
        String name = TextUtils.isEmpty(itemBean.Others_Name) ? itemBean.Name : itemBean.Others_Name;

        if (languageType != 1 && TextUtils.isEmpty(itemBean.Others_Name)) {
            String enName = itemBean.En_Name;
            if (!TextUtils.isEmpty(enName)) {
                name = enName;
            }
        }

        // Keeps only the text after the first "]". Example: "[A]Foo" splits into "[A" and "Foo",
        // giving "Foo". A name with no "]", or nothing after it, stays unchanged.
        if (mShowType==1||mShowType==5||mShowType==2) {
            String[] split = name.split("]");
            if (split.length > 1) {
                name = split[1];
            }
        }

        // Tags are chosen by substring match on the raw Name, not the localized one, and the first
        // match wins, so reordering these checks can change the tag a name gets.
        if (mShowType == 5) {
            if (itemBean.Name.contains("无人守候亮度")) {
                name = "[AL]" + name;
            } else if (itemBean.Name.contains("无人守候色温")) {
                name = "[AC]" + name;
            } else if (itemBean.Name.contains("渐入感应时间")) {
                name = "[F1]" + name;
            } else if (itemBean.Name.contains("感应亮度")) {
                name = "[PL]" + name;
            } else if (itemBean.Name.contains("感应色温")) {
                name = "[PC]" + name;
            } else if (itemBean.Name.contains("感应守候时间")) {
                name = "[T2]" + name;
            } else if (itemBean.Name.contains("渐出感应时间")) {
                name = "[F2]" + name;
            } else if (itemBean.Name.contains("无人守候时间")) {
                name = "[T3]" + name;
            } else if (itemBean.Name.contains("渐出到关闭时间")) {
                name = "[F3]" + name;
            }
        }

        tv_name.setText(name);
        tv_name1.setText(name);
        // The row's description uses Others_Describe or Describe only, with none of the
        // En_Describe fallback that the tip popup applies.
        String des = TextUtils.isEmpty(itemBean.Others_Describe) ? itemBean.Describe : itemBean.Others_Describe;
        if (!TextUtils.isEmpty(des)) {
            tv_des.setText(des);
        } else {
            tv_des.setText("");
        }

        // Restores a cached typed value only for plain edit rows (editable, no status list, no
        // slider), because only the plain-field watcher writes to etValueMap.
        if (itemBean.IsCanEdited && (itemBean.ParameterStatuses == null || itemBean.ParameterStatuses.isEmpty())
                && etValueMap.containsKey(itemBean.Name) && !itemBean.showProgress) {
            itemBean.editValue = etValueMap.get(itemBean.Name);
            LogUtils.e("---convert----111-", itemBean.editValue, itemBean.CurrentValue);
        }

        // Bold marks a pending change: editValue is set and differs from CurrentValue.
        if (!TextUtils.isEmpty(itemBean.editValue) && !itemBean.editValue.equals(itemBean.CurrentValue)) {
            tv_name.setTypeface(null, Typeface.BOLD);
            tv_des.setTypeface(null, Typeface.BOLD);
        } else {
            tv_name.setTypeface(null, Typeface.NORMAL);
            tv_des.setTypeface(null, Typeface.NORMAL);
        }

        AppCompatTextView tvSelect = helper.getView(R.id.tv_select);
        AppCompatTextView tvUnit = helper.getView(R.id.tv_unit);
        AppCompatTextView tvUnit1 = helper.getView(R.id.tv_unit1);
        AppCompatEditText et_content = helper.getView(R.id.et_content);
        AppCompatEditText et_content1 = helper.getView(R.id.et_content1);

        AppCompatTextView tvContentPwm = helper.getView(R.id.tv_content_pwm);
        tvContentPwm.setVisibility(View.GONE);

        // Under the app-wide lock the fields cannot take focus; a tap is forwarded to
        // onEditClickListener.onClick only while the lock is still set when the tap arrives.
        if (App.Companion.getMIsLock()) {
            et_content.setFocusable(false);
            et_content.setFocusableInTouchMode(false);
            et_content.setOnClickListener(v -> {
                LogUtils.e("已锁定", App.Companion.getMIsLock());
                if (App.Companion.getMIsLock()) {
                    if (onEditClickListener != null) {
                        onEditClickListener.onClick();
                    }
                }
            });

            et_content1.setFocusable(false);
            et_content1.setFocusableInTouchMode(false);
            et_content1.setOnClickListener(v -> {
                LogUtils.e("已锁定", App.Companion.getMIsLock());
                if (App.Companion.getMIsLock()) {
                    if (onEditClickListener != null) {
                        onEditClickListener.onClick();
                    }
                }
            });
        } else {
            // Focusable, enabled and alpha are set back explicitly because a recycled row may
            // carry the disabled state from an earlier bind.
            if (isCanEdit) {
                et_content.setFocusable(true);
                et_content.setFocusableInTouchMode(true);
                tvSelect.setEnabled(true);
                et_content.setEnabled(true);
                et_content.setAlpha(1f);

                et_content1.setFocusable(true);
                et_content1.setFocusableInTouchMode(true);
                et_content1.setEnabled(true);
                et_content1.setAlpha(1f);
            } else {
                // tvSelect stays tappable only for names containing one of these three literals;
                // every other control is disabled.
                tvSelect.setEnabled(itemBean.Name.contains("启用状态") || itemBean.Name.contains("功能状态") || itemBean.Name.contains("应急模式"));
                et_content.setEnabled(false);
                et_content.setAlpha(0.6f);
                et_content1.setEnabled(false);
                et_content1.setAlpha(0.6f);
            }
        }

        // Both bounds are parsed for every row, including text rows, so MinValue and MaxValue must
        // hold numeric strings or parseFloat throws NumberFormatException.
        float minValue = Float.parseFloat(itemBean.MinValue);
        float maxValue = Float.parseFloat(itemBean.MaxValue);
        // Number of decimal places allowed, taken from Scale; see getPointLen.
        int point = getPointLen(String.valueOf(itemBean.Scale));

        // Only et_content gets an input type and filter here; et_content1 keeps whatever its
        // layout declares.
        if (isText) {
            et_content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            et_content.setFilters(new InputFilter[]{new AlphanumericInputFilter()});
        } else {
            // numeric input, decimal places limited by the scale
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            et_content.setFilters(new InputFilter[]{new PointLengthFilter(point)});
        }

        AppCompatTextView tvValue = helper.getView(R.id.tv_value);
        String unit = itemBean.Unit;

        // With an empty unit the unit labels keep their old text, but tvUnit is hidden at the end
        // of convert.
        if (!TextUtils.isEmpty(unit)) {
            tvUnit.setText(unit);
            tvUnit1.setText(unit);
        }

        LinearLayout llMinMax = helper.getView(R.id.ll_min_max);
        // Range, title and background are reset to defaults on every bind; only the later branches
        // turn them on again.
        llMinMax.setVisibility(View.GONE);
        AppCompatTextView tvMinMax = helper.getView(R.id.tv_min_max);

        AppCompatTextView tvSelectTitle = helper.getView(R.id.tv_select_title);
        tvSelectTitle.setVisibility(View.GONE);
        AppCompatTextView tvSelectTitle1 = helper.getView(R.id.tv_select_title1);
        tvSelectTitle1.setVisibility(View.GONE);
        clContent.setBackgroundResource(R.drawable.shape_round_corner_white_8);
        BubbleSeekBar bubbleSeekLv = helper.getView(R.id.seek_lv);
        bubbleSeekLv.setEnabled(isCanEdit);
        // A pending editValue takes priority over the device's CurrentValue for everything shown
        // below.
        String value = TextUtils.isEmpty(itemBean.editValue) ? itemBean.CurrentValue : itemBean.editValue;

        if (itemBean.showProgress) {
            AppCompatTextView tvLeft = helper.getView(R.id.tv_left);
            AppCompatTextView tvRight = helper.getView(R.id.tv_right);

            // Clamps the start position. Example: Min 0, Max 100, value 120 gives v = 100, so the
            // left label shows 100 and the right label 0.
            float v = Float.parseFloat(value);
            if (v > maxValue) {
                v = maxValue;
            } else if (v < minValue) {
                v = minValue;
            }

            // The two channel labels split maxValue: at v = 30 with Max 100, the left shows 30 and
            // the right 70.
            tvLeft.setText(getResString(R.string.cw_road, "cw_road", Math.round(v)));
            tvRight.setText(getResString(R.string.ww_road, "ww_road", Math.round(maxValue - v)));

            bubbleSeekLv.setVisibility(View.VISIBLE);

            // Range and start progress are rebuilt on every bind, so a recycled slider takes this
            // item's bounds.
            bubbleSeekLv.getConfigBuilder().min(minValue).max(maxValue).progress(v).build();
            bubbleSeekLv.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onTouchDown() {
                    mIsTouchLumSeek = true;
                }

                // Fires for user and programmatic changes alike. Each change reports the integer
                // progress to onEditValueListener and updates both labels, but only writes into
                // et_content1 while a touch is in progress.
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    LogUtils.e("---onProgressChanged---", progress, mIsTouchLumSeek);
                    if (onEditValueListener != null) {
                        onEditValueListener.onTextChange(String.valueOf(progress));
                    }
                    tvLeft.setText(getResString(R.string.cw_road, "cw_road", progress));
                    tvRight.setText(getResString(R.string.ww_road, "ww_road", Math.round(maxValue - progress)));

                    if (mIsTouchLumSeek) {
                        et_content1.setText(String.valueOf(progress));
                    }
                }

                // Clears the touch flag first, so later typing in et_content1 may move the slider
                // again, then puts the cursor at the end of the copied value.
                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                    mIsTouchLumSeek = false;
                    LogUtils.e("---getProgressOnActionUp---", progress);

                    if (et_content1.getText() != null) {
                        et_content1.setSelection(et_content1.getText().length());
                    }
                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    LogUtils.e("---getProgressOnFinally---", progress, mIsTouchLumSeek);
                }
            });
        } else {
            bubbleSeekLv.setVisibility(View.GONE);
        }

        if (itemBean.showProgress) {
            // Validates et_content1 for slider rows. It never stores a non-empty editValue; the
            // value reaches callers through the slider's onEditValueListener.
            TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field clears editValue and marks the field red.
                    if (!itemBean.showProgress || et_content1.getText() == null || et_content1.getText().toString().isEmpty()) {
                        itemBean.editValue = "";
                        et_content1.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    LogUtils.e("---itemBean.showProgress---111", et_content1.getText().toString());
                    float v = Float.parseFloat(et_content1.getText().toString());

                    // An out-of-range number moves the slider to the nearer bound (typing 150 with
                    // Max 100 sets 100), but the field keeps the typed text and turns red.
                    if (v > maxValue) {
                        if (itemBean.showProgress && !mIsTouchLumSeek) {
                            bubbleSeekLv.setProgress(maxValue);
                        }
                        et_content1.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else if (v < minValue) {
                        if (itemBean.showProgress && !mIsTouchLumSeek) {
                            bubbleSeekLv.setProgress(minValue);
                        }
                        et_content1.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        LogUtils.e("---itemBean.showProgress---", itemBean.showProgress, itemBean.editValue);
                        if (itemBean.showProgress && !mIsTouchLumSeek) {
                            bubbleSeekLv.setProgress(v);
                        }
                        et_content1.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            };

            // The watcher is attached only while the field has focus, so the setText calls made
            // during a bind do not run it when the field is unfocused.
            et_content1.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    et_content1.addTextChangedListener(textWatcher);
                    if (et_content1.getText() != null) {
                        et_content1.setSelection(et_content1.getText().length());
                    }
                } else {
                    et_content1.removeTextChangedListener(textWatcher);
                }
            });

            // Moves focus to the next view below; returning true consumes the action, so the IME's
            // default action does not run.
            et_content1.setOnEditorActionListener((v, actionId, event) -> {
                View nextView = v.focusSearch(View.FOCUS_DOWN);
                if (nextView!= null) {
                    nextView.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            });
        } else {
            int finalPoint = point;
            // Validates and caches et_content for non-slider rows, writing each accepted text into
            // editValue and etValueMap.
            TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (finalPoint == 0) {
                        mBeforeTextChangedTx = s.toString();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_content.getText() == null || et_content.getText().toString().isEmpty()) {
                        itemBean.editValue = "";
                        et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    String editValue = et_content.getText().toString();
                    // A leading ASCII or full-width minus on a field whose minimum is not negative
                    // replaces the text with MinValue. That setText runs this watcher again, with
                    // MinValue, then this call stops.
                    if (editValue.startsWith("-") || editValue.startsWith("－")) {
                        if (minValue >= 0) {
                            et_content.setText(itemBean.MinValue);
                            return;
                        }
                    }

                    // A lone "-" is accepted as an unfinished negative number: it is neither
                    // checked nor cached.
                    if ("-".equals(editValue)) {
                        return;
                    }

                    // Integer fields reject a decimal point by restoring the earlier text; example
                    // "12" typed to "12." returns to "12". That setText runs this watcher again
                    // with "12".
                    if (finalPoint == 0 && editValue.contains(".")) {
                        et_content.setText(mBeforeTextChangedTx);
                        return;
                    }

                    // A leading "-.", "+" or "." becomes "0" with the cursor after it. The setText
                    // runs this watcher once for "0", and this call then carries on with "0" as
                    // well.
                    if (editValue.startsWith("-.") || editValue.startsWith("+") || editValue.startsWith(".")) {
                        et_content.setText("0");
                        et_content.setSelection(1);
                        editValue = "0";
                    }

                    if (isText) {
                        // Length is counted in UTF-8 bytes, so multi-byte characters count more
                        // than once. With ParameterSize 4, "abé" is 4 bytes and passes, while
                        // "abéé" is 6 bytes and turns red.
                        if (editValue.getBytes(StandardCharsets.UTF_8).length > parameterSize) {
                            et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        } else {
                            et_content.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                        }
                    } else {
                        // Out-of-range numbers are still stored in editValue and the cache; only
                        // the red underline marks them.
                        float v = Float.parseFloat(editValue);
                        if (v > maxValue) {
                            et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        } else if (v < minValue) {
                            et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        } else {
                            et_content.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                        }
                    }

                    LogUtils.e("---convert----editValue-", editValue);

                    // Both branches store the value; they differ only in whether the name and
                    // description are bold.
                    if (editValue.equals(itemBean.CurrentValue)) {
                        itemBean.editValue = editValue;
                        tv_name.setTypeface(null, Typeface.NORMAL);
                        tv_des.setTypeface(null, Typeface.NORMAL);
                    } else {
                        tv_name.setTypeface(null, Typeface.BOLD);
                        tv_des.setTypeface(null, Typeface.BOLD);
                        itemBean.editValue = editValue;
                    }

                    // Lets a later bind of this item restore the typed value (see the etValueMap
                    // lookup near the top of convert) after the row view is recycled.
                    etValueMap.put(itemBean.Name, editValue);

                    // Sends an empty string as a plain change signal: every edit in show type 5,
                    // and in types 1 and 2 only for names containing "电流等级".
                    if (onEditListener != null) {
                        if ((mShowType==2&&itemBean.Name.contains( "电流等级")) || (mShowType==1&&itemBean.Name.contains( "电流等级")) || mShowType == 5) {
                            onEditListener.onTextChange("");
                        }
                    }

                }
            };

            // Same focus-gated watcher as the slider field, so the setText calls during a bind do
            // not run it while the field is unfocused.
            et_content.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    et_content.addTextChangedListener(textWatcher);
                    if (et_content.getText() != null) {
                        et_content.setSelection(et_content.getText().length());
                    }
                } else {
                    et_content.removeTextChangedListener(textWatcher);
                }
            });

            et_content.setOnEditorActionListener((v, actionId, event) -> {
                View nextView = v.focusSearch(View.FOCUS_DOWN);
                if (nextView!= null) {
                    nextView.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            });
        }

        // Editable rows show either an input (no status list) or a status label. Read-only rows
        // fall to the else branch and show tvValue.
        if (itemBean.IsCanEdited) {
            tvValue.setVisibility(View.GONE);
            tvUnit1.setVisibility(View.GONE);
            if (itemBean.ParameterStatuses == null || itemBean.ParameterStatuses.isEmpty()) {
                tvUnit.setVisibility(View.VISIBLE);
                tvSelect.setVisibility(View.GONE);
                // In PWM mode, or for names containing "服务器IP", the value is shown as text in
                // tvContentPwm. Only the server-IP rows get a tap handler, which passes the bean,
                // its adapter position, the displayed name and the bound value.
                if (isPwm || itemBean.Name.contains("服务器IP")) {
                    et_content.setVisibility(View.GONE);
                    tvContentPwm.setVisibility(View.VISIBLE);
                    if (itemBean.Name.contains("服务器IP")) {
                        // Copied because name is reassigned above, and a lambda can only capture
                        // an effectively final local.
                        String currentName = name;
                        tvContentPwm.setOnClickListener(v -> {
                            if (onEditClickListener != null) {
                                onEditClickListener.clickIp(itemBean, getItemPosition(itemBean), currentName, value);
                            }
                        });
                    }
                } else {
                    et_content.setVisibility(View.VISIBLE);
                    tvContentPwm.setVisibility(View.GONE);
                }

                // Text rows show the characters unit and a range of 0 to ParameterSize, measured
                // in bytes like the watcher's check.
                if (isText) {
                    if (value.getBytes(StandardCharsets.UTF_8).length > parameterSize) {
                        et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        et_content.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                    }
                    unit = getContext().getString(R.string.characters);
                    if (!TextUtils.isEmpty(unit)) {
                        tvUnit.setText(unit);
                        tvUnit1.setText(unit);
                    }
                    llMinMax.setVisibility(View.VISIBLE);
                    tvMinMax.setText(getResString(R.string.range, "range", "0", String.valueOf(parameterSize)));
                } else {
                    // Numeric rows colour both fields from the bound value; the range line appears
                    // only when min and max differ.
                    float v = Float.parseFloat(value);
                    if (v > maxValue) {
                        et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        et_content1.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else if (v < minValue) {
                        et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                        et_content1.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        et_content.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                        et_content1.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                    }

                    if (maxValue != minValue) {
                        llMinMax.setVisibility(View.VISIBLE);
                        tvMinMax.setText(getResString(R.string.range, "range", itemBean.MinValue, itemBean.MaxValue));
                    }
                }

                // Sets all three views last, after the watchers and colours are in place; the
                // value is the editValue or CurrentValue chosen earlier.
                et_content.setText(value);
                et_content1.setText(value);
                tvContentPwm.setText(value);
            } else {
                // Shows the name of the first status whose StatusValue, turned into a string,
                // equals value exactly; if none matches, tvSelect's text is not set during this
                // bind.
                tvSelect.setVisibility(View.VISIBLE);
                tvUnit.setVisibility(View.GONE);
                et_content.setVisibility(View.GONE);

                for (int i = 0; i < itemBean.ParameterStatuses.size(); i++) {
                    PowerFunctionStatusBean bean = itemBean.ParameterStatuses.get(i);

                    String parameterStatuses = String.valueOf(bean.StatusValue);

                    if (!TextUtils.isEmpty(value) && value.equals(parameterStatuses)) {
                        String describe = TextUtils.isEmpty(bean.Others_StatusName) ? bean.StatusName : bean.Others_StatusName;
                        tvSelect.setText(describe);
                        // CLO mode adds titles for names containing "补偿": the selected status name
                        // and the row's display name.
                        if (mIsCLO && itemBean.Name.contains("补偿")) {
                            tvSelectTitle.setVisibility(View.VISIBLE);
                            tvSelectTitle1.setVisibility(View.VISIBLE);
                            tvSelectTitle.setText(describe);
                            tvSelectTitle1.setText(name);
                        }
                        break;
                    }
                }
            }
        } else {
            // Read-only rows show CurrentValue, but a status name replaces it when value (which
            // prefers editValue) matches a status.
            tvSelect.setVisibility(View.GONE);
            et_content.setVisibility(View.GONE);
            if (TextUtils.isEmpty(unit)) {
                tvUnit1.setVisibility(View.GONE);
            } else {
                tvUnit1.setVisibility(View.VISIBLE);
            }

            tvValue.setVisibility(View.VISIBLE);
            tvValue.setText(itemBean.CurrentValue);

            if (itemBean.ParameterStatuses != null && !itemBean.ParameterStatuses.isEmpty()) {
                for (int i = 0; i < itemBean.ParameterStatuses.size(); i++) {
                    PowerFunctionStatusBean bean = itemBean.ParameterStatuses.get(i);

                    String parameterStatuses = String.valueOf(bean.StatusValue);

                    if (!TextUtils.isEmpty(value) && value.equals(parameterStatuses)) {
                        String describe = TextUtils.isEmpty(bean.Others_StatusName) ? bean.StatusName : bean.Others_StatusName;
                        tvValue.setText(describe);
                        break;
                    }
                }
            }
        }

        // Done last so that neither editable branch can leave tvUnit visible with an empty unit.
        if (TextUtils.isEmpty(unit)) {
            tvUnit.setVisibility(View.GONE);
        }
    }

    public void setIsCLO(boolean isCLO) {
        mIsCLO = isCLO;
    }

    public boolean getIsCLO() {
        return mIsCLO;
    }

    /**
     * Like every setter here, this only stores the value; rows change on their next bind, since
     * none of these setters calls notifyDataSetChanged.
     */
    public void setShowType(int mCurrentShowType) {
        mShowType = mCurrentShowType;
    }

    public FunctionInfoAdapter() {
        super(R.layout.list_item_function_info);
    }

    /**
     * Sets the y boundary for the tip placement; while it is 0, every tip opens above its label.
     */
    public void setBottomViewY(int bottomViewY) {
        mBottomViewY = bottomViewY;
    }

    /**
     * Currently only called with an empty string, as a change signal for certain show types.
     */
    public interface OnEditListener {
        void onTextChange(String value);
    }

    public void setOnEditListener(OnEditListener listener) {
        onEditListener = listener;
    }

    /**
     * onClick is called for taps on a field while the app is locked; clickIp is called for taps on
     * a server-IP row.
     */
    public interface OnEditClickListener {
        void onClick();

        void clickIp(PowerFunctionItemBean data,int position, String name, String value);
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        onEditClickListener = listener;
    }

    /**
     * Receives the slider's integer progress as a string on every progress change.
     */
    public interface OnEditValueListener {
        void onTextChange(String value);
    }

    public void setOnEditValueListener(OnEditValueListener listener) {
        onEditValueListener = listener;
    }

    /**
     * Counts the digits after the first "." unless they are exactly "0". Examples: "0.01" gives 2,
     * "1.0" gives 0, "5" gives 0, and an empty string gives 0.
     */
    private int getPointLen(String scale) {
        if (!TextUtils.isEmpty(scale)) {
            String[] s = scale.split("\\.");
            if (s.length > 1 && !s[1].equals("0")) {
                return s[1].length();
            }
        }
        return 0;
    }

    /**
     * Drops all typed values so later binds show editValue or CurrentValue again; visible rows
     * keep their text until they are rebound.
     */
    public void clearEtValueMap() {
        if (!etValueMap.isEmpty()) {
            etValueMap.clear();
        }
    }

    /**
     * Text that App returns for the resource name overrides the string resource when non-empty.
     * Either way it is formatted with Locale.CHINA, so a "%d" pattern with 30 gives "30".
     */
    private String getResString(int id, String name, Object... formatArgs) {
        App app = App.Companion.getInstance();
        String viewText = app != null ? app.getViewTextOrNull(name) : null;
        return String.format(Locale.CHINA, TextUtils.isEmpty(viewText) ? this.getContext().getString(id) : viewText, formatArgs);
    }

}
