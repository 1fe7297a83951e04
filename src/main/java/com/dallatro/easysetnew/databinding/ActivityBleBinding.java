/*
 * Binds the activity_ble layout to typed references to its six required children, including a
 * SmartRefreshLayout and a RecyclerView. inflate builds the tree from R.layout.activity_ble and
 * forwards the root to bind. bind checks each child by id, casts the root to
 * CustomConstraintLayout and then calls the private constructor. The result is either an object
 * whose fields are all set or an exception naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityBleBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvEmpty;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Called only from bind, once all six children are known to be non-null.
   */
  private ActivityBleBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull SmartRefreshLayout refreshView,
      @NonNull RecyclerView rvView, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvEmpty, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.refreshView = refreshView;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root as CustomConstraintLayout instead of plain View, saving callers a cast.
   */
  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached tree with no parent and no attaching.
   */
  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the returned view as the layout's root rather than the parent, so bind
    // searches the right tree. The parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_ble, parent, false);
    // With attachToParent true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // id is assigned before each lookup, so after a break it names the missing view. For example,
    // if bt_back is found and refresh_view is not, the message names refresh_view and the later
    // four lookups are skipped.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      SmartRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      AppCompatTextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CustomConstraintLayout, even when
      // all children were found.
      return new ActivityBleBinding((CustomConstraintLayout) rootView, btBack, refreshView, rvView,
          toolbar, tvEmpty, tvTitle);
    }
    // The full resource name, in package:id/entry form, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
