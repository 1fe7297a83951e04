/*
 * Binds the dialog_nfc_write layout to seven typed child views under a ConstraintLayout root, the
 * same children as DialogNfcTestWriteBinding plus an AppCompatTextView tvTip. The inflate
 * overloads inflate and forward to bind; bind checks iv_loading, ll_load, tv_cancel, tv_cancel1,
 * tv_tip, tv_title and tv_write in that order and either returns a binding with every field set or
 * throws a NullPointerException carrying the resource name of the first absent id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

public final class DialogNfcWriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final LinearLayout llLoad;

  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final ShapeTextView tvCancel1;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ShapeTextView tvWrite;

  /**
   * Argument order must match the constructor call in bind, where the three ShapeTextView
   * parameters could be swapped without a compile error.
   */
  private DialogNfcWriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLoading, @NonNull LinearLayout llLoad,
      @NonNull ShapeTextView tvCancel, @NonNull ShapeTextView tvCancel1,
      @NonNull AppCompatTextView tvTip, @NonNull AppCompatTextView tvTitle,
      @NonNull ShapeTextView tvWrite) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.llLoad = llLoad;
    this.tvCancel = tvCancel;
    this.tvCancel1 = tvCancel1;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvWrite = tvWrite;
  }

  /**
   * Narrows the ViewBinding return type so callers get the ConstraintLayout without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNfcWriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNfcWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but the inflater itself never attaches the
    // root.
    View root = inflater.inflate(R.layout.dialog_nfc_write, parent, false);
    // attachToParent with a null parent throws a NullPointerException from addView before bind
    // runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcWriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_loading;
      AppCompatImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ll_load;
      LinearLayout llLoad = ViewBindings.findChildViewById(rootView, id);
      if (llLoad == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_cancel1;
      ShapeTextView tvCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel1 == null) {
        break missingId;
      }

      // tv_tip is the one lookup this binding adds over DialogNfcTestWriteBinding; a layout
      // without it fails here even when the other six children exist.
      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_write;
      ShapeTextView tvWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvWrite == null) {
        break missingId;
      }

      // All seven lookups passed; the cast of rootView is the only check left and throws a
      // ClassCastException for a non-ConstraintLayout root.
      return new DialogNfcWriteBinding((ConstraintLayout) rootView, ivLoading, llLoad, tvCancel,
          tvCancel1, tvTip, tvTitle, tvWrite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
