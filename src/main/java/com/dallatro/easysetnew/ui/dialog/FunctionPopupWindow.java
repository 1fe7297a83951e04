/*
 * Shows a scrollable list of a function item's status options and records the user's pick. On
 * creation it marks the status that matches the item's current value and hands the list to
 * SpinnerAdapter. A click writes the chosen value into the item's editValue and notifies the
 * OnSelectListener. The item bean is changed in place, so the next popup built for the same bean
 * highlights the edited value rather than the original.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.data.PowerFunctionStatusBean;
import com.dallatro.easysetnew.ui.SpinnerAdapter;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;
import razerdp.util.animation.TranslationConfig;

public class FunctionPopupWindow extends BasePopupWindow {
    private final PowerFunctionItemBean data;
    private OnSelectListener onSelectListener;
    /**
     * False unless the three-argument constructor is used; it is passed unchanged to
     * SpinnerAdapter.
     */
    private boolean mIs32;

    public FunctionPopupWindow(Context context, PowerFunctionItemBean data) {
        super(context);
        this.data = data;
        setContentView(createPopupById(R.layout.view_item_function_list));
    }

    public FunctionPopupWindow(Context context, PowerFunctionItemBean data, boolean is32) {
        super(context);
        this.data = data;
        this.mIs32 = is32;
        setContentView(createPopupById(R.layout.view_item_function_list));
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {

        super.onViewCreated(contentView);
        // The width and the maximum height are each 54% of the screen width and the app screen
        // height.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.54));
        setMaxHeight((int) (ScreenUtils.getAppScreenHeight() * 0.54));

        // A non-empty editValue takes precedence over CurrentValue. For example, CurrentValue "3"
        // with editValue "5" marks only the status whose StatusValue is 5, and every other status
        // gets isSelect false. The value must parse as an int, or Integer.parseInt throws. An
        // empty value, a null list or an empty list leaves isSelect as it was.
        String current = data.CurrentValue;
        if (!TextUtils.isEmpty(data.editValue)) {
            current = data.editValue;
        }
        if (!TextUtils.isEmpty(current) && data.ParameterStatuses != null && !data.ParameterStatuses.isEmpty()) {
            int currentValue = Integer.parseInt(current);
            for (int i = 0; i < data.ParameterStatuses.size(); i++) {
                PowerFunctionStatusBean statusBean = data.ParameterStatuses.get(i);
                statusBean.isSelect = currentValue == statusBean.StatusValue;
            }
        }
        RecyclerView rv_view = contentView.findViewById(R.id.rv_view);
        SpinnerAdapter mAdapter = new SpinnerAdapter(data.ParameterStatuses, mIs32);
        rv_view.setAdapter(mAdapter);
        // This handler does not dismiss the popup. It only stores the value and calls the listener
        // if one is set.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogUtils.e("FunctionPopupWindow", data.ParameterStatuses.get(position).StatusValue, data.ParameterStatuses.get(position).StatusName);
            data.editValue = String.valueOf(data.ParameterStatuses.get(position).StatusValue);
            if (onSelectListener != null) {
                onSelectListener.onSelect(data.ParameterStatuses.get(position));
            }

        });
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.TOP)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.TOP))
                .toDismiss();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onSelect(PowerFunctionStatusBean data);
    }
}
