package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * A view binding for the layout <code>view_header_dali_set.xml</code>. Use the static {@link #inflate} 
 * methods to inflate contents and bind the inflated view hierarchy
 * to a new instance. For information on APIs in Android view binding read 
 * <a href=https://developer.android.com/topic/libraries/view-binding>Android Developers: View binding</a>  
 */
public final class ViewHeaderDaliSetBinding implements ViewBinding {

  /**
   * Root of the inflated layout. It is the same object that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvAdd;

  /**
   * Private, so every instance comes from bind, which has already checked that tv_add exists.
   */
  private ViewHeaderDaliSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvAdd) {
    this.rootView = rootView;
    this.tvAdd = tvAdd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance of {@link ViewHeaderDaliSetBinding} by inflating 
   * {@code R.layout.view_header_dali_set}.
   *
   * <p>{@code root} will not be a parent of the inflated view.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ViewHeaderDaliSetBinding with the loaded view. 
   */
  @NonNull
  public static ViewHeaderDaliSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of {@link ViewHeaderDaliSetBinding} by inflating 
   * {@code R.layout.view_header_dali_set}.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The parent that this view hierarchy will be attached to.
   * @param attachToParent Whether the inflated view hierarchy should be attached to {@code root}.
   *     If true, it must be added immediately after the {@code LayoutInflater.inflate} call.
   * @return A new instance of ViewHeaderDaliSetBinding with the loaded view. 
   */
  @NonNull
  public static ViewHeaderDaliSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is what
    // bind expects. Parent still supplies the layout params. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.view_header_dali_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided views to a new instance of {@link ViewHeaderDaliSetBinding}.
   *
   * @param rootView The view hierarchy to be bound.
   * @return A new instance of ViewHeaderDaliSetBinding with the provided views bound.
   */
  @NonNull
  public static ViewHeaderDaliSetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }
      // Throws ClassCastException if rootView is not a ConstraintLayout.
      return new ViewHeaderDaliSetBinding((ConstraintLayout) rootView, tvAdd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
