/*
 * Holds typed references for the dialog_user_password layout: an image view, four ShapeTextView
 * widgets and one plain text view under a ConstraintLayout root. Inflate creates the tree and
 * forwards to bind, which resolves the six children by id in a fixed sequence before invoking the
 * private constructor. Every field is final and set only there, so a binding either has all six
 * views or is never created. A missing id makes bind throw.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

public final class DialogUserPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Four of the children are ShapeTextView, a hjq shape library widget; their ids must refer to
   * views of that class for the lookup's assignment to succeed.
   */
  @NonNull
  public final ShapeTextView tvCancelPw;

  @NonNull
  public final ShapeTextView tvChangePw;

  @NonNull
  public final ShapeTextView tvExportPw;

  @NonNull
  public final ShapeTextView tvSetPw;

  @NonNull
  public final AppCompatTextView tvTip;

  private DialogUserPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivClose, @NonNull ShapeTextView tvCancelPw,
      @NonNull ShapeTextView tvChangePw, @NonNull ShapeTextView tvExportPw,
      @NonNull ShapeTextView tvSetPw, @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.tvCancelPw = tvCancelPw;
    this.tvChangePw = tvChangePw;
    this.tvExportPw = tvExportPw;
    this.tvSetPw = tvSetPw;
    this.tvTip = tvTip;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the returned root is detached and left for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater sees parent only for layout params; the attach step is kept separate so bind
    // always receives this layout's root.
    View root = inflater.inflate(R.layout.dialog_user_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserPasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // Example of the fixed order: a layout lacking both tv_cancel_pw and tv_tip fails here,
      // naming tv_cancel_pw.
      id = R.id.tv_cancel_pw;
      ShapeTextView tvCancelPw = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelPw == null) {
        break missingId;
      }

      id = R.id.tv_change_pw;
      ShapeTextView tvChangePw = ViewBindings.findChildViewById(rootView, id);
      if (tvChangePw == null) {
        break missingId;
      }

      id = R.id.tv_export_pw;
      ShapeTextView tvExportPw = ViewBindings.findChildViewById(rootView, id);
      if (tvExportPw == null) {
        break missingId;
      }

      id = R.id.tv_set_pw;
      ShapeTextView tvSetPw = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPw == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Casting to ConstraintLayout assumes the layout root has that class; another root fails
      // with ClassCastException after all six lookups.
      return new DialogUserPasswordBinding((ConstraintLayout) rootView, ivClose, tvCancelPw,
          tvChangePw, tvExportPw, tvSetPw, tvTip);
    }
    String missingId = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
