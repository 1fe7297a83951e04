/*
 * Holds typed references to the views of the list_item_dali_coup_child layout, so callers skip
 * repeated id lookups. Both inflate overloads build the layout and pass its root to bind, and bind
 * can also be called on a view inflated elsewhere. bind finds each required child by id, in field
 * order, under that root, and calls the private constructor only when every lookup succeeds. Each
 * public field of a returned binding is therefore non-null and never reassigned. The first missing
 * child ends the search and raises a NullPointerException that names the resource of the id that
 * failed.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;
import com.hjq.shape.view.ShapeTextView;

/**
 * Instances come only from bind, because the constructor is private. The binding keeps no state
 * beyond the view references it sets once at construction.
 */
public final class ListItemDaliCoupChildBinding implements ViewBinding {
  /**
   * This is the layout's own root, kept private and exposed through getRoot. bind casts it to
   * ConstraintLayout, so a root of any other type fails with ClassCastException, but only after
   * every child lookup has succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clLum;

  @NonNull
  public final ConstraintLayout clRight;

  @NonNull
  public final ConstraintLayout clTemp;

  @NonNull
  public final ConstraintLayout clTime;

  @NonNull
  public final AppCompatTextView etTemp;

  @NonNull
  public final LinearLayoutCompat llTag;

  @NonNull
  public final LinearLayoutCompat llTag1;

  @NonNull
  public final LinearLayoutCompat llTempEt;

  @NonNull
  public final RangeSeekBar sbTempLv;

  @NonNull
  public final BubbleSeekBar seekLv;

  @NonNull
  public final BubbleSeekBar seekLvTime;

  @NonNull
  public final AppCompatTextView tvLum;

  @NonNull
  public final AppCompatTextView tvLumTime;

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

  /**
   * tvState1 to tvState4 and tvStateLum1 to tvStateLum4 are two sets of four ShapeTextView
   * children, each looked up by its own id, so dropping any one of them from the layout makes bind
   * throw.
   */
  @NonNull
  public final ShapeTextView tvState1;

  @NonNull
  public final ShapeTextView tvState2;

  @NonNull
  public final ShapeTextView tvState3;

  @NonNull
  public final ShapeTextView tvState4;

  @NonNull
  public final ShapeTextView tvStateLum1;

  @NonNull
  public final ShapeTextView tvStateLum2;

  @NonNull
  public final ShapeTextView tvStateLum3;

  @NonNull
  public final ShapeTextView tvStateLum4;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvTimeMax;

  @NonNull
  public final AppCompatTextView tvTimeMin;

  /**
   * Only assigns and checks nothing itself; it relies on bind having proved every argument
   * non-null before the call.
   */
  private ListItemDaliCoupChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clLum, @NonNull ConstraintLayout clRight,
      @NonNull ConstraintLayout clTemp, @NonNull ConstraintLayout clTime,
      @NonNull AppCompatTextView etTemp, @NonNull LinearLayoutCompat llTag,
      @NonNull LinearLayoutCompat llTag1, @NonNull LinearLayoutCompat llTempEt,
      @NonNull RangeSeekBar sbTempLv, @NonNull BubbleSeekBar seekLv, @NonNull BubbleSeekBar seekLvTime,
      @NonNull AppCompatTextView tvLum, @NonNull AppCompatTextView tvLumTime,
      @NonNull AppCompatTextView tvNameLum, @NonNull AppCompatTextView tvNameTemp,
      @NonNull AppCompatTextView tvNameTime, @NonNull AppCompatTextView tvProgressRangeLum,
      @NonNull AppCompatTextView tvProgressRangeTemp, @NonNull ShapeTextView tvState1,
      @NonNull ShapeTextView tvState2, @NonNull ShapeTextView tvState3,
      @NonNull ShapeTextView tvState4, @NonNull ShapeTextView tvStateLum1,
      @NonNull ShapeTextView tvStateLum2, @NonNull ShapeTextView tvStateLum3,
      @NonNull ShapeTextView tvStateLum4, @NonNull AppCompatTextView tvStatus,
      @NonNull AppCompatTextView tvTimeMax, @NonNull AppCompatTextView tvTimeMin) {
    this.rootView = rootView;
    this.clLum = clLum;
    this.clRight = clRight;
    this.clTemp = clTemp;
    this.clTime = clTime;
    this.etTemp = etTemp;
    this.llTag = llTag;
    this.llTag1 = llTag1;
    this.llTempEt = llTempEt;
    this.sbTempLv = sbTempLv;
    this.seekLv = seekLv;
    this.seekLvTime = seekLvTime;
    this.tvLum = tvLum;
    this.tvLumTime = tvLumTime;
    this.tvNameLum = tvNameLum;
    this.tvNameTemp = tvNameTemp;
    this.tvNameTime = tvNameTime;
    this.tvProgressRangeLum = tvProgressRangeLum;
    this.tvProgressRangeTemp = tvProgressRangeTemp;
    this.tvState1 = tvState1;
    this.tvState2 = tvState2;
    this.tvState3 = tvState3;
    this.tvState4 = tvState4;
    this.tvStateLum1 = tvStateLum1;
    this.tvStateLum2 = tvStateLum2;
    this.tvStateLum3 = tvStateLum3;
    this.tvStateLum4 = tvStateLum4;
    this.tvStatus = tvStatus;
    this.tvTimeMax = tvTimeMax;
    this.tvTimeMin = tvTimeMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the view that was given to bind, not one of its children; when inflate was called
    // with attachToParent true, it is the view just added to the parent.
    return rootView;
  }

  @NonNull
  public static ListItemDaliCoupChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is never attached;
    // the caller has to add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliCoupChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's root rather than the
    // parent. The parent is still passed so that it can supply layout params for the root.
    View root = inflater.inflate(R.layout.list_item_dali_coup_child, parent, false);
    if (attachToParent) {
      // The root is attached by hand only on request. A null parent together with attachToParent
      // true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliCoupChildBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // Any failed lookup jumps out of this block straight to the throw below, with id still holding
    // the id that failed. For example, if cl_lum and cl_right are found but cl_temp is not, id
    // equals R.id.cl_temp when control leaves.
    missingId: {
      id = R.id.cl_lum;
      // ViewBindings.findChildViewById searches the views beneath rootView, not rootView itself,
      // and returns null when none has the id. The result is assigned to the declared type without
      // a check.
      ConstraintLayout clLum = ViewBindings.findChildViewById(rootView, id);
      if (clLum == null) {
        break missingId;
      }

      id = R.id.cl_right;
      ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
      if (clRight == null) {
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

      id = R.id.et_temp;
      AppCompatTextView etTemp = ViewBindings.findChildViewById(rootView, id);
      if (etTemp == null) {
        break missingId;
      }

      id = R.id.ll_tag;
      LinearLayoutCompat llTag = ViewBindings.findChildViewById(rootView, id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.ll_tag1;
      LinearLayoutCompat llTag1 = ViewBindings.findChildViewById(rootView, id);
      if (llTag1 == null) {
        break missingId;
      }

      id = R.id.ll_temp_et;
      LinearLayoutCompat llTempEt = ViewBindings.findChildViewById(rootView, id);
      if (llTempEt == null) {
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

      id = R.id.tv_state1;
      ShapeTextView tvState1 = ViewBindings.findChildViewById(rootView, id);
      if (tvState1 == null) {
        break missingId;
      }

      id = R.id.tv_state2;
      ShapeTextView tvState2 = ViewBindings.findChildViewById(rootView, id);
      if (tvState2 == null) {
        break missingId;
      }

      id = R.id.tv_state3;
      ShapeTextView tvState3 = ViewBindings.findChildViewById(rootView, id);
      if (tvState3 == null) {
        break missingId;
      }

      id = R.id.tv_state4;
      ShapeTextView tvState4 = ViewBindings.findChildViewById(rootView, id);
      if (tvState4 == null) {
        break missingId;
      }

      id = R.id.tv_state_lum1;
      ShapeTextView tvStateLum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLum1 == null) {
        break missingId;
      }

      id = R.id.tv_state_lum2;
      ShapeTextView tvStateLum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLum2 == null) {
        break missingId;
      }

      id = R.id.tv_state_lum3;
      ShapeTextView tvStateLum3 = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLum3 == null) {
        break missingId;
      }

      id = R.id.tv_state_lum4;
      ShapeTextView tvStateLum4 = ViewBindings.findChildViewById(rootView, id);
      if (tvStateLum4 == null) {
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

      id = R.id.tv_time_min;
      AppCompatTextView tvTimeMin = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMin == null) {
        break missingId;
      }

      // Reached only when all lookups found a view; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new ListItemDaliCoupChildBinding((ConstraintLayout) rootView, clLum, clRight, clTemp,
          clTime, etTemp, llTag, llTag1, llTempEt, sbTempLv, seekLv, seekLvTime, tvLum, tvLumTime,
          tvNameLum, tvNameTemp, tvNameTime, tvProgressRangeLum, tvProgressRangeTemp, tvState1,
          tvState2, tvState3, tvState4, tvStateLum1, tvStateLum2, tvStateLum3, tvStateLum4,
          tvStatus, tvTimeMax, tvTimeMin);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It runs only after a lookup has failed, so a successful bind pays nothing for it.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here means the layout no longer matches this binding's fields; it
    // does not mean a null argument was passed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
