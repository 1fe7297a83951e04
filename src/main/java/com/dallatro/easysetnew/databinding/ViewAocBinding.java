/*
 * Binds the view_aoc layout, a ConstraintLayout root with fourteen named child views. These are
 * two ShapeConstraintLayout containers, an AppCompatEditText, two image views, two LinearLayouts
 * and seven text views. bind looks them up one by one in field order and, once all are found,
 * passes them to the private constructor. The first absent id ends the search with a
 * NullPointerException naming it. Both inflate overloads only build the view tree and hand its
 * root to bind, so every path to an instance goes through the same checks.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ViewAocBinding implements ViewBinding {
  /**
   * Returned by getRoot; every field below was found by searching beneath this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ShapeConstraintLayout comes from the com.hjq.shape library; bind requires both cl_aoc and
   * cl_content to be of that type, not plain ConstraintLayout.
   */
  @NonNull
  public final ShapeConstraintLayout clAoc;

  @NonNull
  public final ShapeConstraintLayout clContent;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatImageView ivAdd;

  @NonNull
  public final AppCompatImageView ivReduce;

  @NonNull
  public final LinearLayout llMinMax;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final AppCompatTextView tvMinMax;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNameTop;

  @NonNull
  public final AppCompatTextView tvRange;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatTextView tvUnitTop;

  /**
   * Takes fifteen parameters whose order matches the field order, and bind passes them by
   * position, so reordering the parameters here must be mirrored there.
   */
  private ViewAocBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clAoc, @NonNull ShapeConstraintLayout clContent,
      @NonNull AppCompatEditText etContent, @NonNull AppCompatImageView ivAdd,
      @NonNull AppCompatImageView ivReduce, @NonNull LinearLayout llMinMax,
      @NonNull LinearLayout llRight, @NonNull AppCompatTextView tvMinMax,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNameTop,
      @NonNull AppCompatTextView tvRange, @NonNull AppCompatTextView tvSelect,
      @NonNull AppCompatTextView tvUnit, @NonNull AppCompatTextView tvUnitTop) {
    this.rootView = rootView;
    this.clAoc = clAoc;
    this.clContent = clContent;
    this.etContent = etContent;
    this.ivAdd = ivAdd;
    this.ivReduce = ivReduce;
    this.llMinMax = llMinMax;
    this.llRight = llRight;
    this.tvMinMax = tvMinMax;
    this.tvName = tvName;
    this.tvNameTop = tvNameTop;
    this.tvRange = tvRange;
    this.tvSelect = tvSelect;
    this.tvUnit = tvUnit;
    this.tvUnitTop = tvUnitTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAocBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false; the returned root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout params but with attachToRoot false, then adds to parent
    // itself; if attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.view_aoc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAocBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so when the lookup returns null the exit from
      // the label still holds the id to report.
      id = R.id.cl_aoc;
      ShapeConstraintLayout clAoc = ViewBindings.findChildViewById(rootView, id);
      if (clAoc == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ShapeConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.et_content;
      // Typed as AppCompatEditText; a plain EditText under et_content would fail this assignment
      // with ClassCastException.
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_add;
      AppCompatImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      AppCompatImageView ivReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivReduce == null) {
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

      // tv_name also appears in other layouts of this package, but the lookup covers only this
      // root's subtree, so only this layout's view is matched.
      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_top;
      AppCompatTextView tvNameTop = ViewBindings.findChildViewById(rootView, id);
      if (tvNameTop == null) {
        break missingId;
      }

      id = R.id.tv_range;
      AppCompatTextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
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

      id = R.id.tv_unit_top;
      AppCompatTextView tvUnitTop = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitTop == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order, and the root cast
      // requires a ConstraintLayout.
      return new ViewAocBinding((ConstraintLayout) rootView, clAoc, clContent, etContent, ivAdd,
          ivReduce, llMinMax, llRight, tvMinMax, tvName, tvNameTop, tvRange, tvSelect, tvUnit,
          tvUnitTop);
    }
    // Example: if the layout lacks tv_range, the lookups up to tv_name_top succeed, id holds
    // R.id.tv_range, and the message ends with id/tv_range.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
