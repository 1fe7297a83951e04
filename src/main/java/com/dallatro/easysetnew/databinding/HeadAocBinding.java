/*
 * Binds the head_aoc layout, exposing one editable field, etContent, and four AppCompatTextView
 * widgets under a ConstraintLayout root. Both inflate overloads build the tree and pass it to
 * bind, which looks up the five children in a fixed order and builds the binding only when all are
 * present. A missing child makes bind throw with the first absent ID's resource name.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class HeadAocBinding implements ViewBinding {
    /**
     * etContent is the only AppCompatEditText; the others are read-only text views, so a layout
     * change that swaps widget classes breaks the casts in bind.
     */
    @NonNull
    public final AppCompatEditText etContent;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView tvContentPwm;
    @NonNull
    public final AppCompatTextView tvSelect;
    @NonNull
    public final AppCompatTextView tvUnit1;
    @NonNull
    public final AppCompatTextView tvValue;

    /**
     * The four AppCompatTextView parameters share a type, so reordering them compiles but binds
     * tvContentPwm, tvSelect, tvUnit1 and tvValue to the wrong widgets; keep the order equal to
     * bind's lookups.
     */
    private HeadAocBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatEditText appCompatEditText, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatTextView appCompatTextView4) {
        this.rootView = constraintLayout;
        this.etContent = appCompatEditText;
        this.tvContentPwm = appCompatTextView;
        this.tvSelect = appCompatTextView2;
        this.tvUnit1 = appCompatTextView3;
        this.tvValue = appCompatTextView4;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HeadAocBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Equivalent to inflating with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HeadAocBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the layout root is returned for bind; a given parent only
        // supplies layout params until the addView below.
        View root = layoutInflater.inflate(R.layout.head_aoc, viewGroup, false);
        if (attachToParent) {
            // Needs a non-null viewGroup when attachToParent is true, or NullPointerException
            // follows.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeadAocBinding bind(@NonNull View view) {
        // missingId tracks the ID about to be searched; if tv_unit1 is absent, et_content,
        // tv_content_pwm and tv_select were found first and the message names tv_unit1.
        int missingId = R.id.et_content;
        AppCompatEditText appCompatEditText = (AppCompatEditText) ViewBindings.findChildViewById(view, R.id.et_content);
        if (appCompatEditText != null) {
            missingId = R.id.tv_content_pwm;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_content_pwm);
            if (appCompatTextView != null) {
                missingId = R.id.tv_select;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_select);
                if (appCompatTextView2 != null) {
                    missingId = R.id.tv_unit1;
                    AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_unit1);
                    if (appCompatTextView3 != null) {
                        missingId = R.id.tv_value;
                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_value);
                        if (appCompatTextView4 != null) {
                            // The root must be a ConstraintLayout for this cast to succeed.
                            return new HeadAocBinding((ConstraintLayout) view, appCompatEditText, appCompatTextView, appCompatTextView2, appCompatTextView3, appCompatTextView4);
                        }
                    }
                }
            }
        }
        // getResourceName converts the int ID to its package:id/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
