/*
 * Binds the fragment_dali_repair layout, exposing seventeen required child widgets: two
 * ShapeConstraintLayout containers, five image views, seven plain text views and three
 * ShapeTextView widgets. The inflate overloads create the tree and pass it to bind, which looks up
 * each child in one fixed order and stops at the first absent ID. Only after all seventeen are
 * found does it call the private constructor, so a binding never holds a partial set of views.
 * Field names follow the layout IDs with underscores dropped and camel case applied, such as
 * iv_help1 to ivHelp1.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * Fields are declared alphabetically with the private rootView among them; the root is reachable
 * only through getRoot.
 */
public final class FragmentDaliRepairBinding implements ViewBinding {
    /**
     * clAll and clNormal come from the cl_all and cl_normal IDs and use the shape library's
     * ConstraintLayout subclass, so casts in bind must name that type.
     */
    @NonNull
    public final ShapeConstraintLayout clAll;
    @NonNull
    public final ShapeConstraintLayout clNormal;
    @NonNull
    public final AppCompatImageView ivAllSelect;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final AppCompatImageView ivHelp;
    /**
     * ivHelp1 is bound from its own ID iv_help1 and is required just as ivHelp is; neither may be
     * dropped from the layout without changing bind.
     */
    @NonNull
    public final AppCompatImageView ivHelp1;
    @NonNull
    public final AppCompatImageView ivNormalSelect;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final AppCompatTextView tvAdditionalParametersTip;
    @NonNull
    public final AppCompatTextView tvAllTile;
    @NonNull
    public final AppCompatTextView tvAllTip;
    @NonNull
    public final ShapeTextView tvCheckAdditional;
    @NonNull
    public final ShapeTextView tvCopy;
    @NonNull
    public final AppCompatTextView tvNormalTile;
    @NonNull
    public final AppCompatTextView tvNormalTip;
    @NonNull
    public final ShapeTextView tvPaste;
    @NonNull
    public final AppCompatTextView tvTip;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Parameters run root first, then the children in alphabetical ID order, which differs from
     * the field order above; same-typed groups (five image views, seven AppCompatTextView, three
     * ShapeTextView, two containers) will compile if swapped but bind the wrong widget.
     */
    private FragmentDaliRepairBinding(@NonNull ConstraintLayout constraintLayout, @NonNull ShapeConstraintLayout shapeConstraintLayout, @NonNull ShapeConstraintLayout shapeConstraintLayout2, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatImageView appCompatImageView2, @NonNull AppCompatImageView appCompatImageView3, @NonNull AppCompatImageView appCompatImageView4, @NonNull AppCompatImageView appCompatImageView5, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatTextView appCompatTextView3, @NonNull ShapeTextView shapeTextView, @NonNull ShapeTextView shapeTextView2, @NonNull AppCompatTextView appCompatTextView4, @NonNull AppCompatTextView appCompatTextView5, @NonNull ShapeTextView shapeTextView3, @NonNull AppCompatTextView appCompatTextView6, @NonNull AppCompatTextView appCompatTextView7) {
        this.rootView = constraintLayout;
        this.clAll = shapeConstraintLayout;
        this.clNormal = shapeConstraintLayout2;
        this.ivAllSelect = appCompatImageView;
        this.ivDelete = appCompatImageView2;
        this.ivHelp = appCompatImageView3;
        this.ivHelp1 = appCompatImageView4;
        this.ivNormalSelect = appCompatImageView5;
        this.tvAdditionalParametersTip = appCompatTextView;
        this.tvAllTile = appCompatTextView2;
        this.tvAllTip = appCompatTextView3;
        this.tvCheckAdditional = shapeTextView;
        this.tvCopy = shapeTextView2;
        this.tvNormalTile = appCompatTextView4;
        this.tvNormalTip = appCompatTextView5;
        this.tvPaste = shapeTextView3;
        this.tvTip = appCompatTextView6;
        this.tvTitle = appCompatTextView7;
    }

    @NonNull
    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentDaliRepairBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and no attaching, so the root has no container layout params.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentDaliRepairBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the layout root is returned; a non-null parent still supplies
        // layout params, and attaching is a separate step.
        View root = layoutInflater.inflate(R.layout.fragment_dali_repair, viewGroup, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but viewGroup is null.
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDaliRepairBinding bind(@NonNull View view) {
        // missingId starts at the first ID and is moved forward before every lookup, always naming
        // the view currently being sought.
        int missingId = R.id.cl_all;
        ShapeConstraintLayout shapeConstraintLayout = (ShapeConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_all);
        if (shapeConstraintLayout != null) {
            missingId = R.id.cl_normal;
            ShapeConstraintLayout shapeConstraintLayout2 = (ShapeConstraintLayout) ViewBindings.findChildViewById(view, R.id.cl_normal);
            if (shapeConstraintLayout2 != null) {
                missingId = R.id.iv_all_select;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_all_select);
                if (appCompatImageView != null) {
                    missingId = R.id.iv_delete;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_delete);
                    if (appCompatImageView2 != null) {
                        missingId = R.id.iv_help;
                        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_help);
                        if (appCompatImageView3 != null) {
                            missingId = R.id.iv_help1;
                            // Each lookup runs only when every earlier one succeeded; if tv_copy
                            // is absent, the eleven views from cl_all through tv_check_additional
                            // are found and the throw names tv_copy.
                            AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_help1);
                            if (appCompatImageView4 != null) {
                                missingId = R.id.iv_normal_select;
                                AppCompatImageView appCompatImageView5 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.iv_normal_select);
                                if (appCompatImageView5 != null) {
                                    missingId = R.id.tv_additional_parameters_tip;
                                    AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_additional_parameters_tip);
                                    if (appCompatTextView != null) {
                                        missingId = R.id.tv_all_tile;
                                        AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_all_tile);
                                        if (appCompatTextView2 != null) {
                                            missingId = R.id.tv_all_tip;
                                            AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_all_tip);
                                            if (appCompatTextView3 != null) {
                                                missingId = R.id.tv_check_additional;
                                                // A widget of the wrong class under this ID throws
                                                // ClassCastException here, not the missing-view
                                                // exception below.
                                                ShapeTextView shapeTextView = (ShapeTextView) ViewBindings.findChildViewById(view, R.id.tv_check_additional);
                                                if (shapeTextView != null) {
                                                    missingId = R.id.tv_copy;
                                                    ShapeTextView shapeTextView2 = (ShapeTextView) ViewBindings.findChildViewById(view, R.id.tv_copy);
                                                    if (shapeTextView2 != null) {
                                                        missingId = R.id.tv_normal_tile;
                                                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_normal_tile);
                                                        if (appCompatTextView4 != null) {
                                                            missingId = R.id.tv_normal_tip;
                                                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_normal_tip);
                                                            if (appCompatTextView5 != null) {
                                                                missingId = R.id.tv_paste;
                                                                ShapeTextView shapeTextView3 = (ShapeTextView) ViewBindings.findChildViewById(view, R.id.tv_paste);
                                                                if (shapeTextView3 != null) {
                                                                    missingId = R.id.tv_tip;
                                                                    AppCompatTextView appCompatTextView6 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_tip);
                                                                    if (appCompatTextView6 != null) {
                                                                        missingId = R.id.tv_title;
                                                                        // This is the seventeenth and last lookup; to add a
                                                                        // view, insert a missingId assignment, lookup and
                                                                        // nested check here and a constructor argument at
                                                                        // the matching position.
                                                                        AppCompatTextView appCompatTextView7 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                                                                        if (appCompatTextView7 != null) {
                                                                            // The root cast to ConstraintLayout fails with
                                                                            // ClassCastException if the layout root is another
                                                                            // type.
                                                                            return new FragmentDaliRepairBinding((ConstraintLayout) view, shapeConstraintLayout, shapeConstraintLayout2, appCompatImageView, appCompatImageView2, appCompatImageView3, appCompatImageView4, appCompatImageView5, appCompatTextView, appCompatTextView2, appCompatTextView3, shapeTextView, shapeTextView2, appCompatTextView4, appCompatTextView5, shapeTextView3, appCompatTextView6, appCompatTextView7);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup; the resource name of missingId turns the int into a
        // readable package:id/name string.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
