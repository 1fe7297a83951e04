/*
 * Inflates the activity_nfc layout and keeps typed references to its CustomConstraintLayout root
 * and twelve views: three containers, two images, a plain spacer view and six text views. Each
 * inflate overload hands the inflated tree to bind, which resolves the ids one by one in
 * declaration order and calls the private constructor only when none is missing. The first missing
 * id ends the search and is reported by resource name in a NullPointerException. All fields are
 * final and set once in the constructor.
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

public final class ActivityNfcBinding implements ViewBinding {
  /**
   * getRoot returns this field typed as CustomConstraintLayout, so callers can use that class's
   * own members directly.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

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
   * Declared as plain View, so any view class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final AppCompatTextView tvJson;

  @NonNull
  public final AppCompatTextView tvProductId;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final ShapeTextView tvWriteProductId;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private ActivityNfcBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ConstraintLayout clBle,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clToolbar,
      @NonNull AppCompatImageView ivImport, @NonNull AppCompatImageView ivUseType,
      @NonNull View topView, @NonNull AppCompatTextView tvJson,
      @NonNull AppCompatTextView tvProductId, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTitle, @NonNull ShapeTextView tvWriteProductId) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.clBle = clBle;
    this.clContent = clContent;
    this.clToolbar = clToolbar;
    this.ivImport = ivImport;
    this.ivUseType = ivUseType;
    this.topView = topView;
    this.tvJson = tvJson;
    this.tvProductId = tvProductId;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvWriteProductId = tvWriteProductId;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false attach: the root is built without parent layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach as false keeps inflate's return value the layout's own root; with true it
    // would return the parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.activity_nfc, parent, false);
    if (attachToParent) {
      // Adding by hand after inflating gives the same tree as attaching during inflate; a null
      // parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup, so after a break it still names the view that was not
    // found.
    missingId: {
      id = R.id.bt_back;
      // Searches the root's descendants for the id; a view of a different class with this id
      // throws ClassCastException on assignment instead of breaking.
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
      // Because the target type is View, only absence can end this step; no class mismatch is
      // possible.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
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

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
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

      // Reached only after all twelve lookups succeed; the cast needs the layout's top view to be
      // a CustomConstraintLayout.
      return new ActivityNfcBinding((CustomConstraintLayout) rootView, btBack, clBle, clContent,
          clToolbar, ivImport, ivUseType, topView, tvJson, tvProductId, tvTip, tvTitle,
          tvWriteProductId);
    }
    // Example: with bt_back and cl_ble present but cl_content absent, id holds R.id.cl_content,
    // and the message ends with its name in the package:id/cl_content form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
