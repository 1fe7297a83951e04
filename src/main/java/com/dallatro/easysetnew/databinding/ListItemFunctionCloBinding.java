/*
 * Exposes the eight child views of the list_item_function_clo layout: two editable fields, three
 * labels and three plain views. The two inflate overloads create the layout and pass it to bind.
 * bind finds each child by id in a fixed order and only then builds the instance through the
 * private constructor. Once built, the fields are final and point into that one view tree. If any
 * child is missing, bind throws and names the first missing id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class ListItemFunctionCloBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Editable input paired with the tvLv label. Its companion etTime pairs with tvTime.
   */
  @NonNull
  public final AppCompatEditText etLv;

  @NonNull
  public final AppCompatEditText etTime;

  @NonNull
  public final AppCompatTextView tvLv;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Typed as plain View, so the layout may use any view class for it and callers get no subclass
   * methods.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  /**
   * Private, so instances exist only after bind has found all eight children.
   */
  private ListItemFunctionCloBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etLv, @NonNull AppCompatEditText etTime,
      @NonNull AppCompatTextView tvLv, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvTitle, @NonNull View vLine, @NonNull View vLine1,
      @NonNull View vLine2) {
    this.rootView = rootView;
    this.etLv = etLv;
    this.etTime = etTime;
    this.tvLv = tvLv;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFunctionCloBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFunctionCloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater uses the parent only for layout params. The
    // optional attach follows with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_function_clo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout. That is checked only by the cast at the end, after
   * every child lookup has passed.
   */
  @NonNull
  public static ListItemFunctionCloBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break carries the failing id out of the block. The order
    // is et_lv, et_time, tv_lv, tv_time, tv_title, v_line, v_line1, v_line2.
    missingId: {
      id = R.id.et_lv;
      AppCompatEditText etLv = ViewBindings.findChildViewById(rootView, id);
      if (etLv == null) {
        break missingId;
      }

      id = R.id.et_time;
      AppCompatEditText etTime = ViewBindings.findChildViewById(rootView, id);
      if (etTime == null) {
        break missingId;
      }

      id = R.id.tv_lv;
      AppCompatTextView tvLv = ViewBindings.findChildViewById(rootView, id);
      if (tvLv == null) {
        break missingId;
      }

      id = R.id.tv_time;
      AppCompatTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The three line views are looked up like the others, so even a plain View with one of these
      // ids must exist under the root.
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

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. The root cast is the last point that
      // can fail.
      return new ListItemFunctionCloBinding((ConstraintLayout) rootView, etLv, etTime, tvLv, tvTime,
          tvTitle, vLine, vLine1, vLine2);
    }
    // Only reached through a break. getResourceName turns the numeric id into its readable
    // resource name, so a missing v_line2, for example, is reported by that name in the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
