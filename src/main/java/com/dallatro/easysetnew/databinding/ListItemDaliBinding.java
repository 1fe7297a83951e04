/*
 * Holds typed references to the root and three children of an inflated list_item_dali layout: a
 * name container, a delete icon and a name label. Both inflate overloads produce the view and
 * return through bind. bind looks up each child in order and either returns a complete holder or
 * throws, naming the first missing id.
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

public final class ListItemDaliBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clName is a ConstraintLayout nested inside the root, separate from the root itself, which bind
   * reaches only through the cast.
   */
  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvName;

  private ListItemDaliBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clName = clName;
    this.ivDelete = ivDelete;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDaliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned root is detached, so the caller must add it to a
    // container.
    View root = inflater.inflate(R.layout.list_item_dali, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order is cl_name, iv_delete, tv_name; with cl_name present but iv_delete and
      // tv_name absent, the exception names iv_delete.
      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes only after all three children are found, so a wrong
      // root type shows up as ClassCastException, not as the missing-id message.
      return new ListItemDaliBinding((ConstraintLayout) rootView, clName, ivDelete, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
