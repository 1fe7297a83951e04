/*
 * Gives typed access to the views of the list_item_dali_parameter layout. The layout holds six
 * ConstraintLayout containers, one editable number field, three RecyclerViews, a range seek bar,
 * two bubble seek bars and many labels, some of them ShapeTextView. Both inflate overloads end in
 * bind, which looks up thirty-six child views by ID in a fixed order and fails on the first absent
 * one. A binding therefore either holds every view or is never created. Callers reach the views
 * through the public final fields and attach getRoot to the screen; the binding keeps no state
 * beyond these view references.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.hjq.shape.view.ShapeTextView;

public final class ListItemDaliParameterBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot; unlike the scene item binding, none of the six
   * containers below is this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each container is looked up by its own ID beneath the root, so the layout must define all six,
   * even if only some of them matter to a given caller.
   */
  @NonNull
  public final ConstraintLayout clAddReduce;

  @NonNull
  public final ConstraintLayout clFade;

  @NonNull
  public final ConstraintLayout clLum;

  @NonNull
  public final ConstraintLayout clTag;

  @NonNull
  public final ConstraintLayout clTemp;

  @NonNull
  public final ConstraintLayout clTime;

  /**
   * etNum is an AppCompatEditText and so accepts typed input. etTemp is declared as an
   * AppCompatTextView despite its prefix, so code that needs an editable field has to use etNum.
   */
  @NonNull
  public final AppCompatEditText etNum;

  @NonNull
  public final AppCompatTextView etTemp;

  /**
   * llTempEt is the only LinearLayoutCompat here; every other container in this binding is a
   * ConstraintLayout.
   */
  @NonNull
  public final LinearLayoutCompat llTempEt;

  /**
   * The binding only locates the three RecyclerViews and sets nothing on them; any adapter or
   * layout manager has to come from the caller or the layout.
   */
  @NonNull
  public final RecyclerView rvLum;

  @NonNull
  public final RecyclerView rvTag;

  @NonNull
  public final RecyclerView rvTemp;

  /**
   * sbTempLv is a RangeSeekBar, while seekLv and seekLvTime are BubbleSeekBar. Both types come
   * from the app's utils.widget packages rather than the platform.
   */
  @NonNull
  public final RangeSeekBar sbTempLv;

  @NonNull
  public final BubbleSeekBar seekLv;

  @NonNull
  public final BubbleSeekBar seekLvTime;

  /**
   * Field names are the camelCase forms of the layout IDs, so tv_1 becomes tv1 and
   * tv_progress_range_lum becomes tvProgressRangeLum. Renaming an ID in the layout means renaming
   * the matching field, constructor parameter and lookup here.
   */
  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final AppCompatTextView tvAdd;

  /**
   * Four fields, tvFadeBase, tvFadeNum, tvFadeUnit and tvLum, are ShapeTextView from the imported
   * com.hjq.shape package; every other label is an AppCompatTextView.
   */
  @NonNull
  public final ShapeTextView tvFadeBase;

  @NonNull
  public final ShapeTextView tvFadeNum;

  @NonNull
  public final ShapeTextView tvFadeUnit;

  @NonNull
  public final ShapeTextView tvLum;

  @NonNull
  public final AppCompatTextView tvLumTime;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNameFade;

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
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvTabName;

  @NonNull
  public final AppCompatTextView tvTimeMax;

  @NonNull
  public final AppCompatTextView tvTimeMin;

  /**
   * The constructor is private, so a binding only comes from bind, which has already checked every
   * argument for null. The parameter order must match the argument list in bind exactly: most
   * parameters share the AppCompatTextView type, and swapping two of them would still compile but
   * wire the wrong view to a field.
   */
  private ListItemDaliParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAddReduce, @NonNull ConstraintLayout clFade,
      @NonNull ConstraintLayout clLum, @NonNull ConstraintLayout clTag,
      @NonNull ConstraintLayout clTemp, @NonNull ConstraintLayout clTime,
      @NonNull AppCompatEditText etNum, @NonNull AppCompatTextView etTemp,
      @NonNull LinearLayoutCompat llTempEt, @NonNull RecyclerView rvLum, @NonNull RecyclerView rvTag,
      @NonNull RecyclerView rvTemp, @NonNull RangeSeekBar sbTempLv, @NonNull BubbleSeekBar seekLv,
      @NonNull BubbleSeekBar seekLvTime, @NonNull AppCompatTextView tv1,
      @NonNull AppCompatTextView tv2, @NonNull AppCompatTextView tvAdd,
      @NonNull ShapeTextView tvFadeBase, @NonNull ShapeTextView tvFadeNum,
      @NonNull ShapeTextView tvFadeUnit, @NonNull ShapeTextView tvLum,
      @NonNull AppCompatTextView tvLumTime, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvNameFade, @NonNull AppCompatTextView tvNameLum,
      @NonNull AppCompatTextView tvNameTemp, @NonNull AppCompatTextView tvNameTime,
      @NonNull AppCompatTextView tvProgressRangeLum,
      @NonNull AppCompatTextView tvProgressRangeTemp, @NonNull AppCompatTextView tvRange,
      @NonNull AppCompatTextView tvReduce, @NonNull AppCompatTextView tvStatus,
      @NonNull AppCompatTextView tvTabName, @NonNull AppCompatTextView tvTimeMax,
      @NonNull AppCompatTextView tvTimeMin) {
    this.rootView = rootView;
    this.clAddReduce = clAddReduce;
    this.clFade = clFade;
    this.clLum = clLum;
    this.clTag = clTag;
    this.clTemp = clTemp;
    this.clTime = clTime;
    this.etNum = etNum;
    this.etTemp = etTemp;
    this.llTempEt = llTempEt;
    this.rvLum = rvLum;
    this.rvTag = rvTag;
    this.rvTemp = rvTemp;
    this.sbTempLv = sbTempLv;
    this.seekLv = seekLv;
    this.seekLvTime = seekLvTime;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvAdd = tvAdd;
    this.tvFadeBase = tvFadeBase;
    this.tvFadeNum = tvFadeNum;
    this.tvFadeUnit = tvFadeUnit;
    this.tvLum = tvLum;
    this.tvLumTime = tvLumTime;
    this.tvName = tvName;
    this.tvNameFade = tvNameFade;
    this.tvNameLum = tvNameLum;
    this.tvNameTemp = tvNameTemp;
    this.tvNameTime = tvNameTime;
    this.tvProgressRangeLum = tvProgressRangeLum;
    this.tvProgressRangeTemp = tvProgressRangeTemp;
    this.tvRange = tvRange;
    this.tvReduce = tvReduce;
    this.tvStatus = tvStatus;
    this.tvTabName = tvTabName;
    this.tvTimeMax = tvTimeMax;
    this.tvTimeMin = tvTimeMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // getRoot returns the same root object on every call.
    return rootView;
  }

  @NonNull
  public static ListItemDaliParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from parent without
    // attaching; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.list_item_dali_parameter, parent, false);
    if (attachToParent) {
      // This needs a non-null parent when attachToParent is true; the one-argument overload passes
      // null with false and never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliParameterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A break from this labeled block jumps past the return to the throw, and id then still holds
    // the ID that was just looked up and not found.
    missingId: {
      // Lookups run in the alphabetical order of the field names. That order decides which ID is
      // reported when several are missing: with both cl_fade and tv_status absent, the loop stops
      // at cl_fade and tv_status is never checked.
      id = R.id.cl_add_reduce;
      // findChildViewById returns null only when no view carries the ID. A view of the wrong type
      // fails instead with ClassCastException at the assignment, so the missing-view message below
      // never covers a type mismatch.
      ConstraintLayout clAddReduce = ViewBindings.findChildViewById(rootView, id);
      if (clAddReduce == null) {
        break missingId;
      }

      id = R.id.cl_fade;
      ConstraintLayout clFade = ViewBindings.findChildViewById(rootView, id);
      if (clFade == null) {
        break missingId;
      }

      id = R.id.cl_lum;
      ConstraintLayout clLum = ViewBindings.findChildViewById(rootView, id);
      if (clLum == null) {
        break missingId;
      }

      id = R.id.cl_tag;
      ConstraintLayout clTag = ViewBindings.findChildViewById(rootView, id);
      if (clTag == null) {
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

      id = R.id.et_num;
      AppCompatEditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      // The view under et_temp must be an AppCompatTextView for this assignment to succeed,
      // whatever its ID prefix suggests.
      id = R.id.et_temp;
      AppCompatTextView etTemp = ViewBindings.findChildViewById(rootView, id);
      if (etTemp == null) {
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

      id = R.id.rv_tag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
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

      id = R.id.tv_1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_fade_base;
      ShapeTextView tvFadeBase = ViewBindings.findChildViewById(rootView, id);
      if (tvFadeBase == null) {
        break missingId;
      }

      id = R.id.tv_fade_num;
      ShapeTextView tvFadeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFadeNum == null) {
        break missingId;
      }

      id = R.id.tv_fade_unit;
      ShapeTextView tvFadeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFadeUnit == null) {
        break missingId;
      }

      id = R.id.tv_lum;
      ShapeTextView tvLum = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.tv_name_fade;
      AppCompatTextView tvNameFade = ViewBindings.findChildViewById(rootView, id);
      if (tvNameFade == null) {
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

      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_tab_name;
      AppCompatTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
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

      // The root is cast to ConstraintLayout only here, after all thirty-six lookups pass, so a
      // root of another type surfaces as ClassCastException rather than as the missing-view error.
      return new ListItemDaliParameterBinding((ConstraintLayout) rootView, clAddReduce, clFade,
          clLum, clTag, clTemp, clTime, etNum, etTemp, llTempEt, rvLum, rvTag, rvTemp, sbTempLv,
          seekLv, seekLvTime, tv1, tv2, tvAdd, tvFadeBase, tvFadeNum, tvFadeUnit, tvLum, tvLumTime,
          tvName, tvNameFade, tvNameLum, tvNameTemp, tvNameTime, tvProgressRangeLum,
          tvProgressRangeTemp, tvRange, tvReduce, tvStatus, tvTabName, tvTimeMax, tvTimeMin);
    }
    // The message carries the qualified name, for example "com.dallatro.easysetnew:id/cl_add_reduce".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a partial binding returned, which is what lets
    // every public field be declared non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
