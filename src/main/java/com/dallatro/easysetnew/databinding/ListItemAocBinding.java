/*
 * Typed access to the list_item_aoc layout, which holds ten required views under a
 * ConstraintLayout root: an edit field, two linear layouts, a nested ConstraintLayout, several
 * text views and two plain View instances. Inflating and binding follow the same path as the other
 * list bindings, with bind checking each ID in order and stopping at the first absent one. The
 * lookups run only among the root's descendants, so clRoot is a child ConstraintLayout distinct
 * from the object returned by getRoot().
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

public final class ListItemAocBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by ID beneath the root, so clRoot and rootView are never the same object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final LinearLayout llMinMax;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final AppCompatTextView tvMinMax;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvUnit;

  /**
   * Typed only as View, so callers get no widget-specific methods on vLine or vM; the lookup
   * accepts any view type carrying these IDs.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vM;

  /**
   * Parameter order matches the alphabetical order of the IDs checked in bind, which passes them
   * positionally; with five text-view parameters a reordering could compile yet swap fields.
   */
  private ListItemAocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull AppCompatEditText etContent,
      @NonNull LinearLayout llMinMax, @NonNull LinearLayout llRight,
      @NonNull AppCompatTextView tvMinMax, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvSelect, @NonNull AppCompatTextView tvUnit, @NonNull View vLine,
      @NonNull View vM) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.etContent = etContent;
    this.llMinMax = llMinMax;
    this.llRight = llRight;
    this.tvMinMax = tvMinMax;
    this.tvName = tvName;
    this.tvSelect = tvSelect;
    this.tvUnit = tvUnit;
    this.vLine = vLine;
    this.vM = vM;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as in the one-argument overload, no layout params are generated for the
    // root, so the XML layout_width and layout_height of the top element are not applied at this
    // point.
    View root = inflater.inflate(R.layout.list_item_aoc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAocBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports that child's ID.
    int id;
    missingId: {
      id = R.id.cl_root;
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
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

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_m;
      View vM = ViewBindings.findChildViewById(rootView, id);
      if (vM == null) {
        break missingId;
      }

      return new ListItemAocBinding((ConstraintLayout) rootView, clRoot, etContent, llMinMax,
          llRight, tvMinMax, tvName, tvSelect, tvUnit, vLine, vM);
    }
    // Example: with cl_root through tv_unit present but v_line absent, the ten checks stop at the
    // ninth, id equals R.id.v_line, and v_m is not examined even if it is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
