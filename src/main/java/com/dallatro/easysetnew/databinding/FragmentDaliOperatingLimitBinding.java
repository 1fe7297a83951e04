/*
 * Binds fragment_dali_operating_limit, a NestedScrollView holding three included rows, each
 * exposed as its own ListItemOperateLimitBinding rather than as a plain view. bind finds the rows
 * in the order viewLum, viewPhysicsTemp, viewTemp and hands each found row to
 * ListItemOperateLimitBinding.bind before the next lookup. Callers reach a row's inner widgets
 * through the nested binding held in the matching field.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class FragmentDaliOperatingLimitBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;
    @NonNull
    public final ListItemOperateLimitBinding viewLum;
    @NonNull
    public final ListItemOperateLimitBinding viewPhysicsTemp;
    @NonNull
    public final ListItemOperateLimitBinding viewTemp;

    /**
     * All three parameters share one type, so a swap compiles yet attaches the wrong row to each
     * field; the order must match bind.
     */
    private FragmentDaliOperatingLimitBinding(@NonNull NestedScrollView nestedScrollView, @NonNull ListItemOperateLimitBinding listItemOperateLimitBinding, @NonNull ListItemOperateLimitBinding listItemOperateLimitBinding2, @NonNull ListItemOperateLimitBinding listItemOperateLimitBinding3) {
        this.rootView = nestedScrollView;
        this.viewLum = listItemOperateLimitBinding;
        this.viewPhysicsTemp = listItemOperateLimitBinding2;
        this.viewTemp = listItemOperateLimitBinding3;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDaliOperatingLimitBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDaliOperatingLimitBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned root is the scroll view; an explicit addView
        // follows only when attachToParent is true, which requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.fragment_dali_operating_limit, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDaliOperatingLimitBinding bind(@NonNull View view) {
        int missingId = R.id.viewLum;
        // The included row is fetched as an untyped View; ListItemOperateLimitBinding.bind then
        // gives typed access to its inner views.
        View lumView = ViewBindings.findChildViewById(view, R.id.viewLum);
        if (lumView != null) {
            ListItemOperateLimitBinding lumBinding = ListItemOperateLimitBinding.bind(lumView);
            missingId = R.id.viewPhysicsTemp;
            View physicsTempView = ViewBindings.findChildViewById(view, R.id.viewPhysicsTemp);
            if (physicsTempView != null) {
                ListItemOperateLimitBinding physicsTempBinding = ListItemOperateLimitBinding.bind(physicsTempView);
                missingId = R.id.viewTemp;
                View tempView = ViewBindings.findChildViewById(view, R.id.viewTemp);
                if (tempView != null) {
                    // The root is cast to NestedScrollView, so a layout with another root type
                    // fails with ClassCastException; the third nested binding is built inline as
                    // the last argument.
                    return new FragmentDaliOperatingLimitBinding((NestedScrollView) view, lumBinding, physicsTempBinding, ListItemOperateLimitBinding.bind(tempView));
                }
            }
        }
        // missingId holds the row ID sought when a lookup returned null; if viewTemp is absent,
        // the lum and physics temp rows were already bound and the message names viewTemp.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
