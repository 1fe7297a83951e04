/*
 * Gives typed access to the footer_dali_base_paramete layout, whose root is a ShapeLinearLayout.
 * It exposes three child views as ListItemOperateLimitBinding instances instead of raw views.
 * inflate inflates the layout and delegates to bind. bind looks up viewLum, viewPhysicsTemp and
 * viewTemp in that order, binding each found view through ListItemOperateLimitBinding.bind before
 * moving on. A missing id ends in a NullPointerException that names it.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class FooterDaliBaseParameteBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootView;

  /**
   * The three fields hold the result of ListItemOperateLimitBinding.bind on each child view, so
   * callers reach that child's inner views through a nested binding.
   */
  @NonNull
  public final ListItemOperateLimitBinding viewLum;

  @NonNull
  public final ListItemOperateLimitBinding viewPhysicsTemp;

  @NonNull
  public final ListItemOperateLimitBinding viewTemp;

  private FooterDaliBaseParameteBinding(@NonNull ShapeLinearLayout rootView,
      @NonNull ListItemOperateLimitBinding viewLum,
      @NonNull ListItemOperateLimitBinding viewPhysicsTemp,
      @NonNull ListItemOperateLimitBinding viewTemp) {
    this.rootView = rootView;
    this.viewLum = viewLum;
    this.viewPhysicsTemp = viewPhysicsTemp;
    this.viewTemp = viewTemp;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterDaliBaseParameteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterDaliBaseParameteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added to the parent by hand;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.footer_dali_base_paramete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterDaliBaseParameteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.viewLum;
      View viewLum = ViewBindings.findChildViewById(rootView, id);
      if (viewLum == null) {
        break missingId;
      }
      // The nested bind runs right away, so any exception it throws surfaces before
      // viewPhysicsTemp is even looked up.
      ListItemOperateLimitBinding viewBinding_viewLum = ListItemOperateLimitBinding.bind(viewLum);

      id = R.id.viewPhysicsTemp;
      View viewPhysicsTemp = ViewBindings.findChildViewById(rootView, id);
      if (viewPhysicsTemp == null) {
        break missingId;
      }
      ListItemOperateLimitBinding viewBinding_viewPhysicsTemp = ListItemOperateLimitBinding.bind(viewPhysicsTemp);

      id = R.id.viewTemp;
      View viewTemp = ViewBindings.findChildViewById(rootView, id);
      if (viewTemp == null) {
        break missingId;
      }
      ListItemOperateLimitBinding viewBinding_viewTemp = ListItemOperateLimitBinding.bind(viewTemp);

      // The cast requires the layout root to be a ShapeLinearLayout; any other root type throws
      // ClassCastException here.
      return new FooterDaliBaseParameteBinding((ShapeLinearLayout) rootView, viewBinding_viewLum,
          viewBinding_viewPhysicsTemp, viewBinding_viewTemp);
    }
    // Converts the failing numeric id to its resource name, for example id/viewTemp, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
