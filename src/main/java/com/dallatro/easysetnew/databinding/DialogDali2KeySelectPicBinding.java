/*
 * Binds the dialog_dali2_key_select_pic layout to typed fields: a RecyclerView, one ShapeTextView
 * and three AppCompatTextView children under a ConstraintLayout root. Both inflate methods end in
 * bind. bind checks all five children in a fixed order and builds the binding only when each one
 * exists; otherwise it throws with the name of the first missing view.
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

public final class DialogDali2KeySelectPicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvView;

    @NonNull
    public final AppCompatTextView tvCancel;

    /**
     * Unlike the other text views, this field is typed as ShapeTextView, so tv_local_pic in the
     * layout must be that class or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final ShapeTextView tvLocalPic;

    @NonNull
    public final AppCompatTextView tvOk;

    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogDali2KeySelectPicBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvView, @NonNull AppCompatTextView tvCancel,
            @NonNull ShapeTextView tvLocalPic, @NonNull AppCompatTextView tvOk,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.rvView = rvView;
        this.tvCancel = tvCancel;
        this.tvLocalPic = tvLocalPic;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDali2KeySelectPicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDali2KeySelectPicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching still lets parent supply layout params; if
        // attachToParent is true and parent is null, the addView call fails.
        View root = inflater.inflate(R.layout.dialog_dali2_key_select_pic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDali2KeySelectPicBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Lookups run in the order rv_view, tv_cancel, tv_local_pic, tv_ok, tv_title, so a layout
        // missing both tv_ok and tv_title reports only tv_ok.
        missingId: {
            id = R.id.rv_view;
            RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
            if (rvView == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_local_pic;
            ShapeTextView tvLocalPic = ViewBindings.findChildViewById(rootView, id);
            if (tvLocalPic == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout; any other root type throws ClassCastException
            // instead of the missing-view error.
            return new DialogDali2KeySelectPicBinding((ConstraintLayout) rootView, rvView, tvCancel,
                    tvLocalPic, tvOk, tvTitle);
        }
        // Turns the stored int id into its resource name, so the exception message is readable
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
