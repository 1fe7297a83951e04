/*
 * A centred loading popup that shows a text tip, sized to 40% of the screen width, with no
 * background and no dismissal by outside taps; the back key closes it only when the three-argument
 * constructor passes true.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.R;

import razerdp.basepopup.BasePopupWindow;

public class LoadingDialog extends BasePopupWindow {
    private final String tip;
    private AppCompatTextView tv_title;
    /**
     * Defaults to false; only the three-argument constructor sets it, and onViewCreated applies
     * it.
     */
    private boolean isBackPressEnable;

    public LoadingDialog(Context context, String tipStr) {
        super(context);
        tip = tipStr;
        setContentView(createPopupById(R.layout.dialog_loading));
    }

    public LoadingDialog(Activity activity, String tipStr) {
        super(activity);
        tip = tipStr;
        setContentView(createPopupById(R.layout.dialog_loading));
    }

    public LoadingDialog(Activity activity, String tipStr, boolean isBackPress) {
        super(activity);
        isBackPressEnable = isBackPress;
        tip = tipStr;
        setContentView(createPopupById(R.layout.dialog_loading));
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText(tip);
        setBackPressEnable(isBackPressEnable);
        setPopupGravity(Gravity.CENTER);
        // On a 1080 px wide screen this gives 432 px.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.4));
        setBackground(0);
        setOutSideDismiss(false);
    }

    /**
     * Needs onViewCreated to have run, because tv_title is assigned there.
     */
    public void setTip(String s) {
        tv_title.setText(s);
    }

}
