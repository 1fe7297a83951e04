/*
 * Binds the list_item_function_info layout to typed references to its child views. Both inflate
 * overloads build the view tree from the layout resource and then call bind. bind looks up
 * twenty-four required children by id and passes them to the private constructor, which stores
 * them in public final fields. A binding object is created only when every lookup succeeds, so
 * none of its fields is ever null. Each instance holds only its own views and shares no state with
 * other instances.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;

public final class ListItemFunctionInfoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same view object that bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clContentPro;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatEditText etContent1;

  @NonNull
  public final LinearLayout llMinMax;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Typed as the app's BubbleSeekBar widget. The generic lookup result is cast on assignment in
   * bind, so a view under seek_lv of another type throws ClassCastException instead of being
   * bound.
   */
  @NonNull
  public final BubbleSeekBar seekLv;

  @NonNull
  public final AppCompatTextView tvContentPwm;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvLeft;

  @NonNull
  public final AppCompatTextView tvMax;

  @NonNull
  public final AppCompatTextView tvMin;

  @NonNull
  public final AppCompatTextView tvMinMax;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvRight;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvSelectTitle;

  @NonNull
  public final AppCompatTextView tvSelectTitle1;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatTextView tvUnit1;

  @NonNull
  public final AppCompatTextView tvValue;

  /**
   * Declared as a plain View, so whatever view carries the v_1 id is accepted without a narrower
   * type check.
   */
  @NonNull
  public final View v1;

  /**
   * Private, so instances come only from bind, and only after every lookup has returned a non-null
   * view. Callers may therefore use any field without null checks.
   */
  private ListItemFunctionInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clContentPro,
      @NonNull AppCompatEditText etContent, @NonNull AppCompatEditText etContent1,
      @NonNull LinearLayout llMinMax, @NonNull LinearLayout llRight, @NonNull LinearLayout llTitle,
      @NonNull BubbleSeekBar seekLv, @NonNull AppCompatTextView tvContentPwm,
      @NonNull AppCompatTextView tvDes, @NonNull AppCompatTextView tvLeft,
      @NonNull AppCompatTextView tvMax, @NonNull AppCompatTextView tvMin,
      @NonNull AppCompatTextView tvMinMax, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvName1, @NonNull AppCompatTextView tvRight,
      @NonNull AppCompatTextView tvSelect, @NonNull AppCompatTextView tvSelectTitle,
      @NonNull AppCompatTextView tvSelectTitle1, @NonNull AppCompatTextView tvUnit,
      @NonNull AppCompatTextView tvUnit1, @NonNull AppCompatTextView tvValue, @NonNull View v1) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clContentPro = clContentPro;
    this.etContent = etContent;
    this.etContent1 = etContent1;
    this.llMinMax = llMinMax;
    this.llRight = llRight;
    this.llTitle = llTitle;
    this.seekLv = seekLv;
    this.tvContentPwm = tvContentPwm;
    this.tvDes = tvDes;
    this.tvLeft = tvLeft;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
    this.tvMinMax = tvMinMax;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvRight = tvRight;
    this.tvSelect = tvSelect;
    this.tvSelectTitle = tvSelectTitle;
    this.tvSelectTitle1 = tvSelectTitle1;
    this.tvUnit = tvUnit;
    this.tvUnit1 = tvUnit1;
    this.tvValue = tvValue;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root given to bind, not a copy. Callers such as list adapters can hand it on
    // directly as the item view.
    return rootView;
  }

  @NonNull
  public static ListItemFunctionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater cannot build layout params for the root from a parent, and
    // the root's layout size attributes from the XML have no parent params behind them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFunctionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent so the inflater can create layout params matching the parent's type, but
    // always with false, so attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.list_item_function_info, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // Both inflate overloads end here, so a layout missing any required id fails in bind, not
    // later when a field is used.
    return bind(root);
  }

  @NonNull
  public static ListItemFunctionInfoBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    // Each id is assigned before its lookup, so after any break id still holds the id of the view
    // that was not found. Lookups run in a fixed order, and only the first missing view is
    // reported.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_content_pro;
      ConstraintLayout clContentPro = ViewBindings.findChildViewById(rootView, id);
      if (clContentPro == null) {
        break missingId;
      }

      id = R.id.et_content;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_content1;
      AppCompatEditText etContent1 = ViewBindings.findChildViewById(rootView, id);
      if (etContent1 == null) {
        break missingId;
      }

      id = R.id.ll_min_max;
      LinearLayout llMinMax = ViewBindings.findChildViewById(rootView, id);
      if (llMinMax == null) {
        break missingId;
      }

      id = R.id.ll_right;
      LinearLayout llRight = ViewBindings.findChildViewById(rootView, id);
      if (llRight == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.seek_lv;
      BubbleSeekBar seekLv = ViewBindings.findChildViewById(rootView, id);
      if (seekLv == null) {
        break missingId;
      }

      id = R.id.tv_content_pwm;
      AppCompatTextView tvContentPwm = ViewBindings.findChildViewById(rootView, id);
      if (tvContentPwm == null) {
        break missingId;
      }

      id = R.id.tv_des;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_left;
      AppCompatTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_max;
      AppCompatTextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      AppCompatTextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_max;
      AppCompatTextView tvMinMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMinMax == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_right;
      AppCompatTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_select;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      AppCompatTextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_title1;
      AppCompatTextView tvSelectTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_unit1;
      AppCompatTextView tvUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.v_1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout; any other root type
      // throws ClassCastException even if all children were found.
      return new ListItemFunctionInfoBinding((ConstraintLayout) rootView, clContent, clContentPro,
          etContent, etContent1, llMinMax, llRight, llTitle, seekLv, tvContentPwm, tvDes, tvLeft,
          tvMax, tvMin, tvMinMax, tvName, tvName1, tvRight, tvSelect, tvSelectTitle, tvSelectTitle1,
          tvUnit, tvUnit1, tvValue, v1);
    }
    // Turns the id into its full resource name for the message. For example, if every lookup
    // before tv_des succeeds and tv_des is absent, id holds R.id.tv_des and the message ends with
    // that name in the package:id/tv_des form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
