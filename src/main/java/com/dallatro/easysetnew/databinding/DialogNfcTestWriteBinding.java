/*
 * Binds the dialog_nfc_test_write layout, exposing an image view, a LinearLayout, three
 * ShapeTextView views and an AppCompatTextView under a ConstraintLayout root. Callers inflate
 * through either inflate overload or pass an existing root to bind; bind finds the six children in
 * a fixed sequence and returns a binding whose fields are all non-null, or throws naming the first
 * id it could not find. The fields are final and public, so callers read them directly and cannot
 * replace them.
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

public final class DialogNfcTestWriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final LinearLayout llLoad;

  /**
   * tvCancel and tvCancel1 have the same type, so a layout that swapped their ids would still bind
   * without complaint.
   */
  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final ShapeTextView tvCancel1;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ShapeTextView tvWrite;

  /**
   * Private; bind is the only caller.
   */
  private DialogNfcTestWriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLoading, @NonNull LinearLayout llLoad,
      @NonNull ShapeTextView tvCancel, @NonNull ShapeTextView tvCancel1,
      @NonNull AppCompatTextView tvTitle, @NonNull ShapeTextView tvWrite) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.llLoad = llLoad;
    this.tvCancel = tvCancel;
    this.tvCancel1 = tvCancel1;
    this.tvTitle = tvTitle;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNfcTestWriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with parent null and attachToParent false, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNfcTestWriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the inflated root itself rather than the parent,
    // which is what bind must receive.
    View root = inflater.inflate(R.layout.dialog_nfc_test_write, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcTestWriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_loading;
      // findChildViewById gives back null rather than throwing when no view with the id is found,
      // which is what the null checks rely on.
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

      // tv_title is also looked up in DialogInputPwBinding and DialogLoadingBinding; each binding
      // searches only under its own root, so the shared id does not cross between layouts.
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

      return new DialogNfcTestWriteBinding((ConstraintLayout) rootView, ivLoading, llLoad, tvCancel,
          tvCancel1, tvTitle, tvWrite);
    }
    // id still holds the last id assigned before the break, so the message names exactly the child
    // whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
