/*
 * Binds the activity_ble_to_nfc layout to typed references to twelve required children. These
 * include a RadarView, a ShapeConstraintLayout, a ShapeTextView, a button and a plain View.
 * inflate builds the tree from R.layout.activity_ble_to_nfc and forwards the root to bind. bind
 * checks each id in a fixed order, casts the root to a plain ConstraintLayout and calls the
 * private constructor. Either every field is set, or bind throws a NullPointerException naming the
 * first id it could not find.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.RadarView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityBleToNfcBinding implements ViewBinding {
  /**
   * Root of the tree, typed as ConstraintLayout and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final AppCompatButton btDis;

  @NonNull
  public final ShapeConstraintLayout clScan;

  @NonNull
  public final AppCompatImageView ivImport;

  @NonNull
  public final RadarView scanRadar;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Typed as plain View, so any view carrying the top_view id satisfies it. The other fields also
   * require their specific class.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final ShapeTextView tvConnect;

  @NonNull
  public final AppCompatTextView tvDev;

  @NonNull
  public final AppCompatTextView tvJson;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, once all twelve children are known to be non-null.
   */
  private ActivityBleToNfcBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatButton btDis,
      @NonNull ShapeConstraintLayout clScan, @NonNull AppCompatImageView ivImport,
      @NonNull RadarView scanRadar, @NonNull ConstraintLayout toolbar, @NonNull View topView,
      @NonNull ShapeTextView tvConnect, @NonNull AppCompatTextView tvDev,
      @NonNull AppCompatTextView tvJson, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btDis = btDis;
    this.clScan = clScan;
    this.ivImport = ivImport;
    this.scanRadar = scanRadar;
    this.toolbar = toolbar;
    this.topView = topView;
    this.tvConnect = tvConnect;
    this.tvDev = tvDev;
    this.tvJson = tvJson;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers can use its layout methods without a
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree. The inflated root gets no layout parameters from a container.
   */
  @NonNull
  public static ActivityBleToNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleToNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout's root and not the
    // parent. The parent only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_ble_to_nfc, parent, false);
    // When attachToParent is true the parent must be non-null; a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleToNfcBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // id is written before every lookup, so after a break it holds the view that was missing. For
    // example, if the first four views exist but scan_radar does not, the message names scan_radar
    // and the seven later lookups never run.
    missingId: {
      id = R.id.bt_back;
      // Assigning the generic lookup result to a typed local inserts a cast. A view found under
      // this id but of another class therefore throws ClassCastException here rather than breaking
      // out.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_dis;
      AppCompatButton btDis = ViewBindings.findChildViewById(rootView, id);
      if (btDis == null) {
        break missingId;
      }

      id = R.id.cl_scan;
      ShapeConstraintLayout clScan = ViewBindings.findChildViewById(rootView, id);
      if (clScan == null) {
        break missingId;
      }

      id = R.id.iv_import;
      AppCompatImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.scan_radar;
      RadarView scanRadar = ViewBindings.findChildViewById(rootView, id);
      if (scanRadar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_connect;
      ShapeTextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      id = R.id.tv_dev;
      AppCompatTextView tvDev = ViewBindings.findChildViewById(rootView, id);
      if (tvDev == null) {
        break missingId;
      }

      id = R.id.tv_json;
      AppCompatTextView tvJson = ViewBindings.findChildViewById(rootView, id);
      if (tvJson == null) {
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

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityBleToNfcBinding((ConstraintLayout) rootView, btBack, btDis, clScan,
          ivImport, scanRadar, toolbar, topView, tvConnect, tvDev, tvJson, tvTip, tvTitle);
    }
    // getResourceName returns the id in package:id/entry form, and the exception message carries
    // that text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
