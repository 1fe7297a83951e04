/*
 * Binds the activity_dali_connect layout to twelve typed view references plus its root. Both
 * inflate overloads build the view tree from that layout and delegate to bind. bind finds the
 * children by id one after another and constructs the binding only once all are present. Unlike
 * the other child lookups, topView is kept as a plain View, so the layout may use any view class
 * for that id. The root is exposed through getRoot and must be a CustomConstraintLayout for bind's
 * cast to succeed.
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
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityDaliConnectBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  /**
   * clBle, clContent and clToolbar are ConstraintLayout containers that bind fetches by id like
   * any leaf view, and the same search from the root also reaches views nested inside them.
   */
  @NonNull
  public final ConstraintLayout clBle;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clToolbar;

  @NonNull
  public final AppCompatImageView ivImport;

  @NonNull
  public final AppCompatImageView ivUseType;

  /**
   * Typed as View, so bind accepts whatever view class the layout declares for top_view.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final ShapeTextView tvConnect;

  @NonNull
  public final AppCompatTextView tvJson;

  @NonNull
  public final AppCompatTextView tvProductId;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ShapeTextView tvWriteProductId;

  private ActivityDaliConnectBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ConstraintLayout clBle,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clToolbar,
      @NonNull AppCompatImageView ivImport, @NonNull AppCompatImageView ivUseType,
      @NonNull View topView, @NonNull ShapeTextView tvConnect, @NonNull AppCompatTextView tvJson,
      @NonNull AppCompatTextView tvProductId, @NonNull AppCompatTextView tvTitle,
      @NonNull ShapeTextView tvWriteProductId) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.clBle = clBle;
    this.clContent = clContent;
    this.clToolbar = clToolbar;
    this.ivImport = ivImport;
    this.ivUseType = ivUseType;
    this.topView = topView;
    this.tvConnect = tvConnect;
    this.tvJson = tvJson;
    this.tvProductId = tvProductId;
    this.tvTitle = tvTitle;
    this.tvWriteProductId = tvWriteProductId;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaliConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attaching, so the root view gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaliConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the inflated root as the return value, which bind
    // needs; attaching is handled separately just below.
    View root = inflater.inflate(R.layout.activity_dali_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaliConnectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If bt_back, cl_ble and cl_content are found but cl_toolbar is missing, the fourth check
    // breaks out with id set to R.id.cl_toolbar, and the remaining lookups, from iv_import on, are
    // never run.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.cl_ble;
      ConstraintLayout clBle = ViewBindings.findChildViewById(rootView, id);
      if (clBle == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_toolbar;
      ConstraintLayout clToolbar = ViewBindings.findChildViewById(rootView, id);
      if (clToolbar == null) {
        break missingId;
      }

      id = R.id.iv_import;
      AppCompatImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.iv_use_type;
      AppCompatImageView ivUseType = ViewBindings.findChildViewById(rootView, id);
      if (ivUseType == null) {
        break missingId;
      }

      id = R.id.top_view;
      // Assigning to View rather than a subclass means this lookup cannot fail on type, only on
      // absence.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      ShapeTextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_json;
      AppCompatTextView tvJson = ViewBindings.findChildViewById(rootView, id);
      if (tvJson == null) {
        break missingId;
      }

      id = R.id.tv_product_id;
      AppCompatTextView tvProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvProductId == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_write_product_id;
      ShapeTextView tvWriteProductId = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteProductId == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass; argument order must match the constructor's
      // parameters, because three ConstraintLayouts and three AppCompatTextViews share types and a
      // swap would compile silently.
      return new ActivityDaliConnectBinding((CustomConstraintLayout) rootView, btBack, clBle,
          clContent, clToolbar, ivImport, ivUseType, topView, tvConnect, tvJson, tvProductId,
          tvTitle, tvWriteProductId);
    }
    // Resolves the id left by the failed check to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
