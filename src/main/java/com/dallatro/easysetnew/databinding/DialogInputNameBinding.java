/*
 * Binds the dialog_input_name layout: a ShapeEditText, two ShapeTextView texts, an
 * AppCompatTextView and a plain View under a ConstraintLayout root. The inflate overloads create
 * the tree and pass its root to bind. bind checks et_name, tv_cancel, tv_ok, tv_title and v_1 in
 * that order and builds the binding only when all five exist. Note that the field v1 is bound to
 * the resource id v_1, not to v1.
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
import com.hjq.shape.view.ShapeTextView;

public final class DialogInputNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeEditText etName;

  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final ShapeTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Bound to the id v_1 and typed as a plain View, so only the base View methods are available on
   * it without a cast.
   */
  @NonNull
  public final View v1;

  /**
   * Stores the five views as passed; the checks in bind guarantee they are non-null, and bind must
   * supply them in this parameter order.
   */
  private DialogInputNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeEditText etName, @NonNull ShapeTextView tvCancel, @NonNull ShapeTextView tvOk,
      @NonNull AppCompatTextView tvTitle, @NonNull View v1) {
    this.rootView = rootView;
    this.etName = etName;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.v1 = v1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept off so the inflater returns the layout root for bind; the manual addView
    // below then performs any attaching the caller asked for.
    View root = inflater.inflate(R.layout.dialog_input_name, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup first records its id, so if tv_ok is the first view absent, the third check
    // breaks with id equal to R.id.tv_ok, and tv_title and v_1 are never looked up.
    missingId: {
      id = R.id.et_name;
      ShapeEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      ShapeTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      // Only reached when all five views were found; the root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new DialogInputNameBinding((ConstraintLayout) rootView, etName, tvCancel, tvOk,
          tvTitle, v1);
    }
    // Puts the full resource name of the failing id into the message, so the example above names
    // tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
