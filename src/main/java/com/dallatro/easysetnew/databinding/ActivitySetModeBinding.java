/*
 * Gives typed access to the views of the activity_set_mode layout. An inflate overload inflates
 * the layout and passes its root to bind. bind finds seven child views by ID in a fixed order and
 * builds the instance only when all of them exist; otherwise it throws with the name of the first
 * missing ID. Fields are final and set once, so an instance always describes a single inflated
 * tree.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * Use the {@link #inflate} methods to include (and optionally bind) the root
 * view into an Activity's layout at runtime.
 */
@SuppressWarnings("ALL")
public final class ActivitySetModeBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts it to ConstraintLayout, so a different
   * root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivSet;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topView;

  @NonNull
  public final ShapeTextView tvBle;

  @NonNull
  public final ShapeTextView tvCopy;

  @NonNull
  public final ShapeTextView tvNfc;

  @NonNull
  public final View vNew;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private ActivitySetModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivSet, @NonNull Toolbar toolbar, @NonNull View topView,
      @NonNull ShapeTextView tvBle, @NonNull ShapeTextView tvCopy, @NonNull ShapeTextView tvNfc,
      @NonNull View vNew) {
    this.rootView = rootView;
    this.ivSet = ivSet;
    this.toolbar = toolbar;
    this.topView = topView;
    this.tvBle = tvBle;
    this.tvCopy = tvCopy;
    this.tvNfc = tvNfc;
    this.vNew = vNew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. The addView below
    // does the attaching instead, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_set_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetModeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    // id is set before each lookup so that after a break it still names the view that failed. If
    // tv_ble and tv_nfc were both absent, the message would name tv_ble, because it is checked
    // earlier.
    missingId: {
      id = R.id.iv_set;
      AppCompatImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_ble;
      ShapeTextView tvBle = ViewBindings.findChildViewById(rootView, id);
      if (tvBle == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      ShapeTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_nfc;
      ShapeTextView tvNfc = ViewBindings.findChildViewById(rootView, id);
      if (tvNfc == null) {
        break missingId;
      }

      id = R.id.v_new;
      View vNew = ViewBindings.findChildViewById(rootView, id);
      if (vNew == null) {
        break missingId;
      }

      return new ActivitySetModeBinding((ConstraintLayout) rootView, ivSet, toolbar, topView,
          tvBle, tvCopy, tvNfc, vNew);
    }
    // getResourceName gives a readable name such as com.dallatro.easysetnew:id/v_new for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
