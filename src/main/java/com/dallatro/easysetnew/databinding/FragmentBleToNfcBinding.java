/*
 * Gives typed access to the fragment_ble_to_nfc layout: a ConstraintLayout root holding a
 * ShapeConstraintLayout, a RadarView, a ShapeTextView and two AppCompatTextView children. Both
 * inflate overloads end in bind. bind resolves cl_scan, scan_radar, tv_connect, tv_dev and tv_tip
 * in that order and is the only caller of the private constructor, so every built instance has all
 * five references set. A missing id stops the lookups and raises a NullPointerException carrying
 * that id's resource name.
 */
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
import com.dallatro.easysetnew.utils.widget.RadarView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class FragmentBleToNfcBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clScan;

  /**
   * The binding only holds this RadarView reference and neither starts nor configures it.
   */
  @NonNull
  public final RadarView scanRadar;

  @NonNull
  public final ShapeTextView tvConnect;

  @NonNull
  public final AppCompatTextView tvDev;

  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * Private; reached only from bind after every lookup has succeeded, and stores the arguments
   * unchanged.
   */
  private FragmentBleToNfcBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clScan, @NonNull RadarView scanRadar,
      @NonNull ShapeTextView tvConnect, @NonNull AppCompatTextView tvDev,
      @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.clScan = clScan;
    this.scanRadar = scanRadar;
    this.tvConnect = tvConnect;
    this.tvDev = tvDev;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleToNfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleToNfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ble_to_nfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleToNfcBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_scan;
      ShapeConstraintLayout clScan = ViewBindings.findChildViewById(rootView, id);
      if (clScan == null) {
        break missingId;
      }

      // Example: if scan_radar is missing, cl_scan was already found, id holds R.id.scan_radar at
      // the break, and the exception names scan_radar.
      id = R.id.scan_radar;
      RadarView scanRadar = ViewBindings.findChildViewById(rootView, id);
      if (scanRadar == null) {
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

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // All five children were found; the cast throws ClassCastException if the layout root is not
      // a ConstraintLayout.
      return new FragmentBleToNfcBinding((ConstraintLayout) rootView, clScan, scanRadar, tvConnect,
          tvDev, tvTip);
    }
    // Turns the numeric id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
