/*
 * Binds the dialog_dali_address layout, giving typed access to a RecyclerView, a TagListLayout and
 * three AppCompatTextView children of its ConstraintLayout root. A caller either inflates through
 * inflate, optionally adding the root to a parent, or calls bind on an existing root. In both
 * cases the binding exists only if all five children are found, and a missing one ends in a
 * NullPointerException naming it.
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
import com.dallatro.easysetnew.utils.widget.TagListLayout;

public final class DialogDaliAddressBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView rvView;

    /**
     * TagListLayout comes from the app's utils.widget package, so bind depends on the layout
     * declaring tag_list_view with that type.
     */
    @NonNull
    public final TagListLayout tagListView;

    @NonNull
    public final AppCompatTextView tvCancel;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvOk;

    /**
     * Private constructor; bind is the only caller and passes only views it has already checked
     * for null.
     */
    private DialogDaliAddressBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView rvView, @NonNull TagListLayout tagListView,
            @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvName,
            @NonNull AppCompatTextView tvOk) {
        this.rootView = rootView;
        this.rvView = rvView;
        this.tagListView = tagListView;
        this.tvCancel = tvCancel;
        this.tvName = tvName;
        this.tvOk = tvOk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDaliAddressBinding inflate(@NonNull LayoutInflater inflater) {
        // Single-argument form: with no parent, the returned root is unattached and gets no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDaliAddressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_dali_address, parent, false);
        // Requires a non-null parent; addView appends the root as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDaliAddressBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported.
        int id;
        // Checks run in the order rv_view, tag_list_view, tv_cancel, tv_name, tv_ok, and id always
        // holds the id of the lookup in progress.
        missingId: {
            id = R.id.rv_view;
            RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
            if (rvView == null) {
                break missingId;
            }

            id = R.id.tag_list_view;
            TagListLayout tagListView = ViewBindings.findChildViewById(rootView, id);
            if (tagListView == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            return new DialogDaliAddressBinding((ConstraintLayout) rootView, rvView, tagListView,
                    tvCancel, tvName, tvOk);
        }
        // Example: a layout without tv_name passes the first three checks, leaves id at
        // R.id.tv_name, and the exception reports that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
