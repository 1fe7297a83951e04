/*
 * Binds the views of the dialog_dali2_key_more_action layout to typed fields so callers reach them
 * without repeated id lookups. Callers can use either of the two inflate methods, which both end
 * in bind, or pass an already inflated root straight to bind. bind looks up seven
 * AppCompatTextView children and two plain View children in a fixed order. It calls the private
 * constructor only when all nine are found, and otherwise throws an exception naming the first
 * missing id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * Holds the root and nine child views in final fields set once, so a binding stays tied to the
 * view tree it was built from.
 */
public final class DialogDali2KeyMoreActionBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
     * root to that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView tvAir;

    @NonNull
    public final AppCompatTextView tvChangeBg;

    @NonNull
    public final AppCompatTextView tvChangeLayout;

    @NonNull
    public final AppCompatTextView tvChangeLogo;

    @NonNull
    public final AppCompatTextView tvImport;

    @NonNull
    public final AppCompatTextView tvUpdateFirmware;

    @NonNull
    public final AppCompatTextView tvWorkMode;

    /**
     * vLine and vLine1 are bound as plain View, so only View methods are available on them without
     * a cast.
     */
    @NonNull
    public final View vLine;

    @NonNull
    public final View vLine1;

    /**
     * Private so that instances come only from bind, which has already checked that no argument is
     * null.
     */
    private DialogDali2KeyMoreActionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView tvAir, @NonNull AppCompatTextView tvChangeBg,
            @NonNull AppCompatTextView tvChangeLayout, @NonNull AppCompatTextView tvChangeLogo,
            @NonNull AppCompatTextView tvImport, @NonNull AppCompatTextView tvUpdateFirmware,
            @NonNull AppCompatTextView tvWorkMode, @NonNull View vLine, @NonNull View vLine1) {
        this.rootView = rootView;
        this.tvAir = tvAir;
        this.tvChangeBg = tvChangeBg;
        this.tvChangeLayout = tvChangeLayout;
        this.tvChangeLogo = tvChangeLogo;
        this.tvImport = tvImport;
        this.tvUpdateFirmware = tvUpdateFirmware;
        this.tvWorkMode = tvWorkMode;
        this.vLine = vLine;
        this.vLine1 = vLine1;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDali2KeyMoreActionBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false inflates the layout detached, with no layout params taken from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDali2KeyMoreActionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is never left to the inflater; when attachToParent is true it happens through
        // addView below, and parent must then be non-null or that call fails.
        View root = inflater.inflate(R.layout.dialog_dali2_key_more_action, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDali2KeyMoreActionBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, with id
        // still holding the view it was searching for.
        missingId: {
            id = R.id.tv_air;
            AppCompatTextView tvAir = ViewBindings.findChildViewById(rootView, id);
            if (tvAir == null) {
                break missingId;
            }

            id = R.id.tv_change_bg;
            AppCompatTextView tvChangeBg = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeBg == null) {
                break missingId;
            }

            id = R.id.tv_change_layout;
            AppCompatTextView tvChangeLayout = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeLayout == null) {
                break missingId;
            }

            id = R.id.tv_change_logo;
            AppCompatTextView tvChangeLogo = ViewBindings.findChildViewById(rootView, id);
            if (tvChangeLogo == null) {
                break missingId;
            }

            id = R.id.tv_import;
            AppCompatTextView tvImport = ViewBindings.findChildViewById(rootView, id);
            if (tvImport == null) {
                break missingId;
            }

            id = R.id.tv_update_firmware;
            AppCompatTextView tvUpdateFirmware = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateFirmware == null) {
                break missingId;
            }

            id = R.id.tv_work_mode;
            AppCompatTextView tvWorkMode = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkMode == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.v_line1;
            View vLine1 = ViewBindings.findChildViewById(rootView, id);
            if (vLine1 == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the cast throws ClassCastException if
            // the layout's root is not a ConstraintLayout.
            return new DialogDali2KeyMoreActionBinding((ConstraintLayout) rootView, tvAir,
                    tvChangeBg, tvChangeLayout, tvChangeLogo, tvImport, tvUpdateFirmware,
                    tvWorkMode, vLine, vLine1);
        }
        // Example: if the layout lacks tv_change_logo, the first three lookups pass, id is left at
        // R.id.tv_change_logo, and the message ends with that resource's full
        // package:id/tv_change_logo name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
