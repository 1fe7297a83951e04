/*
 * Gives typed, final references to the views of the dialog_dali_coupling_edit layout, so callers
 * reach each view through a field instead of repeated id lookups. Both inflate overloads build the
 * view tree from that layout and hand its root to bind. bind looks up thirty-five children by id
 * in a fixed order and either builds the binding through the private constructor or throws as soon
 * as one child is not found. getRoot returns the same root that bind received, cast to
 * LinearLayoutCompat. No field changes after construction.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;
import com.hjq.shape.view.ShapeTextView;

public final class DialogDaliCouplingEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout clLum;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clRight;

  @NonNull
  public final ConstraintLayout clTemp;

  @NonNull
  public final ConstraintLayout clTime;

  /**
   * Typed as AppCompatTextView, so the view under et_temp must be that class or a subclass for
   * bind to succeed.
   */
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
  public final SwitchCompat swOpenLum;

  @NonNull
  public final SwitchCompat swOpenTemp;

  @NonNull
  public final SwitchCompat swOpenTime;

  @NonNull
  public final ShapeTextView tvCancel;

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
  public final ShapeTextView tvOk;

  @NonNull
  public final AppCompatTextView tvProgressRangeLum;

  @NonNull
  public final AppCompatTextView tvProgressRangeTemp;

  /**
   * tvState1 to tvState4 and tvStateLum1 to tvStateLum4 are separate fields with no array or list
   * behind them, so code that treats them as a group must name each one.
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
   * Stores the views exactly as bind passes them, in the same order as the fields. Adding a view
   * to the layout means adding a field, a parameter, an assignment here and a lookup in bind, and
   * keeping the argument list at bind's return in step.
   */
  private DialogDaliCouplingEditBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout clLum, @NonNull ConstraintLayout clName,
      @NonNull ConstraintLayout clRight, @NonNull ConstraintLayout clTemp,
      @NonNull ConstraintLayout clTime, @NonNull AppCompatTextView etTemp,
      @NonNull LinearLayoutCompat llTag, @NonNull LinearLayoutCompat llTag1,
      @NonNull LinearLayoutCompat llTempEt, @NonNull RangeSeekBar sbTempLv,
      @NonNull BubbleSeekBar seekLv, @NonNull BubbleSeekBar seekLvTime,
      @NonNull SwitchCompat swOpenLum, @NonNull SwitchCompat swOpenTemp,
      @NonNull SwitchCompat swOpenTime, @NonNull ShapeTextView tvCancel,
      @NonNull AppCompatTextView tvLum, @NonNull AppCompatTextView tvLumTime,
      @NonNull AppCompatTextView tvNameLum, @NonNull AppCompatTextView tvNameTemp,
      @NonNull AppCompatTextView tvNameTime, @NonNull ShapeTextView tvOk,
      @NonNull AppCompatTextView tvProgressRangeLum,
      @NonNull AppCompatTextView tvProgressRangeTemp, @NonNull ShapeTextView tvState1,
      @NonNull ShapeTextView tvState2, @NonNull ShapeTextView tvState3,
      @NonNull ShapeTextView tvState4, @NonNull ShapeTextView tvStateLum1,
      @NonNull ShapeTextView tvStateLum2, @NonNull ShapeTextView tvStateLum3,
      @NonNull ShapeTextView tvStateLum4, @NonNull AppCompatTextView tvStatus,
      @NonNull AppCompatTextView tvTimeMax, @NonNull AppCompatTextView tvTimeMin) {
    this.rootView = rootView;
    this.clLum = clLum;
    this.clName = clName;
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
    this.swOpenLum = swOpenLum;
    this.swOpenTemp = swOpenTemp;
    this.swOpenTime = swOpenTime;
    this.tvCancel = tvCancel;
    this.tvLum = tvLum;
    this.tvLumTime = tvLumTime;
    this.tvNameLum = tvNameLum;
    this.tvNameTemp = tvNameTemp;
    this.tvNameTime = tvNameTime;
    this.tvOk = tvOk;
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

  /**
   * When inflate was called with attachToParent true, this root already sits in that parent, and
   * adding it to another ViewGroup without removing it first makes addView throw
   * IllegalStateException.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container turns the root's layout_ attributes into layout
   * params; the returned root stays detached until a caller adds it somewhere.
   */
  @NonNull
  public static DialogDaliCouplingEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to LayoutInflater even when it is not attached, so it can supply layout
   * params for the root.
   */
  @NonNull
  public static DialogDaliCouplingEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here: with true, LayoutInflater.inflate would return the parent
    // instead of the layout's root, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_dali_coupling_edit, parent, false);
    // attachToParent true needs a non-null parent, or parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's root LinearLayoutCompat, or the cast at the return throws
   * ClassCastException, though only after every lookup has succeeded. A view found under an
   * expected id but of another class makes its assignment throw ClassCastException instead of the
   * missing-view error.
   */
  @NonNull
  public static DialogDaliCouplingEditBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id, which names the view in the error below.
    int id;
    missingId: {
      // Lookup order decides which id the error reports: if tv_ok and tv_status are both absent,
      // tv_ok is checked first, so the message names tv_ok and tv_status is never looked up.
      id = R.id.cl_lum;
      ConstraintLayout clLum = ViewBindings.findChildViewById(rootView, id);
      if (clLum == null) {
        break missingId;
      }

      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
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

      id = R.id.sw_open_lum;
      SwitchCompat swOpenLum = ViewBindings.findChildViewById(rootView, id);
      if (swOpenLum == null) {
        break missingId;
      }

      id = R.id.sw_open_temp;
      SwitchCompat swOpenTemp = ViewBindings.findChildViewById(rootView, id);
      if (swOpenTemp == null) {
        break missingId;
      }

      id = R.id.sw_open_time;
      SwitchCompat swOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (swOpenTime == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      id = R.id.tv_ok;
      ShapeTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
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

      // Reached only when all thirty-five lookups returned a view; the cast assumes the layout's
      // root is a LinearLayoutCompat.
      return new DialogDaliCouplingEditBinding((LinearLayoutCompat) rootView, clLum, clName,
          clRight, clTemp, clTime, etTemp, llTag, llTag1, llTempEt, sbTempLv, seekLv, seekLvTime,
          swOpenLum, swOpenTemp, swOpenTime, tvCancel, tvLum, tvLumTime, tvNameLum, tvNameTemp,
          tvNameTime, tvOk, tvProgressRangeLum, tvProgressRangeTemp, tvState1, tvState2, tvState3,
          tvState4, tvStateLum1, tvStateLum2, tvStateLum3, tvStateLum4, tvStatus, tvTimeMax,
          tvTimeMin);
    }
    // getResourceName returns the package:type/entry form, so a missing tv_ok is reported with a
    // name ending in :id/tv_ok rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
