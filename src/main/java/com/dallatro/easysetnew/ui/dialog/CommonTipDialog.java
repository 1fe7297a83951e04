/*
 * General confirm or tip popup: a title plus optional content, shown centered or pinned to the
 * bottom, 80% of screen width. Two listener styles can be set together. Cancel notifies only the
 * two-method listener and then closes. OK closes first, then notifies the one-method listener and
 * then the two-method one. Show and dismiss are translationY slides with an overshoot curve.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.databinding.DialogCommonTipBinding;

import razerdp.basepopup.BasePopupWindow;

public class CommonTipDialog extends BasePopupWindow {

    public interface OnClickListener{
        void onClick();
    }

    public interface OnClickListener2{
        void onClickCancel();
        void onClickOk();
    }

    private final DialogCommonTipBinding binding;
    private OnClickListener onClickListener;
    private OnClickListener2 onClickListener2;
    private final String title;
    private final String mContent;
    /**
     * Only the four-argument constructor can set this; the other constructor always gives a
     * centered popup.
     */
    private boolean mIsBottom = false;

    public CommonTipDialog(Activity context, String title, String mContent) {
        super(context);
        this.title = title;
        this.mContent = mContent;
        binding = DialogCommonTipBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public CommonTipDialog(Activity context, String title, String mContent,boolean isBottom) {
        super(context);
        this.mIsBottom = isBottom;
        this.title = title;
        this.mContent = mContent;
        binding = DialogCommonTipBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        if(mIsBottom){
            setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }else {
            setPopupGravity(Gravity.CENTER);
        }
        // An empty title keeps whatever text the layout already has.
        if(!TextUtils.isEmpty(title)){
            binding.tvTitle.setText(title);
        }
        // Content is made visible only when non-empty. With empty content the view keeps its
        // layout visibility.
        if(!TextUtils.isEmpty(mContent)){
            binding.tvContent.setVisibility(View.VISIBLE);
            binding.tvContent.setText(mContent);
        }
        binding.tvCancel.setOnClickListener(view -> {
            // The one-method listener is not told about cancel, only about OK.
            if(onClickListener2!=null)
                onClickListener2.onClickCancel();
            dismiss();
        });
        binding.tvOk.setOnClickListener(view -> {
            // When both listeners are set, both run: the one-method listener first, then
            // onClickOk.
            dismiss();
            if(onClickListener != null){
                onClickListener.onClick();
            }
            if(onClickListener2!=null)
              onClickListener2.onClickOk();
        });
        setWidth((int) (ScreenUtils.getScreenWidth()*0.8));
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnClickListener2(OnClickListener2 onClickListener) {
        this.onClickListener2 = onClickListener;
    }

    @NonNull
    @Override
    protected Animator onCreateShowAnimator() {
        return createAnimator(true);
    }

    @NonNull
    @Override
    protected Animator onCreateDismissAnimator() {
        return createAnimator(false);
    }


    /**
     * Show slides from 0.75 × popup height below its place up to 0, and dismiss reverses that
     * path. Example: a popup 400 px tall travels 300 px.
     */
    private Animator createAnimator(boolean isShow) {
        ObjectAnimator animator =  ObjectAnimator.ofFloat(
                getDisplayAnimateView(),
                View.TRANSLATION_Y,
                isShow?getHeight() * 0.75f : 0f,
                isShow? 0f: getHeight() * 0.75f);
        animator.setDuration(666);
        // Tension 2 on show carries the view slightly past its resting place before it settles.
        // Tension -6 on dismiss makes the curve dip below 0 at first, so the view briefly rises
        // before sliding down.
        animator.setInterpolator(new OvershootInterpolator(isShow? 2f : -6f));
        return animator;
    }
}
