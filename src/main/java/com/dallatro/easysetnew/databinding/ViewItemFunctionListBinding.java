package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * A view binding for the layout <code>view_item_function_list.xml</code>. Use the static
 * {@link #inflate} methods to inflate contents and bind the inflated view hierarchy to a new
 * instance. For information on APIs in Android view binding read
 * <a href=https://developer.android.com/topic/libraries/view-binding>Android Developers: View
 * binding</a>
 */
public final class ViewItemFunctionListBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is the object given to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvView;

  /**
   * Private, so an instance only exists once bind has found rv_view under the root.
   */
  private ViewItemFunctionListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvView) {
    this.rootView = rootView;
    this.rvView = rvView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance of {@link ViewItemFunctionListBinding} by inflating
   * {@code R.layout.view_item_function_list}.
   *
   * <p>{@code root} will not be a parent of the inflated view.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   *
   * @return A new instance of ViewItemFunctionListBinding with the loaded view.
   */
  @NonNull
  public static ViewItemFunctionListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout root receives no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of {@link ViewItemFunctionListBinding} by inflating
   * {@code R.layout.view_item_function_list}.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The parent that this view hierarchy will be attached to.
   * @param attachToParent Whether the inflated view hierarchy should be attached to
   *    {@code root}. If true, it must be added immediately after the
   *    {@code LayoutInflater.inflate} call.
   *
   * @return A new instance of ViewItemFunctionListBinding with the loaded view.
   */
  @NonNull
  public static ViewItemFunctionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself instead of parent, which bind relies on.
    // Parent only provides layout params here. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_item_function_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided views to a new instance of {@link ViewItemFunctionListBinding}.
   *
   * @param rootView The view hierarchy to be bound.
   *
   * @return A new instance of ViewItemFunctionListBinding with the provided views bound.
   */
  @NonNull
  public static ViewItemFunctionListBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before the lookup lets the code after the block report exactly which ID was
    // missing.
    missingId: {
      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout fails here with ClassCastException.
      return new ViewItemFunctionListBinding((ConstraintLayout) rootView, rvView);
    }
    // Resolves the numeric ID to its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
