/*
 * Holds typed references to the views of the list_item_operate_limit layout, so callers do not
 * repeat id lookups. Either inflate overload builds the layout and passes its root to bind. bind
 * finds nine child views by id in a fixed order and builds the instance through the private
 * constructor. Callers that already hold an inflated view call bind directly. Every view field is
 * final and set once, and getRoot returns the ConstraintLayout that all of them sit under.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;
import com.hjq.shape.view.ShapeTextView;

public final class ListItemOperateLimitBinding implements ViewBinding {
  /**
   * Root of the inflated layout; private so it is reached only through getRoot, which narrows the
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flRs;

  /**
   * sbLum and sbTemp are both RangeSeekBar; bind fails with ClassCastException if either id
   * belongs to a view of another type.
   */
  @NonNull
  public final RangeSeekBar sbLum;

  @NonNull
  public final RangeSeekBar sbTemp;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tvLumMax;

  @NonNull
  public final AppCompatTextView tvLumMin;

  @NonNull
  public final AppCompatTextView tvLumName;

  @NonNull
  public final ShapeTextView tvMax;

  @NonNull
  public final ShapeTextView tvMin;

  /**
   * Private so instances come only from bind, which has already checked every argument for null.
   */
  private ListItemOperateLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flRs, @NonNull RangeSeekBar sbLum, @NonNull RangeSeekBar sbTemp,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tvLumMax,
      @NonNull AppCompatTextView tvLumMin, @NonNull AppCompatTextView tvLumName,
      @NonNull ShapeTextView tvMax, @NonNull ShapeTextView tvMin) {
    this.rootView = rootView;
    this.flRs = flRs;
    this.sbLum = sbLum;
    this.sbTemp = sbTemp;
    this.tv1 = tv1;
    this.tvLumMax = tvLumMax;
    this.tvLumMin = tvLumMin;
    this.tvLumName = tvLumName;
    this.tvMax = tvMax;
    this.tvMin = tvMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemOperateLimitBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemOperateLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // the root from parent without adding it; the add happens below only when asked. When
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.list_item_operate_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any id missing from the inflated layout makes bind throw, so a layout edit that drops one of
    // these views fails here, at inflation time.
    return bind(root);
  }

  @NonNull
  public static ListItemOperateLimitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first child view that is missing.
    int id;
    missingId: {
      // Lookups run in field order, and the first null stops the search, so only that one id is
      // reported even when several are missing.
      id = R.id.fl_rs;
      // findChildViewById searches the views under rootView, not rootView itself; if the found
      // view is not a FrameLayout, this assignment throws ClassCastException.
      FrameLayout flRs = ViewBindings.findChildViewById(rootView, id);
      if (flRs == null) {
        break missingId;
      }

      id = R.id.sb_lum;
      RangeSeekBar sbLum = ViewBindings.findChildViewById(rootView, id);
      if (sbLum == null) {
        break missingId;
      }

      id = R.id.sb_temp;
      RangeSeekBar sbTemp = ViewBindings.findChildViewById(rootView, id);
      if (sbTemp == null) {
        break missingId;
      }

      id = R.id.tv_1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_lum_max;
      AppCompatTextView tvLumMax = ViewBindings.findChildViewById(rootView, id);
      if (tvLumMax == null) {
        break missingId;
      }

      id = R.id.tv_lum_min;
      AppCompatTextView tvLumMin = ViewBindings.findChildViewById(rootView, id);
      if (tvLumMin == null) {
        break missingId;
      }

      id = R.id.tv_lum_name;
      AppCompatTextView tvLumName = ViewBindings.findChildViewById(rootView, id);
      if (tvLumName == null) {
        break missingId;
      }

      id = R.id.tv_max;
      ShapeTextView tvMax = ViewBindings.findChildViewById(rootView, id);
      if (tvMax == null) {
        break missingId;
      }

      id = R.id.tv_min;
      ShapeTextView tvMin = ViewBindings.findChildViewById(rootView, id);
      if (tvMin == null) {
        break missingId;
      }

      // The cast needs the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here rather than NullPointerException.
      return new ListItemOperateLimitBinding((ConstraintLayout) rootView, flRs, sbLum, sbTemp, tv1,
          tvLumMax, tvLumMin, tvLumName, tvMax, tvMin);
    }
    // Turns the numeric id into its full resource name, so the message names the view: a missing
    // sb_temp is reported with a name ending in id/sb_temp rather than as an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
