/*
 * Binds each parameter row under a product header and shows its name and description. The row then
 * holds one of three things, chosen by the item's flags: a picker label, a numeric edit field with
 * a range hint, or a read-only value. Typed values are checked live against MinValue and MaxValue
 * and stored on the item as editValue. They are also mirrored in etValueMap by parameter Name, so
 * a recycled row shows them again. Show type, bottom boundary, flags and listeners are read on
 * each bind, so changes apply to rows bound afterwards; clearEtValueMap drops the mirrored edits.
 */
package com.dallatro.easysetnew.ui;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.HashMap;
import java.util.Locale;

public class NfcProductChildProvider extends BaseNodeProvider {

    /**
     * When set, status rows whose Name contains the listed keyword also show the chosen status and
     * the row name in the two title views.
     */
    private boolean mIsCLO;
    /**
     * Types 1, 2 and 5 strip a bracket prefix from the name, type 5 then adds its own tag, and
     * these types also decide when onEditListener is called.
     */
    private int mShowType = 0;

    @Override
    public int getItemViewType() {
        // Type 1 pairs with the header provider's type 0 so the node adapter sends item nodes
        // here.
        return 1;
    }

    public int languageType;
    /**
     * Read on each bind while the app is unlocked. False disables the field and dims it to 60%,
     * and it keeps the picker enabled only for the listed status names.
     */
    public boolean isCanEdit = true;
    /**
     * For editable rows without statuses, true shows the value as plain text in tv_content instead
     * of the edit field.
     */
    public boolean isPwm;
    public boolean mIsLock = false;
    /**
     * Text before the latest change, captured only for integer fields so that a typed decimal
     * point can be undone.
     */
    private String mBeforeTextChangedTx;

    public interface OnEditListener {
        void onTextChange(String name);
    }


    public interface OnEditClickListener {
        void onClick();
    }

    private FunctionInfoAdapter.OnEditListener onEditListener;
    private FunctionInfoAdapter.OnEditClickListener onEditClickListener;

    //存放输入框最后的值
    private final HashMap<String, String> etValueMap = new HashMap();


    @Override
    public int getLayoutId() {
        return R.layout.list_item_nfc_product;
    }

    public void setIsCLO(boolean isCLO) {
        this.mIsCLO = isCLO;
    }

    public boolean getIsCLO() {
        return mIsCLO;
    }


    public void setShowType(int showType) {
        this.mShowType = showType;
    }

    /**
     * Screen y of the lower edge the description popup should stay above; it is compared with the
     * global bottom of the tapped name.
     */
    private int mBottomViewY;

    public void setBottomViewY(int bottomViewY) {
        this.mBottomViewY = bottomViewY;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void convert(@NonNull BaseViewHolder baseViewHolder, BaseNode data) {

        BaseNodeAdapter adapter = getAdapter();

        if (null != adapter) {
            if (data instanceof PowerFunctionItemBean) {
                PowerFunctionItemBean itemBean = ((PowerFunctionItemBean) data);
                AppCompatTextView tv_name = baseViewHolder.getView(R.id.tv_name);


                // The tap shows the description in a popup, preferring Others_Describe over
                // Describe; nothing opens when both are empty.
                tv_name.setOnClickListener(v -> {

                    String text = "";
                    boolean isTop = false;

                    Rect parent_rect = new Rect();
                    v.getGlobalVisibleRect(parent_rect);

                    // 122 px of room is needed below the name. For example, a bottom of 1800 with
                    // mBottomViewY 1900 gives 1922 ≥ 1900, so the popup opens above.
                    if ((parent_rect.bottom + 122) >= mBottomViewY) {
                        isTop = true;
                    }

                    if (TextUtils.isEmpty(itemBean.Others_Describe)) {
                        text = itemBean.Describe;

                    } else {
                        text = itemBean.Others_Describe;
                    }
                    if (!TextUtils.isEmpty(text)) {
                        DescribeTipDialog des = new DescribeTipDialog(getContext(), text, isTop);
                        if (isTop) {
                            des.setPopupGravity(Gravity.TOP);
                        } else {
                            des.setPopupGravity(Gravity.BOTTOM);
                        }
                        des.showPopupWindow(v);
                    }
                });


                AppCompatTextView tv_des = baseViewHolder.getView(R.id.tv_des);


                String name = "";
                // Others_Name overrides Name for display, but the tagging below still reads the
                // original Name.
                if (TextUtils.isEmpty(itemBean.Others_Name)) {
                    name = itemBean.Name;

                } else {
                    name = itemBean.Others_Name;
                }

                //去掉名称中[]前缀内容
                if (mShowType == 1 ||
                        mShowType == 5 ||
                        mShowType == 2) {
                    // Takes the second ']'-separated segment: "[X]Speed" splits into "[X" and
                    // "Speed", leaving "Speed". A name without ']' stays whole.
                    String[] split = name.split("]");
                    if (split.length > 1) {
                        name = split[1];
                    }
                }

                /**
                 * 按原始参数名添加前缀标识
                 */
                if (mShowType == 5) {
                    // Tags are chosen from the original Name, not the displayed one, and the first
                    // matching check wins, so the order of these checks matters.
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

                String des = "";

                if (TextUtils.isEmpty(itemBean.Others_Describe)) {
                    des = itemBean.Describe;
                } else {
                    des = itemBean.Others_Describe;
                }

                if (!TextUtils.isEmpty(des)) {
                    tv_des.setText(des);
                } else {
                    tv_des.setText("");
                }

                // Bold marks a pending change, meaning editValue is non-empty and differs from
                // CurrentValue.
                if (!TextUtils.isEmpty(itemBean.editValue) && !itemBean.editValue.equals(itemBean.CurrentValue)) {
                    tv_name.setTypeface(null, Typeface.BOLD);

                    tv_des.setTypeface(null, Typeface.BOLD);
                } else {
                    tv_name.setTypeface(null, Typeface.NORMAL);

                    tv_des.setTypeface(null, Typeface.NORMAL);
                }

                AppCompatTextView tv_select = baseViewHolder.getView(R.id.tv_select);

                AppCompatTextView tv_unit = baseViewHolder.getView(R.id.tv_unit);
                AppCompatTextView tv_unit1 = baseViewHolder.getView(R.id.tv_unit1);
                AppCompatEditText et_content = baseViewHolder.getView(R.id.et_content);
                AppCompatTextView tv_content = baseViewHolder.getView(R.id.tv_content_pwm);
                // tv_content is hidden on every bind and shown again only for PWM rows below,
                // because views are recycled.
                tv_content.setVisibility(View.GONE);

                // The lock is read from the app-wide flag, not this provider's mIsLock. A locked
                // field cannot take focus, and tapping it calls onEditClickListener instead.
                if (App.Companion.getMIsLock()) {//已锁定
                    et_content.setFocusable(false);
                    et_content.setFocusableInTouchMode(false);

                    et_content.setOnClickListener(v -> {
                        LogUtils.e("已锁定", App.Companion.getMIsLock());
                        if (App.Companion.getMIsLock() && onEditClickListener != null) {
                            onEditClickListener.onClick();
                        }
                    });
                } else {
                    if (isCanEdit) {
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);

                        tv_select.setEnabled(true);
                        et_content.setEnabled(true);
                        et_content.setAlpha(1f);

                    } else {
                        // While editing is off, only rows whose Name contains one of these
                        // keywords keep their picker usable.
                        boolean isEnable = itemBean.Name.contains("启用状态")
                                || itemBean.Name.contains("功能状态")
                                || itemBean.Name.contains("应急模式");
                        tv_select.setEnabled(isEnable);
                        et_content.setEnabled(false);
                        et_content.setAlpha(0.6f);
                    }
                }


                String unit = itemBean.Unit;

                // MinValue and MaxValue are held as strings and must parse as floats, or binding
                // throws NumberFormatException.
                float MinValue = Float.parseFloat(itemBean.MinValue);

                float MaxValue = Float.parseFloat(itemBean.MaxValue);

                // Decimal places come from Scale: "0.01" gives 2 and "0.1" gives 1. "1.0" or "1"
                // give 0, which makes the field integer-only.
                int pointLen = getPointLen(String.valueOf(itemBean.Scale));

                et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_content.setFilters(new InputFilter[]{new PointLengthFilter(pointLen)});

                AppCompatTextView tv_value = baseViewHolder.getView(R.id.tv_value);


                AppCompatTextView tv_min_max = baseViewHolder.getView(R.id.tv_min_max);
                LinearLayout ll_min_max = baseViewHolder.getView(R.id.ll_min_max);
                // The range row and the status titles start hidden on every bind so a recycled row
                // doesn't keep another item's state.
                ll_min_max.setVisibility(View.GONE);

                // An empty unit leaves the old text in place, but every branch below hides both
                // unit views in that case.
                if (!TextUtils.isEmpty(unit)) {
                    tv_unit.setText(unit);
                    tv_unit1.setText(unit);
                }

                ConstraintLayout cl_content = baseViewHolder.getView(R.id.cl_content);

                AppCompatTextView tv_select_title = baseViewHolder.getView(R.id.tv_select_title);
                tv_select_title.setVisibility(View.GONE);

                AppCompatTextView tv_select_title1 = baseViewHolder.getView(R.id.tv_select_title1);
                tv_select_title1.setVisibility(View.GONE);


                cl_content.setBackgroundResource(R.drawable.shape_round_corner_white_8);


                // A new watcher is built per bind so it captures this row's item, limits and
                // views.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The snapshot is taken only for integer fields, where it is the text to
                        // restore if a '.' is typed.
                        if (pointLen == 0) {
                            mBeforeTextChangedTx = charSequence.toString();
                        }
                    }

                    @SuppressLint("DefaultLocale")
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Clearing the field drops the pending value, so the next bind and the
                        // write use CurrentValue again.
                        if (et_content.getText() == null || et_content.getText().toString().length() <= 0) {
                            itemBean.editValue = "";
                            etValueMap.remove(itemBean.Name);
                            return;
                        }
                        String input = et_content.getText().toString();
                        // Both the ASCII and the full-width minus count as a sign. When negatives
                        // are below the range, the text is replaced by MinValue, which runs this
                        // watcher again with that value.
                        if (input.startsWith("-") || input.startsWith("－")) {
                            if (MinValue >= 0) {
                                et_content.setText(itemBean.MinValue);
                                return;
                            }
                        }

                        // A lone '-' is let through so the user can go on typing a negative
                        // number.
                        if ("-".equals(input)) {
                            return;
                        }


                        // An integer field rejects '.' by restoring the previous text, which runs
                        // the watcher again.
                        if (pointLen == 0 && input.contains(".")) {
                            et_content.setText(mBeforeTextChangedTx);
                            return;
                        }


                        // A leading '+', '.' or '-.' resets the field to "0" with the cursor after
                        // it; a bare "+" or "." would not parse.
                        if (input.startsWith("-.") || input.startsWith("+") || input.startsWith(".")) {
                            et_content.setText("0");
                            et_content.setSelection(1);
                            input = "0";
                        }

                        float v1 = Float.parseFloat(input);


                        // Out-of-range values are only flagged with a red stroke, not clamped.
                        // With MinValue 0 and MaxValue 100, "120" turns red yet is still stored
                        // below.
                        if (v1 > MaxValue) {
                            et_content.setBackgroundResource(R.drawable.shape_round_stroke_red_5);
                        } else if (v1 < MinValue) {
                            et_content.setBackgroundResource(R.drawable.shape_round_stroke_red_5);
                        } else {
                            et_content.setBackgroundResource(R.drawable.shape_round_stroke_gary_5);
                        }

                        // editValue takes the input in both branches and only the weight changes,
                        // so typing CurrentValue back returns the row to normal text.
                        if (input.equals(itemBean.CurrentValue)) {
                            itemBean.editValue = input;
                            tv_name.setTypeface(null, Typeface.NORMAL);
                            tv_des.setTypeface(null, Typeface.NORMAL);
                        } else {
                            tv_name.setTypeface(null, Typeface.BOLD);
                            tv_des.setTypeface(null, Typeface.BOLD);

                            itemBean.editValue = input;
                        }

                        // The value is mirrored by Name so a rebind restores it; items that share
                        // a Name share one entry.
                        etValueMap.put(itemBean.Name, input);

                        if (onEditListener != null) {
                            // The host is notified with an empty string only for the listed
                            // current-level items in types 1 and 2, and for every edit in type 5.
                            if ((mShowType == 2 && itemBean.Name.contains("电流等级")) ||
                                    (mShowType == 1 && itemBean.Name.contains("电流等级"))
                                    || mShowType == 5) {
                                onEditListener.onTextChange("");
                            }

                        }

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                };


                // The watcher is attached only while the field has focus, so the setText calls
                // made during binding neither run it nor write editValue.
                et_content.setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        et_content.addTextChangedListener(watcher);
                        if (et_content.getText() != null) {
                            et_content.setSelection(et_content.getText().length());
                        }
                    } else {
                        et_content.removeTextChangedListener(watcher);
                    }
                });


                // Next moves focus to the view below; returning true marks the action as handled.
                et_content.setOnEditorActionListener((v, actionId, event) -> {
                    View focus = v.focusSearch(View.FOCUS_DOWN);
                    if (null != focus) {
                        focus.requestFocus(View.FOCUS_DOWN);
                    }


                    return true;
                });


                // IsCanEdited picks an editable control or a read-only value. Among editable rows,
                // a status list gives a picker label; otherwise the row gets a numeric field.
                if (itemBean.IsCanEdited) {
                    tv_value.setVisibility(View.GONE);
                    tv_unit1.setVisibility(View.GONE);

                    if (itemBean.ParameterStatuses != null && itemBean.ParameterStatuses.size() > 0) {
                        tv_select.setVisibility(View.VISIBLE);
                        tv_unit.setVisibility(View.GONE);
                        et_content.setVisibility(View.GONE);

                        String StatusName;
                        String cValue;
                        // A pending editValue wins over CurrentValue when the label is chosen.
                        if (TextUtils.isEmpty(itemBean.editValue)) {
                            cValue = itemBean.CurrentValue;
                        } else {
                            cValue = itemBean.editValue;
                        }
                        for (int z = 0; z < itemBean.ParameterStatuses.size(); z++) {

                            String cStatusValue = String.valueOf(itemBean.ParameterStatuses.get(z).StatusValue);
                            // Matching compares strings, so StatusValue must print exactly as the
                            // value is stored: a StatusValue that prints as "1" doesn't match
                            // "1.0". The first match is used.
                            if (!TextUtils.isEmpty(cValue) && cValue.equals(cStatusValue)) {

                                if (TextUtils.isEmpty(itemBean.ParameterStatuses.get(z).Others_StatusName)) {
                                    StatusName = itemBean.ParameterStatuses.get(z).StatusName;
                                } else {
                                    StatusName = itemBean.ParameterStatuses.get(z).Others_StatusName;
                                }
                                tv_select.setText(StatusName);

                                if (mIsCLO && itemBean.Name.contains("补偿")) {
                                    tv_select_title.setVisibility(View.VISIBLE);
                                    tv_select_title1.setVisibility(View.VISIBLE);
                                    tv_select_title.setText(StatusName);
                                    tv_select_title1.setText(name);
                                }

                                break;
                            }


                        }

                    } else {
                        tv_unit.setVisibility(View.VISIBLE);
                        tv_select.setVisibility(View.GONE);
                        if (isPwm) {
                            et_content.setVisibility(View.GONE);

                            tv_content.setVisibility(View.VISIBLE);
                        } else {
                            et_content.setVisibility(View.VISIBLE);
                            tv_content.setVisibility(View.GONE);
                        }


                        // A value kept in etValueMap from an earlier bind overrides editValue, so
                        // typed text survives scrolling.
                        if (etValueMap.containsKey(itemBean.Name)) {
                            itemBean.editValue = etValueMap.get(itemBean.Name);
                        }
                        String cValue;
                        if (TextUtils.isEmpty(itemBean.editValue)) {
                            cValue = itemBean.CurrentValue;
                        } else {
                            cValue = itemBean.editValue;
                        }
                        // If CurrentValue is empty and there is no edit, this parse throws.
                        float v1 = Float.parseFloat(cValue);

                        if (v1 > MaxValue) {
                            et_content.setBackgroundResource(R.drawable.shape_round_stroke_red_5);
                        } else if (v1 < MinValue) {
                            et_content.setBackgroundResource(R.drawable.shape_round_stroke_red_5);
                        } else {
                            et_content.setBackgroundResource(R.drawable.shape_round_stroke_gary_5);
                        }
                        et_content.setText(cValue);

                        tv_content.setText(cValue);

                        // The range hint appears only when MinValue and MaxValue differ, and it is
                        // filled with both strings as stored, such as "0" and "100".
                        if (MaxValue != MinValue) {
                            ll_min_max.setVisibility(View.VISIBLE);
                            tv_min_max.setText(getResString(R.string.range, "range", itemBean.MinValue, itemBean.MaxValue));

                        }


                    }

                } else {
                    // Read-only rows show CurrentValue, replaced by the matching status name when
                    // statuses exist.
                    tv_select.setVisibility(View.GONE);
                    et_content.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(unit)) {
                        tv_unit1.setVisibility(View.GONE);
                    } else {
                        tv_unit1.setVisibility(View.VISIBLE);
                    }
                    tv_value.setVisibility(View.VISIBLE);

                    tv_value.setText(itemBean.CurrentValue);

                    if (itemBean.ParameterStatuses != null && itemBean.ParameterStatuses.size() > 0) {

                        String cValue;
                        if (TextUtils.isEmpty(itemBean.editValue)) {
                            cValue = itemBean.CurrentValue;
                        } else {
                            cValue = itemBean.editValue;
                        }
                        for (int z = 0; z < itemBean.ParameterStatuses.size(); z++) {

                            String cStatusValue = String.valueOf(itemBean.ParameterStatuses.get(z).StatusValue);
                            if (!TextUtils.isEmpty(cValue) && cValue.equals(cStatusValue)) {

                                String StatusName;
                                if (TextUtils.isEmpty(itemBean.ParameterStatuses.get(z).Others_StatusName)) {
                                    StatusName = itemBean.ParameterStatuses.get(z).StatusName;
                                } else {
                                    StatusName = itemBean.ParameterStatuses.get(z).Others_StatusName;
                                }
                                tv_value.setText(StatusName);

                                break;
                            }


                        }

                    }

                }

                // This final step hides tv_unit for an empty unit, whichever branch made it
                // visible.
                if (TextUtils.isEmpty(unit)) {
                    tv_unit.setVisibility(View.GONE);
                }


            }

        }

    }


    /**
     * The listener is read on each text change, so setting it later still affects edits that
     * follow.
     */
    public void setOnEditListener(FunctionInfoAdapter.OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }


    public void setOnEditClickListener(FunctionInfoAdapter.OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * Counts the digits after the first '.' in the Scale text; a lone "0" after the point counts
     * as none.
     */
    private int getPointLen(String scale) {
        int pointLen = 0;

        if (!TextUtils.isEmpty(scale)) {
            String[] split = scale.split("\\.");

            if (split.length > 1) {
                if (!split[1].equals("0")) {
                    pointLen = split[1].length();
                }
            }

        }

        return pointLen;
    }

    /**
     * Only the map is cleared; an editValue already set on an item stays until that item is edited
     * again.
     */
    public void clearEtValueMap() {
        if (etValueMap.size() > 0) {
            etValueMap.clear();
        }
    }

    /**
     * Uses the app's text for key when the app instance exists and returns a non-empty value, else
     * the string resource. The result is formatted with Locale.CHINA so the output does not depend
     * on the device locale.
     */
    @SuppressLint("DefaultLocale")
    private String getResString(int res, String key, Object... formatArgs) {
        App instance = App.Companion.getInstance();
        String vText = null;
        if (null != instance) {
            vText = instance.getViewTextOrNull(key);
        }

        String format = TextUtils.isEmpty(vText) ? getContext().getString(res) : vText;

        return String.format(Locale.CHINA, format, formatArgs);
    }
}
