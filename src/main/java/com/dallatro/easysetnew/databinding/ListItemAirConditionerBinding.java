/*
 * Binds the list_item_air_conditioner layout to typed fields: a switch, two plain text views and
 * two shape text views, all found by ID under a ConstraintLayout root. inflate creates the layout
 * and delegates to bind. bind checks the five children in a fixed order and either returns a fully
 * populated binding or throws for the first one absent. Fields are final and set once in the
 * private constructor, so a binding always points at the views of one inflated item.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

public final class ListItemAirConditionerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat scOpen;

  @NonNull
  public final AppCompatTextView tvAddress;

  @NonNull
  public final ShapeTextView tvChange;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final ShapeTextView tvOnline;

  private ListItemAirConditionerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat scOpen, @NonNull AppCompatTextView tvAddress,
      @NonNull ShapeTextView tvChange, @NonNull AppCompatTextView tvName,
      @NonNull ShapeTextView tvOnline) {
    this.rootView = rootView;
    this.scOpen = scOpen;
    this.tvAddress = tvAddress;
    this.tvChange = tvChange;
    this.tvName = tvName;
    this.tvOnline = tvOnline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemAirConditionerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemAirConditionerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params matching it; attaching inside
    // inflate would make it return the parent, which bind could not cast to ConstraintLayout.
    View root = inflater.inflate(R.layout.list_item_air_conditioner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemAirConditionerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports that child's ID.
    int id;
    missingId: {
      id = R.id.sc_open;
      SwitchCompat scOpen = ViewBindings.findChildViewById(rootView, id);
      if (scOpen == null) {
        break missingId;
      }

      id = R.id.tv_address;
      AppCompatTextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_change;
      ShapeTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_online;
      ShapeTextView tvOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvOnline == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed, so a missing child is reported before a
      // wrong root type would surface as ClassCastException.
      return new ListItemAirConditionerBinding((ConstraintLayout) rootView, scOpen, tvAddress,
          tvChange, tvName, tvOnline);
    }
    // getResourceName turns the saved int into a name like package:id/tv_change, so the message
    // shows which of the five IDs was absent rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
