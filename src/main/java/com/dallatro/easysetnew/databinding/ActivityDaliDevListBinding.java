/*
 * Binds the activity_dali_dev_list layout to four typed child views and its root. Here the root is
 * a plain ConstraintLayout rather than the CustomConstraintLayout that the other bindings cast to.
 * inflate builds the tree and calls bind, which looks up each child by id in a fixed order. It
 * constructs the binding only when none is missing, and otherwise throws with the first absent id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityDaliDevListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvView;

  /**
   * In this layout the toolbar id maps to an appcompat Toolbar, whereas the other bindings here
   * treat toolbar as a ConstraintLayout, so the same id must not be assumed to share a type across
   * screens.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ShapeTextView tvOk;

  @NonNull
  public final ShapeTextView tvUpdate;

  private ActivityDaliDevListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvView, @NonNull Toolbar toolbar, @NonNull ShapeTextView tvOk,
      @NonNull ShapeTextView tvUpdate) {
    this.rootView = rootView;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvOk = tvOk;
    this.tvUpdate = tvUpdate;
  }

  /**
   * Returns ConstraintLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaliDevListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaliDevListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.activity_dali_dev_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaliDevListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // With rv_view present and toolbar missing, the second check breaks out and the message names
    // toolbar, even if tv_ok and tv_update are also absent.
    missingId: {
      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      ShapeTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_update;
      ShapeTextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout or a subclass of it.
      return new ActivityDaliDevListBinding((ConstraintLayout) rootView, rvView, toolbar, tvOk,
          tvUpdate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
