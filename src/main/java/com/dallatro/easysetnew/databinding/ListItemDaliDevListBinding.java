/*
 * Gives typed access to the views of the list_item_dali_dev_list layout, so callers can skip
 * repeated findViewById calls. Both inflate overloads create the layout and pass its root to bind.
 * bind looks up nine child views by ID, in a fixed order, and either builds the binding or throws
 * for the first view it cannot find. The root must be a ConstraintLayout, because bind casts it to
 * one. getRoot hands that same root back to the caller.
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

public final class ListItemDaliDevListBinding implements ViewBinding {
  /**
   * The inflated root is kept private and exposed only through getRoot; the child views below are
   * public and final, so callers read them directly.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clDev and clScene are two separate containers in the same layout; both are required, so
   * removing either from the layout makes bind throw.
   */
  @NonNull
  public final ConstraintLayout clDev;

  @NonNull
  public final ConstraintLayout clScene;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final AppCompatTextView tvDevType;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSceneDevType;

  @NonNull
  public final AppCompatTextView tvSceneName;

  @NonNull
  public final AppCompatTextView tvSceneNum;

  private ListItemDaliDevListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDev, @NonNull ConstraintLayout clScene,
      @NonNull AppCompatImageView ivDelete, @NonNull AppCompatTextView tvAddress,
      @NonNull AppCompatTextView tvDevType, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvSceneDevType, @NonNull AppCompatTextView tvSceneName,
      @NonNull AppCompatTextView tvSceneNum) {
    this.rootView = rootView;
    this.clDev = clDev;
    this.clScene = clScene;
    this.ivDelete = ivDelete;
    this.tvAddress = tvAddress;
    this.tvDevType = tvDevType;
    this.tvName = tvName;
    this.tvSceneDevType = tvSceneDevType;
    this.tvSceneName = tvSceneName;
    this.tvSceneNum = tvSceneNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDaliDevListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliDevListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent set to false lets the inflater build layout params from
    // parent, while the attach decision is left to the next lines.
    View root = inflater.inflate(R.layout.list_item_dali_dev_list, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; the one-argument overload
      // passes null with false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliDevListBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // A break from this labeled block skips the return and falls through to the throw, with id
    // still holding the ID whose lookup just failed. For example, if only tv_address is absent,
    // the first three lookups succeed, id is then set to tv_address, and the exception names it.
    missingId: {
      id = R.id.cl_dev;
      ConstraintLayout clDev = ViewBindings.findChildViewById(rootView, id);
      if (clDev == null) {
        break missingId;
      }

      id = R.id.cl_scene;
      ConstraintLayout clScene = ViewBindings.findChildViewById(rootView, id);
      if (clScene == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_address;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_dev_type;
      AppCompatTextView tvDevType = ViewBindings.findChildViewById(rootView, id);
      if (tvDevType == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_scene_dev_type;
      AppCompatTextView tvSceneDevType = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDevType == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      AppCompatTextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      id = R.id.tv_scene_num;
      AppCompatTextView tvSceneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneNum == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, and that
      // check only happens after all nine lookups have succeeded.
      return new ListItemDaliDevListBinding((ConstraintLayout) rootView, clDev, clScene, ivDelete,
          tvAddress, tvDevType, tvName, tvSceneDevType, tvSceneName, tvSceneNum);
    }
    // getResourceName returns the qualified form, for example "com.dallatro.easysetnew:id/cl_dev".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning a partial binding keeps every public field non-null on any
    // binding that exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
