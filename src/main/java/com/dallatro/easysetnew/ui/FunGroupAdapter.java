/*
 * Binds each PowerFunctionItemBean row of a parameter list to a name label, a unit, a range hint
 * and an editable value field, and checks edits as they are typed. convert picks the shown name
 * (alternate name over base name) and the shown value (pending edit over current value). It sets
 * the field's input type and filter from ValueType and Scale, and wires a TextWatcher that writes
 * the typed text back into the bean's editValue. The watcher is attached only while the field has
 * focus, so text set during binding does not run it. Tapping a name opens a DescribeTipDialog
 * above or below the label, depending on the value passed to setBottomViewY.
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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.LogUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.ui.dialog.DescribeTipDialog;
import com.dallatro.easysetnew.utils.PointLengthFilter;
import com.dallatro.easysetnew.utils.filter.AlphanumericInputFilter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Locale;

public class FunGroupAdapter extends BaseQuickAdapter<PowerFunctionItemBean, BaseViewHolder> {
    private OnEditClickListener onEditClickListener;
    /**
     * Screen y coordinate used as the limit when choosing popup placement; it stays 0 until
     * setBottomViewY is called.
     */
    private int mBottomViewY;
    public FunGroupAdapter() {
        super(R.layout.list_item_aoc);

    }
    /**
     * Text captured before each change in rows whose Scale allows no decimals, so a typed '.' can
     * be undone; this one field is shared by every row, so it holds whichever such field changed
     * last.
     */
    private String mBeforeTextChangedTx;
    @Override
    protected void convert(BaseViewHolder holder, PowerFunctionItemBean s) {
        LogUtils.e("--AocAdapter----", getItemPosition(s), getItemCount());
        // Position 0 gets rounded top corners and position itemCount - 2 gets rounded bottom
        // corners; every other row, the last one included, uses the plain item background. With 5
        // items, for example, position 3 is rounded at the bottom.
        if (getItemPosition(s) == 0) {
            holder.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_up_white_8);
        } else if (getItemPosition(s) == getItemCount() - 2) {
            holder.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_down_white_8);
        } else {
            holder.setBackgroundResource(R.id.cl_root, R.drawable.bg_item);
        }
        // True only when ValueType equals this exact literal; it switches the field to
        // alphanumeric input and makes the watcher skip numeric parsing and range tinting.
        boolean isString = "字符串".equals(s.ValueType);


        String name;
        if (TextUtils.isEmpty(s.Others_Name)) {
            name = s.Name;
        } else {
            name = s.Others_Name;
        }
        AppCompatTextView tv_name = holder.getView(R.id.tv_name);
        AppCompatTextView tv_unit = holder.getView(R.id.tv_unit);
        AppCompatEditText et_content = holder.getView(R.id.et_content);

        // A non-empty pending edit wins over CurrentValue; the watcher resets editValue to "" when
        // the field is cleared, so the next bind falls back to CurrentValue.
        String nameEditValue = s.editValue;
        if (TextUtils.isEmpty(nameEditValue)) {
            nameEditValue = s.CurrentValue;
        }
        tv_name.setText(name);
        et_content.setText(nameEditValue);
        // A bold name marks a row whose shown value differs from CurrentValue, e.g. CurrentValue
        // "10" with editValue "12".
        tv_name.setTypeface(null, TextUtils.equals(nameEditValue, s.CurrentValue) ? Typeface.NORMAL : Typeface.BOLD);
        et_content.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
        tv_name.setOnClickListener(view -> {
            Rect outRect = new Rect();
            view.getGlobalVisibleRect (outRect);
            int bottomY = outRect.bottom;
           // Compares the label's bottom edge in global coordinates, plus 122 pixels, with
           // mBottomViewY; bottom 900 with mBottomViewY 1000 gives 1022 >= 1000, so the tip opens
           // above the label.
           boolean isShowTop = bottomY + 122 >= mBottomViewY;
            String describe ;

            if (TextUtils.isEmpty(s.Others_Describe)) {
                describe = s.Describe;
            } else {
                describe = s.Others_Describe;
            }
            // No popup is shown when both describe texts are empty.
            if (TextUtils.isEmpty(describe)) {
                return;
            }
            DescribeTipDialog dialog = new DescribeTipDialog(getContext(), describe, isShowTop);
            if (isShowTop) {
                dialog.setPopupGravity(Gravity.TOP);
            } else {
                dialog.setPopupGravity(Gravity.BOTTOM);
            }
            dialog
                    .showPopupWindow(view);
        });
        // MinValue and MaxValue must parse as floats for every row, string rows included, or
        // binding throws NumberFormatException.
        float minValue = Float.parseFloat(s.MinValue);
        float maxValue = Float.parseFloat(s.MaxValue);
        int pointLen = getPointLen(String.valueOf(s.Scale));
        if (isString) {
            et_content.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            et_content.setFilters(new InputFilter[]{new AlphanumericInputFilter()});
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
            // Numeric rows accept signed decimals, with PointLengthFilter given the decimal count
            // derived from Scale.
            et_content.setFilters(new InputFilter[]{new PointLengthFilter(pointLen)});
        }

        String unit = s.Unit;
        AppCompatTextView tv_min_max = holder.getView(R.id.tv_min_max);
        if (!TextUtils.isEmpty(unit)) {
            tv_unit.setText(unit);
        } else {
            tv_unit.setText("");
        }
        tv_min_max.setText(getResString(R.string.range, "range", s.MinValue, s.MaxValue));

        TextWatcher contentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only rows that allow no decimals record the previous text, because only they
                // revert a typed '.'.
                if (pointLen == 0) {
                    mBeforeTextChangedTx = charSequence.toString();
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs only while the field has focus, and every setText below re-enters this
                // method with the replacement text.
                if (et_content.getText() != null && !et_content.getText().toString().isEmpty()) {
                    String tx = et_content.getText().toString();
                    // A leading ASCII or full-width minus is rejected when the range has no
                    // negatives: the text becomes MinValue, which the re-entered call validates.
                    // This runs before the string check, so string rows are affected too.
                    if ((tx.startsWith("-") || tx.startsWith("－")) && minValue >= 0) {
                        et_content.setText(s.MinValue);
                        return;
                    }
                    // A lone "-" is left as is while a negative number is being typed, since
                    // parsing it would fail.
                    if ("-".equals(tx)) {
                        return;
                    }

                    // In zero-decimal rows any '.' restores the text saved in beforeTextChanged,
                    // e.g. "12" followed by "12." goes back to "12".
                    if (pointLen == 0 && tx.contains(".")) {
                        et_content.setText(mBeforeTextChangedTx);
                        return;
                    }

                    // String rows only record the text and update the bold state.
                    if (isString) {
                        s.editValue = tx;
                        tv_name.setTypeface(null, tx.equals(s.CurrentValue) ? Typeface.NORMAL : Typeface.BOLD);
                        return;
                    }

                    // Text such as "+3", ".5" or "-.5" is reset as a whole to "0", with the cursor
                    // placed after it.
                    if (tx.startsWith("-.") || tx.startsWith("+") || tx.startsWith(".")) {
                        tx = "0";
                        et_content.setText(tx);
                        et_content.setSelection(1);
                    }
                    float value = Float.parseFloat(tx);
                    // Out-of-range values are kept, but the underline turns red; with range 0 to
                    // 100, "150" tints red and "50" restores the normal tint.
                    if (value > maxValue) {
                        et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else if (value < minValue) {
                        et_content.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    } else {
                        et_content.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                    }
                    LogUtils.e("---convert----editValue-", tx);

                    // editValue is stored in both branches; only the name weight differs.
                    if (tx.equals(s.CurrentValue)) {
                        s.editValue = tx;
                        tv_name.setTypeface(null, Typeface.NORMAL);
                    } else {
                        tv_name.setTypeface(null, Typeface.BOLD);
                        s.editValue = tx;
                    }
                } else {
                    // A cleared field drops the pending edit.
                    s.editValue = "";
                }
            }
        };
        // Adding the watcher on focus gain and removing it on loss keeps setText calls on
        // unfocused fields, such as the one in this method, from running it; the cursor is then
        // moved after the existing value.
        et_content.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                et_content.addTextChangedListener(contentWatcher);
                if (et_content.getText() !=null) {
                    et_content.setSelection(et_content.getText().length());
                }
            } else {
                et_content.removeTextChangedListener(contentWatcher);
            }
        });

        // 设置 EditText 的编辑动作监听器
        et_content.setOnEditorActionListener((view, actionId, event) -> {
            // 处理回车键事件，跳转到下一个焦点位置
            View nextView =  view.focusSearch(View.FOCUS_DOWN);
            // Focus moves to the nearest focusable view below; when there is none, focus stays
            // here.
            if (nextView != null) {
                nextView.requestFocus(View.FOCUS_DOWN);
            }
            // Returning true consumes the editor action, so its default handling does not run.
            return true;
        });

    }

    /**
     * Counts the digits after the first '.' of the Scale text: "0.01" gives 2 and "0.5" gives 1,
     * while "1.0", "1" and an empty text all give 0.
     */
    private int getPointLen(String scale) {
        if (TextUtils.isEmpty(scale)) {
            return 0;
        }
        String[] split = scale.split("\\.");
        if(split.length > 1) {
            // A fractional part of exactly "0" means whole numbers, so "1.0" gives 0 instead of 1.
            if(split[1].equals("0")){
                return 0;
            }
            return split[1].length();
        }
        return 0;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * It must be set before the first name tap, or popups always open on top.
     */
    public void setBottomViewY(int bottomViewY) {
        this.mBottomViewY = bottomViewY;
    }

    public interface OnEditClickListener {
        void onClick();

        void clickIp(PowerFunctionItemBean s, int position, String name, String ipAddress);
    }

    /**
     * Prefers the App's view text for key, falls back to the string resource id when that text is
     * empty or the App instance is null, then formats the chosen template with formatArgs under
     * Locale.CHINA.
     */
    private String getResString(int id, String key, Object... formatArgs) {
        App app = App.Companion.getInstance();
        String s = null;
        if (app != null) {
            s = app.getViewTextOrNull(key);
        }
        return String.format(Locale.CHINA,TextUtils.isEmpty(s) ? getContext().getString(id) : s, formatArgs);
    }
}
