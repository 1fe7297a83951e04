/*
 * A centred consent popup with a blurred background; back presses and outside taps are disabled,
 * so only its two buttons close it. Agree dismisses and calls onClickAgreeListener. Refuse
 * dismisses and finishes all activities. The description text comes from App, and its first and
 * last 《…》 segments become coloured links that open AgreementActivity. Show and dismiss use an
 * ObjectAnimator slide with overshoot.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.databinding.DialogPrivacyAgreementBinding;
import com.dallatro.easysetnew.ui.setting.AgreementActivity;

import java.util.Objects;

import razerdp.basepopup.BasePopupWindow;

public class PrivacyAgreementDialog extends BasePopupWindow {
    private onClickAgreeListener listener;
    private final DialogPrivacyAgreementBinding binding;

    public PrivacyAgreementDialog(Activity activity) {
        super(activity);
        binding = DialogPrivacyAgreementBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public void setListener(onClickAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        setBackPressEnable(false);
        setOutSideDismiss(false);
        setBlurBackgroundEnable(true);
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.9));
        binding.tvAgree.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick();
            }
        });
        binding.tvRefuse.setOnClickListener(v -> {
            dismiss();
            ActivityUtils.finishAllActivities();
        });

        // requireNonNull throws if App's instance is null, so App must be set up before this popup
        // shows.
        String des = Objects.requireNonNull(App.Companion.getInstance()).getResString(R.string.privacy_and_user_agreement_des, "privacy_and_user_agreement_des");
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(des);
        // The first 《…》 gets the false-flag link and the last gets the true-flag one. Ranges
        // include both brackets, and +1 makes the end exclusive. For "A《B》C《D》" the spans are 1–4
        // and 5–8. With only one pair, both spans cover the same range. The text must contain both
        // brackets, because a -1 start makes setSpan throw.
        int privacyStartIndex = des.indexOf("《");
        int privacyEndIndex = des.indexOf("》") + 1;
        int agreementStartIndex = des.lastIndexOf("《");
        int agreementEndIndex = des.lastIndexOf("》") + 1;
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.Companion.launch(getContext(), false, App.Companion.isChina());
            }
        }, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#580EFF")), privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AgreementActivity.Companion.launch(getContext(), true, App.Companion.isChina());
            }
        }, agreementStartIndex, agreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#580EFF")), agreementStartIndex, agreementEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvContent.setText(ssb);
    }

    @Nullable
    @Override
    protected Animator onCreateShowAnimator() {
        return createAnimator(true);
    }

    @Nullable
    @Override
    protected Animator onCreateDismissAnimator() {
        return createAnimator(false);
    }

    private Animator createAnimator(boolean isShow) {
        // Showing slides up from 75% of the popup height below its place to 0, and dismissing
        // reverses this. A 400 px tall popup starts 300 px down.
        ObjectAnimator oa = ObjectAnimator.ofFloat(getDisplayAnimateView(), View.TRANSLATION_Y, isShow ? getHeight() * 0.75f : 0, isShow ? 0 : getHeight() * 0.75f);
        oa.setDuration(666);
        // The 666 ms animation uses a different overshoot tension for showing and for dismissing.
        oa.setInterpolator(new OvershootInterpolator(isShow ? 2.0f : -6.0f));
        return oa;
    }

    public interface onClickAgreeListener {
        void onClick();
    }

}
