/*
 * Maps the views of the list_item_dali_coupling layout onto typed final fields, so callers reach
 * them without their own id lookups. Either inflate overload builds the view tree from that layout
 * and passes its root to bind. bind finds every required child by id in a fixed order, and only
 * then calls the private constructor, so a returned instance holds a non-null reference in every
 * field. If any child is absent, bind builds nothing and throws a NullPointerException naming the
 * first absent id. The root view must be a ConstraintLayout, because bind casts it to one.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;

/**
 * Instances are created only by bind and every field is final, so the set of views a binding
 * refers to never changes after creation; the views themselves stay mutable.
 */
@SuppressWarnings("ALL")
public final class ListItemDaliCouplingBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot with its concrete ConstraintLayout type; it is the
     * same object bind received.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAddReduce;

    @NonNull
    public final ConstraintLayout clLum;

    @NonNull
    public final ConstraintLayout clSelect;

    @NonNull
    public final ConstraintLayout clTemp;

    @NonNull
    public final ConstraintLayout clTime;

    /**
     * Unlike etNum and etTemp, which are typed AppCompatTextView, this field is an
     * AppCompatEditText, the only editable widget bound here.
     */
    @NonNull
    public final AppCompatEditText etContent;

    @NonNull
    public final AppCompatTextView etNum;

    @NonNull
    public final AppCompatTextView etTemp;

    @NonNull
    public final LinearLayoutCompat llEt;

    @NonNull
    public final LinearLayoutCompat llTempEt;

    /**
     * This class sets neither an adapter nor a layout manager on rvLum or rvTemp; it only hands
     * out the RecyclerView objects.
     */
    @NonNull
    public final RecyclerView rvLum;

    @NonNull
    public final RecyclerView rvTemp;

    /**
     * A RangeSeekBar, whereas seekLv and seekLvTime are BubbleSeekBar instances; both widget
     * classes come from the app's own widget packages.
     */
    @NonNull
    public final RangeSeekBar sbTempLv;

    @NonNull
    public final BubbleSeekBar seekLv;

    @NonNull
    public final BubbleSeekBar seekLvTime;

    @NonNull
    public final AppCompatTextView tvAdd;

    @NonNull
    public final AppCompatTextView tvAddName;

    @NonNull
    public final AppCompatTextView tvAddRange;

    @NonNull
    public final AppCompatTextView tvLum;

    @NonNull
    public final AppCompatTextView tvLumTime;

    @NonNull
    public final AppCompatTextView tvName;

    @NonNull
    public final AppCompatTextView tvNameLum;

    @NonNull
    public final AppCompatTextView tvNameTemp;

    @NonNull
    public final AppCompatTextView tvNameTime;

    @NonNull
    public final AppCompatTextView tvProgressRangeLum;

    @NonNull
    public final AppCompatTextView tvProgressRangeTemp;

    @NonNull
    public final AppCompatTextView tvRange;

    @NonNull
    public final AppCompatTextView tvReduce;

    @NonNull
    public final AppCompatTextView tvSelect;

    @NonNull
    public final AppCompatTextView tvStatus;

    @NonNull
    public final AppCompatTextView tvTimeMax;

    @NonNull
    public final AppCompatTextView tvTimeMin;

    private ListItemDaliCouplingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clAddReduce, @NonNull ConstraintLayout clLum,
            @NonNull ConstraintLayout clSelect, @NonNull ConstraintLayout clTemp,
            @NonNull ConstraintLayout clTime, @NonNull AppCompatEditText etContent,
            @NonNull AppCompatTextView etNum, @NonNull AppCompatTextView etTemp,
            @NonNull LinearLayoutCompat llEt, @NonNull LinearLayoutCompat llTempEt,
            @NonNull RecyclerView rvLum, @NonNull RecyclerView rvTemp,
            @NonNull RangeSeekBar sbTempLv, @NonNull BubbleSeekBar seekLv,
            @NonNull BubbleSeekBar seekLvTime, @NonNull AppCompatTextView tvAdd,
            @NonNull AppCompatTextView tvAddName, @NonNull AppCompatTextView tvAddRange,
            @NonNull AppCompatTextView tvLum, @NonNull AppCompatTextView tvLumTime,
            @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNameLum,
            @NonNull AppCompatTextView tvNameTemp, @NonNull AppCompatTextView tvNameTime,
            @NonNull AppCompatTextView tvProgressRangeLum,
            @NonNull AppCompatTextView tvProgressRangeTemp, @NonNull AppCompatTextView tvRange,
            @NonNull AppCompatTextView tvReduce, @NonNull AppCompatTextView tvSelect,
            @NonNull AppCompatTextView tvStatus, @NonNull AppCompatTextView tvTimeMax,
            @NonNull AppCompatTextView tvTimeMin) {
        this.rootView = rootView;
        this.clAddReduce = clAddReduce;
        this.clLum = clLum;
        this.clSelect = clSelect;
        this.clTemp = clTemp;
        this.clTime = clTime;
        this.etContent = etContent;
        this.etNum = etNum;
        this.etTemp = etTemp;
        this.llEt = llEt;
        this.llTempEt = llTempEt;
        this.rvLum = rvLum;
        this.rvTemp = rvTemp;
        this.sbTempLv = sbTempLv;
        this.seekLv = seekLv;
        this.seekLvTime = seekLvTime;
        this.tvAdd = tvAdd;
        this.tvAddName = tvAddName;
        this.tvAddRange = tvAddRange;
        this.tvLum = tvLum;
        this.tvLumTime = tvLumTime;
        this.tvName = tvName;
        this.tvNameLum = tvNameLum;
        this.tvNameTemp = tvNameTemp;
        this.tvNameTime = tvNameTime;
        this.tvProgressRangeLum = tvProgressRangeLum;
        this.tvProgressRangeTemp = tvProgressRangeTemp;
        this.tvRange = tvRange;
        this.tvReduce = tvReduce;
        this.tvSelect = tvSelect;
        this.tvStatus = tvStatus;
        this.tvTimeMax = tvTimeMax;
        this.tvTimeMin = tvTimeMin;
    }

    /**
     * Returns the view bind received, already typed as ConstraintLayout, so it is the view to
     * attach to a parent or hand to a holder.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes and the
     * root has no LayoutParams until the caller adds it somewhere.
     */
    @NonNull
    @CheckResult
    public static ListItemDaliCouplingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only so that the root's layout_ attributes become LayoutParams suited to it;
     * attaching is a separate step. parent may be null only when attachToParent is false, since
     * the addView call would otherwise throw a NullPointerException.
     */
    @NonNull
    @CheckResult
    public static ListItemDaliCouplingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the layout's own root
        // rather than parent, which is the view bind needs.
        View root = inflater.inflate(R.layout.list_item_dali_coupling, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if bind then throws, root remains attached to
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child with ViewBindings.findChildViewById, which searches the
     * descendants of rootView, and returns a binding only when all 32 lookups find a view.
     */
    @NonNull
    @CheckResult
    public static ListItemDaliCouplingBinding bind(@NonNull View rootView) {
        // id always holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Every break leaves this labeled block and skips the return, so falling out of it always
        // means a view was absent. Example: if cl_select is absent, cl_add_reduce and cl_lum are
        // found, id is set to R.id.cl_select, that lookup yields null, the break jumps past the
        // return, and the exception names cl_select.
        missingId: {
            // Lookups run in this order, so when several views are absent only the first of them
            // in this order is reported.
            id = R.id.cl_add_reduce;
            ConstraintLayout clAddReduce = ViewBindings.findChildViewById(rootView, id);
            if (clAddReduce == null) {
                break missingId;
            }

            id = R.id.cl_lum;
            ConstraintLayout clLum = ViewBindings.findChildViewById(rootView, id);
            if (clLum == null) {
                break missingId;
            }

            id = R.id.cl_select;
            ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
            if (clSelect == null) {
                break missingId;
            }

            id = R.id.cl_temp;
            ConstraintLayout clTemp = ViewBindings.findChildViewById(rootView, id);
            if (clTemp == null) {
                break missingId;
            }

            id = R.id.cl_time;
            ConstraintLayout clTime = ViewBindings.findChildViewById(rootView, id);
            if (clTime == null) {
                break missingId;
            }

            id = R.id.et_content;
            // findChildViewById is generic, so a view with this id but of another class fails at
            // this assignment with a ClassCastException, not with the missing-view error below.
            AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
            if (etContent == null) {
                break missingId;
            }

            id = R.id.et_num;
            AppCompatTextView etNum = ViewBindings.findChildViewById(rootView, id);
            if (etNum == null) {
                break missingId;
            }

            id = R.id.et_temp;
            AppCompatTextView etTemp = ViewBindings.findChildViewById(rootView, id);
            if (etTemp == null) {
                break missingId;
            }

            id = R.id.ll_et;
            LinearLayoutCompat llEt = ViewBindings.findChildViewById(rootView, id);
            if (llEt == null) {
                break missingId;
            }

            id = R.id.ll_temp_et;
            LinearLayoutCompat llTempEt = ViewBindings.findChildViewById(rootView, id);
            if (llTempEt == null) {
                break missingId;
            }

            id = R.id.rv_lum;
            RecyclerView rvLum = ViewBindings.findChildViewById(rootView, id);
            if (rvLum == null) {
                break missingId;
            }

            id = R.id.rv_temp;
            RecyclerView rvTemp = ViewBindings.findChildViewById(rootView, id);
            if (rvTemp == null) {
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

            id = R.id.seek_lv_time;
            BubbleSeekBar seekLvTime = ViewBindings.findChildViewById(rootView, id);
            if (seekLvTime == null) {
                break missingId;
            }

            id = R.id.tv_add;
            AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tv_add_name;
            AppCompatTextView tvAddName = ViewBindings.findChildViewById(rootView, id);
            if (tvAddName == null) {
                break missingId;
            }

            id = R.id.tv_add_range;
            AppCompatTextView tvAddRange = ViewBindings.findChildViewById(rootView, id);
            if (tvAddRange == null) {
                break missingId;
            }

            id = R.id.tv_lum;
            AppCompatTextView tvLum = ViewBindings.findChildViewById(rootView, id);
            if (tvLum == null) {
                break missingId;
            }

            id = R.id.tv_lum_time;
            AppCompatTextView tvLumTime = ViewBindings.findChildViewById(rootView, id);
            if (tvLumTime == null) {
                break missingId;
            }

            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_name_lum;
            AppCompatTextView tvNameLum = ViewBindings.findChildViewById(rootView, id);
            if (tvNameLum == null) {
                break missingId;
            }

            id = R.id.tv_name_temp;
            AppCompatTextView tvNameTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvNameTemp == null) {
                break missingId;
            }

            id = R.id.tv_name_time;
            AppCompatTextView tvNameTime = ViewBindings.findChildViewById(rootView, id);
            if (tvNameTime == null) {
                break missingId;
            }

            id = R.id.tv_progress_range_lum;
            AppCompatTextView tvProgressRangeLum = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressRangeLum == null) {
                break missingId;
            }

            id = R.id.tv_progress_range_temp;
            AppCompatTextView tvProgressRangeTemp = ViewBindings.findChildViewById(rootView, id);
            if (tvProgressRangeTemp == null) {
                break missingId;
            }

            id = R.id.tv_range;
            AppCompatTextView tvRange = ViewBindings.findChildViewById(rootView, id);
            if (tvRange == null) {
                break missingId;
            }

            id = R.id.tv_reduce;
            AppCompatTextView tvReduce = ViewBindings.findChildViewById(rootView, id);
            if (tvReduce == null) {
                break missingId;
            }

            id = R.id.tv_select;
            AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvSelect == null) {
                break missingId;
            }

            id = R.id.tv_status;
            AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.tv_time_max;
            AppCompatTextView tvTimeMax = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeMax == null) {
                break missingId;
            }

            // Last lookup; reaching the return below means every one of the 32 views was found.
            id = R.id.tv_time_min;
            AppCompatTextView tvTimeMin = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeMin == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs
            // only after all lookups succeed, so an absent child is reported before a wrong root
            // type.
            return new ListItemDaliCouplingBinding((ConstraintLayout) rootView, clAddReduce, clLum,
                    clSelect, clTemp, clTime, etContent, etNum, etTemp, llEt, llTempEt, rvLum,
                    rvTemp, sbTempLv, seekLv, seekLvTime, tvAdd, tvAddName, tvAddRange, tvLum,
                    tvLumTime, tvName, tvNameLum, tvNameTemp, tvNameTime, tvProgressRangeLum,
                    tvProgressRangeTemp, tvRange, tvReduce, tvSelect, tvStatus, tvTimeMax,
                    tvTimeMin);
        }
        // getResourceName gives the full form "package:type/entry", e.g.
        // "com.dallatro.easysetnew:id/tv_status" when tv_status is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
