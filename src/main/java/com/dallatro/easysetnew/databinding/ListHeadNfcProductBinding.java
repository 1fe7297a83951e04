/*
 * Typed holder for the list_head_nfc_product layout: the inflate overloads inflate it and pass the
 * root to bind, which looks up the check icon and two text views by ID and wraps them with the
 * root. The root itself is exposed twice, as getRoot() and as clExpand, so both refer to the same
 * ShapeConstraintLayout object. A missing child or a root of another type makes bind throw rather
 * than return a partial binding.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ListHeadNfcProductBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Same object as rootView, not a separate child, so anything done through clExpand acts on the
   * whole item view.
   */
  @NonNull
  public final ShapeConstraintLayout clExpand;

  @NonNull
  public final AppCompatImageView ivCheck;

  @NonNull
  public final AppCompatTextView tvExpand;

  @NonNull
  public final AppCompatTextView tvName;

  private ListHeadNfcProductBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clExpand, @NonNull AppCompatImageView ivCheck,
      @NonNull AppCompatTextView tvExpand, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clExpand = clExpand;
    this.ivCheck = ivCheck;
    this.tvExpand = tvExpand;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeadNfcProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeadNfcProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_head_nfc_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeadNfcProductBinding bind(@NonNull View rootView) {
    // The root view doubles as clExpand; the block is left at the first missing child.
    ShapeConstraintLayout clExpand = (ShapeConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.iv_check;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      AppCompatTextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ListHeadNfcProductBinding((ShapeConstraintLayout) rootView, clExpand, ivCheck,
          tvExpand, tvName);
    }
    // For example, if iv_check is found but tv_expand is not, id still holds R.id.tv_expand here
    // and the message names tv_expand; tv_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
