/*
 * Binds CloBean rows of a two-column table. The row whose position is 0 is a header showing the
 * allowed output-level and time ranges, and every other row holds editable fields for a level and
 * a time value. Each editable field gets a TextWatcher that normalizes the text, clamps it to the
 * row's maximum, writes it back into the bean and reports it through OnEditListener. Watchers are
 * attached only while a field has focus, and they are kept in view tags so a recycled view drops
 * the previous row's watcher before new text is set. The App lock flag and isEdit decide whether
 * the fields can take focus or are disabled.
 */
package com.dallatro.easysetnew.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.LogUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.CloBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Locale;

public class FunctionCloAdapter extends BaseQuickAdapter<CloBean, BaseViewHolder> {
    private final Context context;
    private OnEditClickListener onEditClickListener;
    private OnEditListener onEditListener;
    /**
     * Read on each bind; when it is false and the App is not locked, both fields are disabled.
     */
    public boolean isEdit = true;

    public FunctionCloAdapter(Context context) {
        super(R.layout.list_item_function_clo);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, CloBean cloBean) {
        AppCompatTextView tv_title = holder.getView(R.id.tv_title);
        AppCompatEditText et_lv = holder.getView(R.id.et_lv);
        AppCompatEditText et_time = holder.getView(R.id.et_time);
        AppCompatTextView tvLv = holder.getView(R.id.tv_lv);
        AppCompatTextView tvTime = holder.getView(R.id.tv_time);
        View vLine = holder.getView(R.id.v_line);

        // The header is detected from the bean's own position field, not from the adapter
        // position.
        if (cloBean.position == 0) {
            tvLv.setVisibility(View.VISIBLE);
            tvTime.setVisibility(View.VISIBLE);

            et_lv.setVisibility(View.INVISIBLE);
            et_time.setVisibility(View.INVISIBLE);
            vLine.setVisibility(View.INVISIBLE);
            tv_title.setText(getResString(R.string.point,"point"));
            String lvStr = cloBean.lvMinValue;
            // Strips trailing zeros and then a trailing '.', but only when a '.' appears after the
            // first character: "10.500" becomes "10.5", "10.0" becomes "10", and "100" stays
            // whole.
            if (lvStr.indexOf(".") > 0) {
                lvStr = lvStr.replaceAll("0+?$", "");//去掉多余的0
                lvStr = lvStr.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            // Nested formatting: range1 fills in the minimum, maximum and unit, and that text is
            // passed into the out_put template.
            tvLv.setText(getResString(R.string.out_put,"out_put", context.getString(R.string.range1, lvStr, String.valueOf(cloBean.lvMaxValue), cloBean.lvUnit)));
            String timeStr = cloBean.timeMinValue;
            if (timeStr.indexOf(".") > 0) {
                timeStr = timeStr.replaceAll("0+?$", "");//去掉多余的0
                timeStr = timeStr.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            tvTime.setText(getResString(R.string.time1,"time1", context.getString(R.string.range1, timeStr, String.valueOf(cloBean.timeMaxValue), cloBean.timeUnit)));
        }else {
            tvLv.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);

            et_lv.setVisibility(View.VISIBLE);
            et_time.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            // Data rows are titled with the bean's position number through R.string.tx_t.
            tv_title.setText(context.getString(R.string.tx_t,cloBean.position));
            et_time.setSingleLine();
            et_lv.setSingleLine();
            tv_title.setVisibility(View.VISIBLE);
            et_lv.setEnabled(true);
            et_time.setEnabled(true);
            // The tag holds the watcher last attached to this recycled view; removing it before
            // setText keeps the new row's text from being written into the bean of the row bound
            // here earlier.
            if (et_lv.getTag(R.id.et_lv) instanceof TextWatcher) {
                et_lv.removeTextChangedListener((TextWatcher) et_lv.getTag(R.id.et_lv));
            }
            if (et_time.getTag(R.id.et_time) instanceof TextWatcher) {
                et_time.removeTextChangedListener((TextWatcher) et_time.getTag(R.id.et_time));
            }
            et_lv.setText(cloBean.lvCurrentValue);
            et_time.setText(cloBean.timeCurrentValue);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on each change while attached, and the setText calls below re-enter it
                    // with the replacement text.
                    if (et_lv.getText() != null && et_lv.getText().toString().length() > 0) {
                        String tx = et_lv.getText().toString();
                        // A lone "-" is left unparsed while a negative value is being typed.
                        if ("-".equals(tx)) {
                            return;
                        }
                        // A "+", "." or "-." prefix resets the field to "0" with the cursor at the
                        // end.
                        if (tx.startsWith("-.") || tx.startsWith("+") || tx.startsWith(".")) {
                            tx = "0";
                            et_lv.setText(tx);
                            et_lv.setSelection(tx.length());
                        }
                        // A value above lvMaxValue is replaced by the maximum formatted through
                        // R.string.tx; the re-entered call sees that maximum, which is not above
                        // itself, and stores it.
                        if (Float.parseFloat(tx) > cloBean.lvMaxValue) {
                            String maxText = context.getString(R.string.tx, cloBean.lvMaxValue);
                            et_lv.setText(maxText);
                            et_lv.setSelection(maxText.length());
                        }
                        // Reads the field again instead of using tx, so a clamped value is what
                        // gets stored and reported.
                        cloBean.lvCurrentValue = et_lv.getText().toString();
                        if (onEditListener != null) {
                            // false marks a level change; the time watcher passes true.
                            onEditListener.onTextChange(false, et_lv.getText().toString());
                        }
                    }
                }
            };
            TextWatcher timeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_time.getText() != null && et_time.getText().toString().length() > 0) {
                        String tx = et_time.getText().toString();
                        if ("-".equals(tx)) {
                            return;
                        }
                        if (tx.startsWith("-.") || tx.startsWith("+") || tx.startsWith(".")) {
                            tx = "0";
                            et_time.setText(tx);
                            et_time.setSelection(tx.length());
                        }
                        // Same clamping as the level field, against timeMaxValue.
                        if (Float.parseFloat(tx) > cloBean.timeMaxValue) {
                            String maxText = context.getString(R.string.tx, cloBean.timeMaxValue);
                            et_time.setText(maxText);
                            et_time.setSelection(maxText.length());
                        }
                        cloBean.timeCurrentValue = et_time.getText().toString();
                        if (onEditListener != null) {
                            onEditListener.onTextChange(true, et_time.getText().toString());
                        }
                    }
                }
            };

            // Focus gain attaches the watcher and records it in the tag for later removal; focus
            // loss detaches it, so text set by code does not trigger it.
            et_lv.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    et_lv.addTextChangedListener(watcher);
                    et_lv.setTag(R.id.et_lv, watcher);
                    if (et_lv.getText() != null) {
                        et_lv.setSelection(et_lv.getText().length());
                    }
                } else {
                    et_lv.removeTextChangedListener(watcher);
                }
            });
            et_time.setOnFocusChangeListener((view, b) -> {

                if (b) {
                    et_time.addTextChangedListener(timeWatcher);
                    et_time.setTag(R.id.et_time, timeWatcher);
                    if (et_time.getText() != null) {
                        et_time.setSelection(et_time.getText().length());
                    }
                } else {
                    et_time.removeTextChangedListener(timeWatcher);
                }
            });
            // A field that already holds focus when rebound gets no focus-change event, so its
            // watcher is attached here directly.
            if (et_lv.hasFocus()) {
                et_lv.addTextChangedListener(watcher);
                et_lv.setTag(R.id.et_lv, watcher);
            }
            if (et_time.hasFocus()) {
                et_time.addTextChangedListener(timeWatcher);
                et_time.setTag(R.id.et_time, timeWatcher);
            }
        }
        // While the App is locked, the fields cannot take focus and a tap goes to
        // onEditClickListener; this also applies to the header row's hidden fields.
        if (App.Companion.getMIsLock()) {
            et_lv.setFocusable(false);
            et_lv.setFocusableInTouchMode(false);
            et_lv.setOnClickListener(view -> {
                LogUtils.e("已锁定");
                if (onEditClickListener != null) {
                    onEditClickListener.onClick();
                }
            });
            et_time.setFocusable(false);
            et_time.setFocusableInTouchMode(false);
            et_time.setOnClickListener(view -> {
                LogUtils.e("已锁定");
                if (onEditClickListener != null) {
                    onEditClickListener.onClick();
                }
            });
        } else {
            // Focusability, enabled state and alpha are restored here because a recycled view may
            // still carry locked settings; the non-edit branch only disables the fields.
            if (isEdit) {
                et_lv.setFocusable(true);
                et_lv.setFocusableInTouchMode(true);
                et_lv.setEnabled(true);
                et_lv.setAlpha(1.0f);
                et_time.setFocusable(true);
                et_time.setFocusableInTouchMode(true);
                et_time.setEnabled(true);
                et_time.setAlpha(1.0f);
            } else {
                et_lv.setEnabled(false);
                et_time.setEnabled(false);
            }


        }
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public interface OnEditClickListener {
        void onClick();
    }

    public interface OnEditListener {
        /**
         * value is true for a time edit and false for a level edit; s is the field's text after
         * clamping.
         */
        void onTextChange(boolean value, String s);
    }

    /**
     * Returns the App's text for key when it is non-empty, otherwise the string resource.
     */
    private String getResString(int id, String key) {
        App app = App.Companion.getInstance();
        String s = null;
        if (app != null) {
            s = app.getViewTextOrNull(key);
        }
        return TextUtils.isEmpty(s) ? getContext().getString(id) : s;
    }

    /**
     * Same lookup as above, then formats the chosen template with formatArgs under Locale.CHINA.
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
