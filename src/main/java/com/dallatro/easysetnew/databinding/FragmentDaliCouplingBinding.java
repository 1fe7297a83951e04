/*
 * Binds fragment_dali_coupling, a ConstraintLayout root holding one RecyclerView, rvView. Each
 * inflate overload ends in bind, which returns a binding only when the list is present and
 * otherwise throws naming rv_view.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class FragmentDaliCouplingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rvView;

    private FragmentDaliCouplingBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.rvView = recyclerView;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDaliCouplingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDaliCouplingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself, which bind expects;
        // attaching, if asked for, happens next and needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.fragment_dali_coupling, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDaliCouplingBinding bind(@NonNull View view) {
        // A null result means the layout has no child with ID rv_view, which leads to the
        // exception below.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_view);
        if (recyclerView != null) {
            return new FragmentDaliCouplingBinding((ConstraintLayout) view, recyclerView);
        }
        // The ID name is resolved through the view's resources, giving a package:id/rv_view style
        // name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rv_view)));
    }
}
