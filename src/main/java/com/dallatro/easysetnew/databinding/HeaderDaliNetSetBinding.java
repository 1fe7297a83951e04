/*
 * Binds header_dali_net_set, a ConstraintLayout root containing a RecyclerView and two title text
 * views. The inflate overloads create the tree and delegate to bind, which looks up the list, then
 * tv_title1, then tv_title2, and builds the binding only when all three are present.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class HeaderDaliNetSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rvView;
    @NonNull
    public final AppCompatTextView tvTitle1;
    @NonNull
    public final AppCompatTextView tvTitle2;

    /**
     * tvTitle1 and tvTitle2 share a type, so swapping their positions compiles but exchanges the
     * two titles; the order must match bind.
     */
    private HeaderDaliNetSetBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.rvView = recyclerView;
        this.tvTitle1 = appCompatTextView;
        this.tvTitle2 = appCompatTextView2;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static HeaderDaliNetSetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent and no attaching, so the root has no container layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HeaderDaliNetSetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned root is the layout's own; attaching is left to the
        // addView below, which needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.header_dali_net_set, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderDaliNetSetBinding bind(@NonNull View view) {
        // missingId follows each lookup; if tv_title2 is absent, the list and tv_title1 were found
        // and the message names tv_title2.
        int missingId = R.id.rv_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_view);
        if (recyclerView != null) {
            missingId = R.id.tv_title1;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_title1);
            if (appCompatTextView != null) {
                missingId = R.id.tv_title2;
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_title2);
                if (appCompatTextView2 != null) {
                    // The root cast to ConstraintLayout throws ClassCastException for a layout
                    // with another root type.
                    return new HeaderDaliNetSetBinding((ConstraintLayout) view, recyclerView, appCompatTextView, appCompatTextView2);
                }
            }
        }
        // Reached on the first null lookup; the resource name makes the failing ID readable in the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
