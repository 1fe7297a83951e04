/*
 * Gives typed access to the activity_web layout, whose root is a CustomLinearLayout. bind finds
 * the back button, toolbar and title by ID and takes the container directly from the root, then
 * builds the binding. If any lookup fails, it throws with that ID's name.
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
import com.dallatro.easysetnew.utils.widget.CustomLinearLayout;

/**
 * Use the {@link #inflate} methods to include (and optionally bind) the root
 * view into an Activity's layout at runtime.
 */
@SuppressWarnings("ALL")
public final class ActivityWebBinding implements ViewBinding {
  /**
   * The root and container fields refer to the same object, because bind passes the root for both.
   */
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final CustomLinearLayout container;

  /**
   * The view with ID toolbar is a ConstraintLayout here, not a Toolbar widget.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityWebBinding(@NonNull CustomLinearLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull CustomLinearLayout container,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.container = container;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      // The container is the root view itself. The child lookup searches only below the root and
      // would not reach it, so it is taken by cast without a null check.
      CustomLinearLayout container = (CustomLinearLayout) rootView;

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityWebBinding((CustomLinearLayout) rootView, btBack, container, toolbar,
          tvTitle);
    }
    // Reached only after a break; id then holds bt_back, toolbar or tv_title, whichever failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
