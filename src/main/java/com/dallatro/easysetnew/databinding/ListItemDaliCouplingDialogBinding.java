/*
 * Maps the views of the list_item_dali_coupling_dialog layout onto typed final fields. inflate
 * builds the tree from that layout and passes its root to bind. bind finds 14 required children by
 * id in a fixed order, then calls the private constructor. The first absent id aborts the call
 * with a NullPointerException naming it. The root must be a ConstraintLayout.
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
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;
import com.hjq.shape.view.ShapeTextView;

/**
 * Every field is final and set once by the private constructor, so a binding always refers to the
 * same views it was built with.
 */
@SuppressWarnings("ALL")
public final class ListItemDaliCouplingDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAddress;

    @NonNull
    public final AppCompatTextView etTemp;

    @NonNull
    public final LinearLayoutCompat llCmd;

    @NonNull
    public final RangeSeekBar sbTempLv;

    @NonNull
    public final BubbleSeekBar seekLv;

    @NonNull
    public final AppCompatTextView tvAddressType;

    /**
     * tvAllAddress, tvCommand, tvGroupAddress and tvShortAddress are ShapeTextView instances from
     * the com.hjq.shape library; the other text fields are AppCompatTextView.
     */
    @NonNull
    public final ShapeTextView tvAllAddress;

    @NonNull
    public final AppCompatTextView tvCmdType;

    @NonNull
    public final ShapeTextView tvCommand;

    @NonNull
    public final ShapeTextView tvGroupAddress;

    @NonNull
    public final AppCompatTextView tvLum;

    @NonNull
    public final ShapeTextView tvShortAddress;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Bound as a plain View, so bind accepts a v_line view of any class.
     */
    @NonNull
    public final View vLine;

    /**
     * Only bind calls this. Arguments must stay in the same order as in bind's return statement,
     * since several share a type and a swap would still compile.
     */
    private ListItemDaliCouplingDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clAddress, @NonNull AppCompatTextView etTemp,
            @NonNull LinearLayoutCompat llCmd, @NonNull RangeSeekBar sbTempLv,
            @NonNull BubbleSeekBar seekLv, @NonNull AppCompatTextView tvAddressType,
            @NonNull ShapeTextView tvAllAddress, @NonNull AppCompatTextView tvCmdType,
            @NonNull ShapeTextView tvCommand, @NonNull ShapeTextView tvGroupAddress,
            @NonNull AppCompatTextView tvLum, @NonNull ShapeTextView tvShortAddress,
            @NonNull AppCompatTextView tvTitle, @NonNull View vLine) {
        this.rootView = rootView;
        this.clAddress = clAddress;
        this.etTemp = etTemp;
        this.llCmd = llCmd;
        this.sbTempLv = sbTempLv;
        this.seekLv = seekLv;
        this.tvAddressType = tvAddressType;
        this.tvAllAddress = tvAllAddress;
        this.tvCmdType = tvCmdType;
        this.tvCommand = tvCommand;
        this.tvGroupAddress = tvGroupAddress;
        this.tvLum = tvLum;
        this.tvShortAddress = tvShortAddress;
        this.tvTitle = tvTitle;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    @CheckResult
    public static ListItemDaliCouplingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies LayoutParams for the root. A null parent with attachToParent true makes
     * the addView call throw a NullPointerException, and an attached root stays attached even if
     * bind then throws.
     */
    @NonNull
    @CheckResult
    public static ListItemDaliCouplingDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root, not parent.
        View root = inflater.inflate(R.layout.list_item_dali_coupling_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @CheckResult
    public static ListItemDaliCouplingDialogBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // A break jumps past the return to the throw below, with id naming the failed lookup.
        // Example: if ll_cmd is absent, cl_address and et_temp are found, id becomes R.id.ll_cmd,
        // and the message names ll_cmd.
        missingId: {
            id = R.id.cl_address;
            ConstraintLayout clAddress = ViewBindings.findChildViewById(rootView, id);
            if (clAddress == null) {
                break missingId;
            }

            id = R.id.et_temp;
            AppCompatTextView etTemp = ViewBindings.findChildViewById(rootView, id);
            if (etTemp == null) {
                break missingId;
            }

            id = R.id.ll_cmd;
            LinearLayoutCompat llCmd = ViewBindings.findChildViewById(rootView, id);
            if (llCmd == null) {
                break missingId;
            }

            id = R.id.sb_temp_lv;
            RangeSeekBar sbTempLv = ViewBindings.findChildViewById(rootView, id);
            if (sbTempLv == null) {
                break missingId;
            }

            id = R.id.seek_lv;
            BubbleSeekBar seekLv = ViewBindings.findChildViewById(rootView, id);
            if (seekLv == null) {
                break missingId;
            }

            id = R.id.tv_address_type;
            AppCompatTextView tvAddressType = ViewBindings.findChildViewById(rootView, id);
            if (tvAddressType == null) {
                break missingId;
            }

            id = R.id.tv_all_address;
            // A view with this id that is not a ShapeTextView fails here with a
            // ClassCastException, since the generic lookup result is cast on assignment.
            ShapeTextView tvAllAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvAllAddress == null) {
                break missingId;
            }

            id = R.id.tv_cmd_type;
            AppCompatTextView tvCmdType = ViewBindings.findChildViewById(rootView, id);
            if (tvCmdType == null) {
                break missingId;
            }

            id = R.id.tv_command;
            ShapeTextView tvCommand = ViewBindings.findChildViewById(rootView, id);
            if (tvCommand == null) {
                break missingId;
            }

            id = R.id.tv_group_address;
            ShapeTextView tvGroupAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvGroupAddress == null) {
                break missingId;
            }

            id = R.id.tv_lum;
            AppCompatTextView tvLum = ViewBindings.findChildViewById(rootView, id);
            if (tvLum == null) {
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

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // Reached only when all 14 lookups succeeded; the root cast throws ClassCastException
            // for a root of any other type.
            return new ListItemDaliCouplingDialogBinding((ConstraintLayout) rootView, clAddress,
                    etTemp, llCmd, sbTempLv, seekLv, tvAddressType, tvAllAddress, tvCmdType,
                    tvCommand, tvGroupAddress, tvLum, tvShortAddress, tvTitle, vLine);
        }
        // The message names the failed id, e.g. "com.dallatro.easysetnew:id/v_line".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
