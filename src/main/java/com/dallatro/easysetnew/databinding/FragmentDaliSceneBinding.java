/*
 * Binds fragment_dali_scene, a ConstraintLayout root with a single required RecyclerView, rvView.
 * The inflate overloads produce the tree and delegate to bind, which returns the binding or throws
 * naming rv_view.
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

public final class FragmentDaliSceneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rvView;

    private FragmentDaliSceneBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = constraintLayout;
        this.rvView = recyclerView;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDaliSceneBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent gives the root no container layout params and skips attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDaliSceneBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so bind receives the layout root itself; when attachToParent is
        // true, viewGroup must be non-null for the addView that follows.
        View root = layoutInflater.inflate(R.layout.fragment_dali_scene, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDaliSceneBinding bind(@NonNull View view) {
        // The list is looked up by ID inside the given root; a null result leads straight to the
        // exception below.
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_view);
        if (recyclerView != null) {
            // The cast requires the layout root to be a ConstraintLayout, else ClassCastException.
            return new FragmentDaliSceneBinding((ConstraintLayout) view, recyclerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.rv_view)));
    }
}
