/*
 * Typed holder for the list_item_ble_scan layout, covering the ivRssi image view, two shape text
 * views and four plain text views under a ConstraintLayout root. inflate creates the layout and
 * passes its root to bind. bind resolves seven IDs in a fixed order, stops at the first missing
 * one, and only then builds the binding through the private constructor. The resulting fields are
 * final and non-null, so callers can use any of them without checks.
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
import com.hjq.shape.view.ShapeTextView;

public final class ListItemBleScanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRssi;

  @NonNull
  public final AppCompatTextView tvAddress;

  /**
   * bind assigns the generic lookup result to this ShapeTextView type, so the layout must declare
   * tv_connect as a ShapeTextView or the assignment throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView tvConnect;

  @NonNull
  public final ShapeTextView tvIdentification;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvState;

  /**
   * tvState and tvState2 are separate children with distinct IDs and are checked one after the
   * other in bind.
   */
  @NonNull
  public final AppCompatTextView tvState2;

  private ListItemBleScanBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivRssi, @NonNull AppCompatTextView tvAddress,
      @NonNull ShapeTextView tvConnect, @NonNull ShapeTextView tvIdentification,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvState,
      @NonNull AppCompatTextView tvState2) {
    this.rootView = rootView;
    this.ivRssi = ivRssi;
    this.tvAddress = tvAddress;
    this.tvConnect = tvConnect;
    this.tvIdentification = tvIdentification;
    this.tvName = tvName;
    this.tvState = tvState;
    this.tvState2 = tvState2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBleScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBleScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The whole layout is inflated before any lookup, so a missing child is only detected later in
    // bind.
    View root = inflater.inflate(R.layout.list_item_ble_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBleScanBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports that child's ID.
    int id;
    missingId: {
      id = R.id.iv_rssi;
      AppCompatImageView ivRssi = ViewBindings.findChildViewById(rootView, id);
      if (ivRssi == null) {
        break missingId;
      }

      id = R.id.tv_address;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      ShapeTextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_identification;
      ShapeTextView tvIdentification = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentification == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      AppCompatTextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_state2;
      AppCompatTextView tvState2 = ViewBindings.findChildViewById(rootView, id);
      if (tvState2 == null) {
        break missingId;
      }

      // All seven lookups succeeded; the positional arguments follow the lookup order, and since
      // five are text-view types a misordering would compile but swap fields.
      return new ListItemBleScanBinding((ConstraintLayout) rootView, ivRssi, tvAddress, tvConnect,
          tvIdentification, tvName, tvState, tvState2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
