/*
 * Binds the list_item_nfc_product layout to typed references to its ConstraintLayout root and
 * fourteen children, among them an edit field, two linear layouts and eleven text views. Both
 * inflate overloads build the tree and then call bind. bind looks up each child by id in a fixed
 * order and builds the binding only when all are present. If any lookup fails, bind throws a
 * NullPointerException that names the first missing id. Because of this, each public field of a
 * constructed binding refers to a real view, and no state is shared between instances.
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

public final class ListItemNfcProductBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout. It is returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * The only editable field in this layout. It is bound by the same required-lookup rule as the
   * text views, so it cannot be absent in a built binding.
   */
  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final LinearLayout llMinMax;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final AppCompatTextView tvContentPwm;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvMinMax;

  @NonNull
  public final AppCompatTextView tvName;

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
   * Private, so bind is the only caller, and it calls this only after all fourteen lookups have
   * returned non-null views.
   */
  private ListItemNfcProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatEditText etContent,
      @NonNull LinearLayout llMinMax, @NonNull LinearLayout llRight,
      @NonNull AppCompatTextView tvContentPwm, @NonNull AppCompatTextView tvDes,
      @NonNull AppCompatTextView tvMinMax, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvSelect, @NonNull AppCompatTextView tvSelectTitle,
      @NonNull AppCompatTextView tvSelectTitle1, @NonNull AppCompatTextView tvUnit,
      @NonNull AppCompatTextView tvUnit1, @NonNull AppCompatTextView tvValue) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etContent = etContent;
    this.llMinMax = llMinMax;
    this.llRight = llRight;
    this.tvContentPwm = tvContentPwm;
    this.tvDes = tvDes;
    this.tvMinMax = tvMinMax;
    this.tvName = tvName;
    this.tvSelect = tvSelect;
    this.tvSelectTitle = tvSelectTitle;
    this.tvSelectTitle1 = tvSelectTitle1;
    this.tvUnit = tvUnit;
    this.tvUnit1 = tvUnit1;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNfcProductBinding inflate(@NonNull LayoutInflater inflater) {
    // The parentless overload: the root is inflated with no parent to derive layout params from,
    // and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNfcProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent but without attaching, so the layout params match the parent type.
    // If attachToParent is true, the addView below runs on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.list_item_nfc_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every route to a binding goes through bind, so a missing required id is reported at
    // inflation time, not when a field is first used.
    return bind(root);
  }

  @NonNull
  public static ListItemNfcProductBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    // id is assigned before each lookup so that, after a break, it identifies the child that was
    // missing. Moving an assignment after its lookup would make the error report the previous id
    // instead.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.et_content;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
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

      // Casting rootView requires the root of the bound view to be a ConstraintLayout; any other
      // root type throws ClassCastException here even when every child was found.
      return new ListItemNfcProductBinding((ConstraintLayout) rootView, clContent, etContent,
          llMinMax, llRight, tvContentPwm, tvDes, tvMinMax, tvName, tvSelect, tvSelectTitle,
          tvSelectTitle1, tvUnit, tvUnit1, tvValue);
    }
    // Builds the message from the resource name of the failed id. For example, if tv_select_title1
    // is absent, the first ten lookups succeed and the thrown message names tv_select_title1,
    // while tv_unit, tv_unit1 and tv_value are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
