/*
 * Binds the dialog_dali_coupling layout, whose root is a LinearLayoutCompat rather than a
 * ConstraintLayout, to nine typed child fields. The children are a ConstraintLayout, a
 * RecyclerView, two AppCompatTextView and five ShapeTextView views. Callers reach the binding
 * through inflate, which inflates the layout and hands its root to bind, or by calling bind
 * directly on an inflated root. bind looks up the nine children one by one and builds the binding
 * only when every lookup succeeds; the first null aborts with a NullPointerException carrying that
 * view's resource name.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * All ten fields are final and assigned once in the constructor, so a binding cannot be pointed at
 * a different view tree later.
 */
public final class DialogDaliCouplingBinding implements ViewBinding {
    /**
     * Typed as LinearLayoutCompat, so getRoot returns that type and bind's cast requires the
     * layout's root element to be one.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * A nested ConstraintLayout bound as a container view, separate from the root, which has a
     * different type.
     */
    @NonNull
    public final ConstraintLayout clAddress;

    @NonNull
    public final RecyclerView rvView;

    @NonNull
    public final AppCompatTextView tvAddressType;

    @NonNull
    public final ShapeTextView tvAllAddress;

    @NonNull
    public final ShapeTextView tvCancel;

    @NonNull
    public final ShapeTextView tvGroupAddress;

    @NonNull
    public final ShapeTextView tvOk;

    @NonNull
    public final ShapeTextView tvShortAddress;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogDaliCouplingBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ConstraintLayout clAddress, @NonNull RecyclerView rvView,
            @NonNull AppCompatTextView tvAddressType, @NonNull ShapeTextView tvAllAddress,
            @NonNull ShapeTextView tvCancel, @NonNull ShapeTextView tvGroupAddress,
            @NonNull ShapeTextView tvOk, @NonNull ShapeTextView tvShortAddress,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.clAddress = clAddress;
        this.rvView = rvView;
        this.tvAddressType = tvAddressType;
        this.tvAllAddress = tvAllAddress;
        this.tvCancel = tvCancel;
        this.tvGroupAddress = tvGroupAddress;
        this.tvOk = tvOk;
        this.tvShortAddress = tvShortAddress;
        this.tvTitle = tvTitle;
    }

    /**
     * Returns the same root instance on every call; the binding never re-inflates.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDaliCouplingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDaliCouplingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so it can still use parent's layout params; a true
        // attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.dialog_dali_coupling, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDaliCouplingBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Lookup order is cl_address, rv_view, tv_address_type, tv_all_address, tv_cancel,
        // tv_group_address, tv_ok, tv_short_address, tv_title, so when several views are missing,
        // the earliest in this order is the one reported.
        missingId: {
            id = R.id.cl_address;
            ConstraintLayout clAddress = ViewBindings.findChildViewById(rootView, id);
            if (clAddress == null) {
                break missingId;
            }

            id = R.id.rv_view;
            RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
            if (rvView == null) {
                break missingId;
            }

            id = R.id.tv_address_type;
            AppCompatTextView tvAddressType = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressType == null) {
                break missingId;
            }

            id = R.id.tv_all_address;
            ShapeTextView tvAllAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAllAddress == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_group_address;
            ShapeTextView tvGroupAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupAddress == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            ShapeTextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_short_address;
            ShapeTextView tvShortAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvShortAddress == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after nine non-null results; a root that is not a LinearLayoutCompat
            // fails here with ClassCastException.
            return new DialogDaliCouplingBinding((LinearLayoutCompat) rootView, clAddress, rvView,
                    tvAddressType, tvAllAddress, tvCancel, tvGroupAddress, tvOk, tvShortAddress,
                    tvTitle);
        }
        // Example: if tv_group_address is absent, the first five lookups succeed, id stays
        // R.id.tv_group_address, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
