/*
 * Binds editable parameter rows into a list, styling each row as the top, middle or bottom of a
 * rounded card by its position and the mIsNoHead and mShowType flags. A row with status options
 * shows the matching status name in a text view. Other rows show an editor whose input type,
 * filters and range label follow the item's value type, bounds and scale. A text watcher, attached
 * only while the field has focus, writes edits back into the item's editValue. The row name turns
 * bold whenever the shown value differs from CurrentValue.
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

import com.blankj.utilcode.util.LogUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.data.PowerFunctionStatusBean;
import com.dallatro.easysetnew.ui.dialog.DescribeTipDialog;
import com.dallatro.easysetnew.utils.PointLengthFilter;
import com.dallatro.easysetnew.utils.filter.AlphanumericInputFilter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Locale;

public class AocAdapter extends BaseQuickAdapter<PowerFunctionItemBean, BaseViewHolder> {

    /**
     * Screen y that a tapped name's bottom is compared with to place its tip; it stays 0 until
     * setBottomViewY, so tips open above.
     */
    private int mBottomViewY;
    private OnEditClickListener onEditClickListener;




    /**
     * True makes the rows one card from first to last item; both flags are read at bind time, so a
     * change shows only after rows are rebound.
     */
    public boolean mIsNoHead =  false;


    /**
     * Value 7 pairs rows into two-row cards; other values close the card at the second-to-last
     * row. Ignored while mIsNoHead is true.
     */
    public int mShowType;

    public AocAdapter() {
        super(R.layout.list_item_aoc);
    }

    /**
     * Shared by every row's watcher; holds the text from before the latest change, recorded only
     * for whole-number fields.
     */
    private String mBeforeTextChangedTx;

    @Override
    protected void convert(BaseViewHolder helper, PowerFunctionItemBean item) {
        int position = getItemPosition(item);
        boolean isString = "字符串".equals(item.ValueType);
        if(mIsNoHead){
            helper.setGone(R.id.v_m,  true);
            // With a single item, position 0 is also the last and this branch wins, so the lone
            // row gets top corners and a divider.
            if (position == 0) {
                helper.setVisible(R.id.v_line,  true);
                helper.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_up_white_8);
            } else if (position == getItemCount() - 1) {
                helper.setVisible(R.id.v_line,  false);
                helper.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_down_white_8);
            } else {
                helper.setVisible(R.id.v_line,  true);
                helper.setBackgroundResource(R.id.cl_root, R.drawable.bg_item);
            }
        }else{
            if(mShowType == 7){
                // Even positions open a card and odd ones close it, e.g. positions 0–1 and 2–3
                // form two cards; v_m is shown only on odd rows.
                if (position % 2 == 0) {
                    helper.setVisible(R.id.v_line,  true);
                    helper.setGone(R.id.v_m,  true);
                    helper.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_up_white_8);
                } else {
                    helper.setVisible(R.id.v_line,  false);
                    helper.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_down_white_8);
                    helper.setGone(R.id.v_m, false);
                }
            }else{
                if (position == 0) {
                    helper.setVisible(R.id.v_line,  true);
                    helper.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_up_white_8);
                } else if (position == getItemCount() - 2) {
                    helper.setVisible(R.id.v_line,  false);
                    helper.setBackgroundResource(R.id.cl_root, R.drawable.shape_corner_down_white_8);
                } else {
                    helper.setVisible(R.id.v_line,  true);
                    helper.setBackgroundResource(R.id.cl_root, R.drawable.bg_item);
                }
            }


        }


        String name = TextUtils.isEmpty(item.Others_Name) ? item.Name : item.Others_Name;
        AppCompatTextView tv_name = helper.getView(R.id.tv_name);
        AppCompatTextView tvUnit = helper.getView(R.id.tv_unit);
        AppCompatEditText etContent = helper.getView(R.id.et_content);
        AppCompatTextView tvSelect = helper.getView(R.id.tv_select);
        LinearLayout llMinMax = helper.getView(R.id.ll_min_max);
        String content;

        // A non-empty editValue holds the user's edit, so it is shown in place of CurrentValue and
        // survives rebinding while scrolling.
        if (TextUtils.isEmpty(item.editValue)) {
            content = item.CurrentValue;

        } else {
            content = item.editValue;
        }
        tv_name.setText(name);
        etContent.setText(content);
        // Compared as text, so "5.0" against a CurrentValue of "5" counts as changed and turns
        // bold.
        tv_name.setTypeface(null, TextUtils.equals(content, item.CurrentValue) ? Typeface.NORMAL : Typeface.BOLD);
        // Reset on each bind because a recycled field may still carry another row's red tint.
        etContent.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
        tv_name.setOnClickListener(v -> {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);

            boolean isTop;
            // Example: with mBottomViewY 1900, a name ending at y 1800 gives 1922 >= 1900 and
            // opens the tip above; one ending at 1700 gives 1822 and opens below.
            if (rect.bottom + 122 >= mBottomViewY) {
                isTop = true;
            } else {
                isTop = false;
            }
            String describe;
            if (TextUtils.isEmpty(item.Others_Describe)) {
                describe = item.Describe;
            } else {
                describe = item.Others_Describe;
            }
            // No tip is shown when both description fields are empty.
            if (!TextUtils.isEmpty(describe)) {
                DescribeTipDialog describeTipDialog = new DescribeTipDialog(getContext(), describe, isTop);
                if (isTop) {
                    describeTipDialog.setPopupGravity(Gravity.TOP);
                } else {
                    describeTipDialog.setPopupGravity(Gravity.BOTTOM);
                }
                describeTipDialog.showPopupWindow(v);
            }
        });
        if (item.ParameterStatuses != null && !item.ParameterStatuses.isEmpty()) {
            tvSelect.setVisibility(View.VISIBLE);
            llMinMax.setVisibility(View.GONE);
            etContent.setVisibility(View.GONE);

            // 遍历状态值判断显示
            for (int i = 0; i < item.ParameterStatuses.size(); i++) {
                // Each StatusValue is compared as a string with the shown content, and the first
                // match supplies the label; empty content matches nothing.
                String statusValue = String.valueOf(item.ParameterStatuses.get(i).StatusValue);
                if (!TextUtils.isEmpty(content)) {
                    if (content.equals(statusValue)) {

                        PowerFunctionStatusBean statusBean = item.ParameterStatuses.get(i);
                        String statusName = TextUtils.isEmpty(statusBean.Others_StatusName) ? statusBean.StatusName : statusBean.Others_StatusName;
                        tvSelect.setText(statusName);
                        break;
                    }
                }
            }

        } else {
            tvSelect.setVisibility(View.GONE);
            llMinMax.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.VISIBLE);
            // MinValue and MaxValue must parse as floats even for text values, or binding throws
            // NumberFormatException.
            float minValue = Float.parseFloat(item.MinValue);
            float maxValue = Float.parseFloat(item.MaxValue);
            // Allowed decimal places come from Scale, e.g. a scale of 0.01 allows two and 1 allows
            // none.
            int pointLen = getPointLen(String.valueOf(item.Scale));
            if (isString) {
                etContent.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                // Text values get only the no-suggestions flag and an alphanumeric filter;
                // setFilters replaces any earlier filters, including those from the layout.
                etContent.setFilters(new InputFilter[]{ new AlphanumericInputFilter() });
            } else {
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_NUMBER_FLAG_DECIMAL);
                etContent.setFilters(new InputFilter[]{ new PointLengthFilter(pointLen) });
            }
            String unit = item.Unit;
            AppCompatTextView tvMinMax = helper.getView(R.id.tv_min_max);
            if (!TextUtils.isEmpty(unit)) {
                tvUnit.setText(unit);
            } else {
                // Cleared explicitly so a recycled row does not keep another item's unit.
                tvUnit.setText("");
            }
            tvMinMax.setText(getResString(R.string.range, "range", item.MinValue, item.MaxValue));

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only whole-number fields need the previous text, which afterTextChanged
                    // restores when a dot is typed.
                    if (pointLen == 0) {
                        mBeforeTextChangedTx = charSequence.toString();
                    }
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (etContent.getText() != null && !etContent.getText().toString().isEmpty()) {
                        String tx = etContent.getText().toString();

                        // Both ASCII and full-width minus signs count. setText re-enters this
                        // watcher with the new text, then this call stops.
                        if (tx.startsWith("-") || tx.startsWith("－")) {
                            // A leading minus is rejected only when the minimum is not negative;
                            // the text becomes MinValue, e.g. min "0" turns "-3" into "0".
                            if (minValue >= 0) {
                                etContent.setText(item.MinValue);
                                return;
                            }
                        }

                        // A lone "-" is left as is, with editValue unchanged, so the user can go
                        // on typing a negative number.
                        if ("-".equals(tx)) {

                        } else {
                            // A dot in a whole-number field reverts to the text before the
                            // keystroke.
                            if (pointLen == 0 && tx.contains(".")) {
                                etContent.setText(mBeforeTextChangedTx);
                                return;
                            }

                            // The nested watcher pass started by setText("0") handles "0" first,
                            // then this pass goes on with tx set to "0".
                            if (tx.startsWith("-.") || tx.startsWith("+") || tx.startsWith(".")) {
                                etContent.setText("0");
                                etContent.setSelection(1);
                                tx = "0";
                            }
                            // Text values are stored as typed and return before any float parsing
                            // or range tinting.
                            if (isString) {
                                item.editValue = tx;
                                tv_name.setTypeface(null, tx.equals(item.CurrentValue) ? Typeface.NORMAL : Typeface.BOLD);
                                return;
                            }
                            float aFloat = Float.parseFloat(tx);
                            // Out-of-range numbers turn the field red but are still stored; e.g.
                            // with range 0 to 100, "150" goes into editValue.
                            if (aFloat > maxValue) {
                                etContent.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                            } else if (aFloat < minValue) {
                                etContent.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                            } else {
                                etContent.getBackground().setColorFilter(getContext().getColor(R.color.white_black), PorterDuff.Mode.SRC_ATOP);
                            }
                            LogUtils.e("---convert----editValue-", tx);
                            // editValue is set either way; only the name's weight depends on a
                            // text match with CurrentValue.
                            if (tx.equals(item.CurrentValue)) {
                                item.editValue = tx;
                                tv_name.setTypeface(null, Typeface.NORMAL);
                            } else {
                                tv_name.setTypeface(null, Typeface.BOLD);
                                item.editValue = tx;
                            }
                        }
                    } else {
                        // An emptied field stores "" so the next bind falls back to CurrentValue,
                        // and it is tinted red.
                        item.editValue = "";
                        etContent.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                    }

                }
            };

            // The watcher runs only while the field is focused, so the setText calls made during
            // binding on an unfocused field do not trigger it.
            etContent.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    etContent.addTextChangedListener(textWatcher);
                    if (etContent.getText() != null) {

                        etContent.setSelection(etContent.getText().length());
                    }
                } else {
                    etContent.removeTextChangedListener(textWatcher);
                }
            });

            // Moves focus to the next view below when one exists, and returns true to mark the
            // editor action as handled.
            etContent.setOnEditorActionListener((v, actionId, event) -> {
                View nextView = v.focusSearch(View.FOCUS_DOWN);
                if (nextView != null) {
                    nextView.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            });


        }
    }

    /**
     * Counts digits after the first dot unless they are exactly "0": "0.01" gives 2, "0.10" gives
     * 2, "1.0" gives 0, "1" or empty gives 0.
     */
    private int getPointLen(String scale) {
        if (!TextUtils.isEmpty(scale)) {
            String[] split = scale.split("\\.");
            if (split.length > 1) {
                if (!split[1].equals("0")) {
                    return split[1].length();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    /**
     * Stores the screen y limit used to place description tips.
     */
    public void setBottomViewY(int bottomViewY) {
        this.mBottomViewY = bottomViewY;
    }

    public interface OnEditClickListener {

        void onClick();

        void clickIp(PowerFunctionItemBean item, int position, String ip, String port);
    }

    /**
     * Prefers the app's override text for name when it is present and non-empty, else the resource
     * string. It then formats with a fixed Locale.CHINA, so the text must have format specifiers
     * that fit the given arguments.
     */
    private String getResString(int resId, String name, Object... formatArgs) {
        App app = App.Companion.getInstance();
        String viewTextOrNull = null;
        if (app != null) {
            viewTextOrNull = app.getViewTextOrNull(name);
        }
        String viewText;
        if (TextUtils.isEmpty(viewTextOrNull)) {
            viewText = getContext().getString(resId);
        } else {
            viewText = viewTextOrNull;
        }

        return String.format(Locale.CHINA, viewText, formatArgs);
    }
}
