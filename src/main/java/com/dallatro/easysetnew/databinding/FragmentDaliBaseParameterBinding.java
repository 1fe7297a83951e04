/*
 * Binds the fragment_dali_base_parameter layout, a ConstraintLayout root whose only required child
 * is the list rvView. The inflate overloads create the tree and delegate to bind, which checks for
 * the list before building the binding.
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

public final class FragmentDaliBaseParameterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rvView;

    private FragmentDaliBaseParameterBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.rvView = recyclerView;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDaliBaseParameterBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDaliBaseParameterBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; a parent, if given,
        // only lends layout params until the explicit addView below, which needs viewGroup
        // non-null.
        View root = layoutInflater.inflate(R.layout.fragment_dali_base_parameter, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDaliBaseParameterBinding bind(@NonNull View view) {
        // With a single required child the failing ID can only be rv_view, so no running missingId
        // is kept.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_view);
        if (recyclerView != null) {
            // The root is cast to ConstraintLayout; a layout whose root is another type fails here
            // with ClassCastException instead of the NullPointerException below.
            return new FragmentDaliBaseParameterBinding((ConstraintLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rv_view)));
    }
}
