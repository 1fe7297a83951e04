/*
 * Maps the views of the list_item_dali_coupling_footer layout onto typed final fields. inflate
 * builds the tree from that layout and hands its root to bind. bind finds five children by id and
 * either builds the binding or throws a NullPointerException naming the first absent id. Unlike
 * the two item bindings above, this root must be a LinearLayoutCompat.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

@SuppressWarnings("ALL")
public final class ListItemDaliCouplingFooterBinding implements ViewBinding {
    /**
     * Typed LinearLayoutCompat, so getRoot returns that type and bind casts its argument to it.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ConstraintLayout clKey1;

    @NonNull
    public final ConstraintLayout clKey2;

    @NonNull
    public final AppCompatTextView tvName1;

    @NonNull
    public final AppCompatTextView tvName2;

    @NonNull
    public final View vLine;

    /**
     * Only bind calls this, passing clKey1, clKey2, tvName1 and tvName2 in that order; swapping
     * arguments of the same type would still compile.
     */
    private ListItemDaliCouplingFooterBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ConstraintLayout clKey1, @NonNull ConstraintLayout clKey2,
            @NonNull AppCompatTextView tvName1, @NonNull AppCompatTextView tvName2,
            @NonNull View vLine) {
        this.rootView = rootView;
        this.clKey1 = clKey1;
        this.clKey2 = clKey2;
        this.tvName1 = tvName1;
        this.tvName2 = tvName2;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    @CheckResult
    public static ListItemDaliCouplingFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, and the view is added to it before bind
     * checks the children.
     */
    @NonNull
    @CheckResult
    public static ListItemDaliCouplingFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_dali_coupling_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @CheckResult
    public static ListItemDaliCouplingFooterBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Example: if tv_name1 is absent, cl_key1 and cl_key2 are found, id becomes R.id.tv_name1,
        // the break skips the return, and the throw names tv_name1.
        missingId: {
            id = R.id.cl_key1;
            ConstraintLayout clKey1 = ViewBindings.findChildViewById(rootView, id);
            if (clKey1 == null) {
                break missingId;
            }

            id = R.id.cl_key2;
            ConstraintLayout clKey2 = ViewBindings.findChildViewById(rootView, id);
            if (clKey2 == null) {
                break missingId;
            }

            id = R.id.tv_name1;
            AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvName1 == null) {
                break missingId;
            }

            id = R.id.tv_name2;
            AppCompatTextView tvName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvName2 == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // The cast throws ClassCastException when rootView is not a LinearLayoutCompat, and it
            // runs only after all five lookups succeed.
            return new ListItemDaliCouplingFooterBinding((LinearLayoutCompat) rootView, clKey1,
                    clKey2, tvName1, tvName2, vLine);
        }
        // id still holds the failed lookup, e.g. "com.dallatro.easysetnew:id/cl_key2".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
