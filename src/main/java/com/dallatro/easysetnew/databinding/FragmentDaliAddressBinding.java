/*
 * Wraps the fragment_dali_address layout so callers reach its list and four text views through
 * typed fields instead of repeated ID lookups. Both inflate overloads build the view tree and pass
 * its root to bind, which finds every required child before constructing the instance; a view
 * inflated elsewhere can go straight to bind. The fields are final and set once in the private
 * constructor, so a binding stays tied to the single tree it was built from.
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
import com.hjq.shape.view.ShapeTextView;

public final class FragmentDaliAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView rvGroupAddress;
    @NonNull
    public final ShapeTextView tvAddress;
    @NonNull
    public final AppCompatTextView tvGroupName;
    @NonNull
    public final ShapeTextView tvNoAddress;
    @NonNull
    public final AppCompatTextView tvShortAddress;

    /**
     * Arguments are matched by position, so swapping tvAddress with tvNoAddress (both
     * ShapeTextView) or tvGroupName with tvShortAddress (both AppCompatTextView) still compiles
     * but wires the wrong widget; keep this order in step with bind.
     */
    private FragmentDaliAddressBinding(@NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView recyclerView, @NonNull ShapeTextView shapeTextView, @NonNull AppCompatTextView appCompatTextView, @NonNull ShapeTextView shapeTextView2, @NonNull AppCompatTextView appCompatTextView2) {
        this.rootView = constraintLayout;
        this.rvGroupAddress = recyclerView;
        this.tvAddress = shapeTextView;
        this.tvGroupName = appCompatTextView;
        this.tvNoAddress = shapeTextView2;
        this.tvShortAddress = appCompatTextView2;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDaliAddressBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent means the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDaliAddressBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false here so the inflater returns the layout's own root; a non-null
        // parent still supplies layout params, and attaching is done separately below.
        View root = layoutInflater.inflate(R.layout.fragment_dali_address, viewGroup, false);
        if (attachToParent) {
            // Requires a non-null viewGroup whenever attachToParent is true, or this call throws
            // NullPointerException.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDaliAddressBinding bind(@NonNull View view) {
        // missingId is set before each lookup, so at the throw it names the view that failed; if
        // tv_group_name is absent, rv_group_address and tv_address were found and the message
        // names tv_group_name.
        int missingId = R.id.rv_group_address;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rv_group_address);
        if (recyclerView != null) {
            missingId = R.id.tv_address;
            ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, R.id.tv_address);
            if (shapeTextView != null) {
                missingId = R.id.tv_group_name;
                AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_group_name);
                if (appCompatTextView != null) {
                    missingId = R.id.tv_no_address;
                    ShapeTextView shapeTextView2 = (ShapeTextView) ViewBindings.findChildViewById(view, R.id.tv_no_address);
                    if (shapeTextView2 != null) {
                        missingId = R.id.tv_short_address;
                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_short_address);
                        if (appCompatTextView2 != null) {
                            return new FragmentDaliAddressBinding((ConstraintLayout) view, recyclerView, shapeTextView, appCompatTextView, shapeTextView2, appCompatTextView2);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its package:id/entry name, so the message ends
        // with a readable ID such as tv_short_address.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
