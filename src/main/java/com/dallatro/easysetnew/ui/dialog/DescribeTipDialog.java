/*
 * Shows a short text tip as a popup with an arrow icon whose direction follows isUp. The
 * constructor stores the content and direction before inflating the layout. onViewCreated reads
 * both to choose which arrow to show and how to place it. The show and dismiss animations also
 * switch on isUp, so one flag drives both the layout and the motion.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.dallatro.easysetnew.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;
import razerdp.util.animation.TranslationConfig;

public class DescribeTipDialog extends BasePopupWindow {
    /**
     * When true, iv_icon_down is shown and the popup slides in from the bottom. When false,
     * iv_icon is shown and it slides in from the top.
     */
    private final boolean isUp;
    private final String mContent;

    public DescribeTipDialog(Context context, String content, boolean isUp) {
        super(context);
        this.mContent = content;
        this.isUp = isUp;
        setContentView(createPopupById(R.layout.dialog_describe_tip));

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View contentView) {

        super.onViewCreated(contentView);
        AppCompatTextView tv_tip = contentView.findViewById(R.id.tv_tip);
        tv_tip.setText(mContent);
        AppCompatImageView iv_icon = contentView.findViewById(R.id.iv_icon);
        AppCompatImageView iv_icon_down = contentView.findViewById(R.id.iv_icon_down);
        if (isUp) {
            iv_icon.setVisibility(View.GONE);
            iv_icon_down.setVisibility(View.VISIBLE);
        } else {
            iv_icon.setVisibility(View.VISIBLE);
            iv_icon_down.setVisibility(View.GONE);
        }
        // The content must be non-null because its length is read. Under four characters, for
        // example "OK" with length 2, both arrows are centered horizontally, which needs
        // LinearLayout params on both icons. Otherwise iv_icon gets 18 dp of left padding and
        // iv_icon_down gets 18 dp of right padding.
        if (mContent.length() < 4) {
            LinearLayout.LayoutParams layoutParamsUp = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
            layoutParamsUp.gravity = Gravity.CENTER_HORIZONTAL;
            iv_icon.setLayoutParams(layoutParamsUp);
            LinearLayout.LayoutParams layoutParamsDown = (LinearLayout.LayoutParams) iv_icon_down.getLayoutParams();
            layoutParamsDown.gravity = Gravity.CENTER_HORIZONTAL;
            iv_icon_down.setLayoutParams(layoutParamsDown);
        } else {
            iv_icon.setPadding(SizeUtils.dp2px(18F), 0, 0, 0);
            iv_icon_down.setPadding(0, 0, SizeUtils.dp2px(18F), 0);
        }

        // Caps the width at 80% of the screen width, for example 864 px on a 1080 px wide screen.
        setMaxWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Each direction pairs a slide-in from one edge with a scale-out config between the top
        // and bottom edges.
        if (isUp) {
            return AnimationHelper.asAnimation().withTranslation(new TranslationConfig()
                    .from(Direction.BOTTOM)
                    .to(Direction.IDLE)).toShow();
        } else {
            return AnimationHelper.asAnimation().withTranslation(new TranslationConfig()
                    .from(Direction.TOP)
                    .to(Direction.IDLE)).toShow();
        }
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        if (isUp) {
            return AnimationHelper.asAnimation()
                    .withScale(new ScaleConfig()
                            .from(Direction.TOP)
                            .to(Direction.BOTTOM))
                    .toDismiss();
        } else {
            return AnimationHelper.asAnimation()
                    .withScale(new ScaleConfig()
                            .from(Direction.BOTTOM)
                            .to(Direction.TOP))
                    .toDismiss();
        }

    }
}
