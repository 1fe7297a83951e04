/*
 * Binds the views of the dialog_dali_lum_and_temp_range layout to typed fields: three
 * ShapeEditText inputs, eleven AppCompatTextView texts and three plain View references. Callers
 * get an instance from one of the inflate overloads, which both end in bind, or by calling bind on
 * a view tree they already hold. bind looks up every child id in a fixed order and either returns
 * a fully populated binding or throws, so a returned instance holds no null view. Nothing changes
 * after construction; the object only carries final references into the inflated tree.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeEditText;

/**
 * Instances can only come from bind, because the constructor is private and bind calls it only
 * after all sixteen lookups have succeeded.
 */
public final class DialogDaliLumAndTempRangeBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it with its ConstraintLayout type
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once in the constructor and is non-null by the checks in
   * bind, so callers can use them without null tests.
   */
  @NonNull
  public final ShapeEditText etMax;

  @NonNull
  public final ShapeEditText etMin;

  @NonNull
  public final ShapeEditText etValue;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final AppCompatTextView tvMax;

  @NonNull
  public final AppCompatTextView tvMaxUnit;

  @NonNull
  public final AppCompatTextView tvMin;

  @NonNull
  public final AppCompatTextView tvMinUnit;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvValue;

  @NonNull
  public final AppCompatTextView tvValueUnit;

  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine3;

  /**
   * Stores the arguments without checking them; the null checks happen in bind, and bind must pass
   * the views in this parameter order.
   */
  private DialogDaliLumAndTempRangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeEditText etMax, @NonNull ShapeEditText etMin, @NonNull ShapeEditText etValue,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvContent,
      @NonNull AppCompatTextView tvMax, @NonNull AppCompatTextView tvMaxUnit,
      @NonNull AppCompatTextView tvMin, @NonNull AppCompatTextView tvMinUnit,
      @NonNull AppCompatTextView tvOk, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvValue, @NonNull AppCompatTextView tvValueUnit,
      @NonNull View vLine, @NonNull View vLine1, @NonNull View vLine3) {
    this.rootView = rootView;
    this.etMax = etMax;
    this.etMin = etMin;
    this.etValue = etValue;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvMax = tvMax;
    this.tvMaxUnit = tvMaxUnit;
    this.tvMin = tvMin;
    this.tvMinUnit = tvMinUnit;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
    this.tvValueUnit = tvValueUnit;
    this.vLine = vLine;
    this.vLine1 = vLine1;
    this.vLine3 = vLine3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDaliLumAndTempRangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflater has no container from which to build layout params for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDaliLumAndTempRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off even when the caller asks to attach. With true the inflater
    // would return the parent rather than the layout root, and bind needs the layout root; passing
    // parent still lets the inflater build fitting layout params.
    View root = inflater.inflate(R.layout.dialog_dali_lum_and_temp_range, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDaliLumAndTempRangeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so after a break, id names the view that failed.
    // For example, if et_max and et_min are found but et_value is not, the third check breaks with
    // id equal to R.id.et_value.
    missingId: {
      id = R.id.et_max;
      ShapeEditText etMax = ViewBindings.findChildViewById(rootView, id);
      if (etMax == null) {
        break missingId;
      }

      id = R.id.et_min;
      ShapeEditText etMin = ViewBindings.findChildViewById(rootView, id);
      if (etMin == null) {
        break missingId;
      }

      id = R.id.et_value;
      ShapeEditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_max;
      AppCompatTextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_max_unit;
      AppCompatTextView tvMaxUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxUnit == null) {
        break missingId;
      }

      id = R.id.tv_min;
      AppCompatTextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      id = R.id.tv_min_unit;
      AppCompatTextView tvMinUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMinUnit == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_value_unit;
      AppCompatTextView tvValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvValueUnit == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned a view; the cast requires the bound root to
      // be a ConstraintLayout and throws ClassCastException otherwise.
      return new DialogDaliLumAndTempRangeBinding((ConstraintLayout) rootView, etMax, etMin,
          etValue, tvCancel, tvContent, tvMax, tvMaxUnit, tvMin, tvMinUnit, tvOk, tvTitle, tvValue,
          tvValueUnit, vLine, vLine1, vLine3);
    }
    // Turns the numeric id into its full resource name, so in the example above the exception
    // message ends with the entry et_value instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
