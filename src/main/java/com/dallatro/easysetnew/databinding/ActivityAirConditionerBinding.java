/*
 * Holds typed references to the six required views of the activity_air_conditioner layout, among
 * them a RecyclerView and a ShapeButton, under a CustomConstraintLayout root. Creation runs
 * through inflate, which builds the tree without attaching it and optionally adds it to a parent,
 * and then through bind, which resolves each view by id and throws NullPointerException naming the
 * first missing one.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.view.ShapeButton;

public final class ActivityAirConditionerBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final ShapeButton btUpdate;

  @NonNull
  public final AppCompatImageView ivImport;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityAirConditionerBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ShapeButton btUpdate,
      @NonNull AppCompatImageView ivImport, @NonNull RecyclerView rvView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btUpdate = btUpdate;
    this.ivImport = ivImport;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirConditionerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root's own layout attributes have nothing to be resolved
    // against and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirConditionerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root view itself; when attaching is
    // wanted it is done below with addView.
    View root = inflater.inflate(R.layout.activity_air_conditioner, parent, false);
    if (attachToParent) {
      // parent must be non-null here; this path is taken only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAirConditionerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run top to bottom and stop at the first null; because id is updated before each
    // search, it holds the id that failed when control leaves through break.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_update;
      ShapeButton btUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btUpdate == null) {
        break missingId;
      }

      id = R.id.iv_import;
      AppCompatImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.rv_view;
      // The RecyclerView is only referenced here; bind sets no adapter or layout manager on it.
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast assumes the layout's top view is a CustomConstraintLayout; another type
      // fails with ClassCastException instead of the missing-id message.
      return new ActivityAirConditionerBinding((CustomConstraintLayout) rootView, btBack, btUpdate,
          ivImport, rvView, toolbar, tvTitle);
    }
    // Only reached when a required view is absent. The message gives its resource name, for
    // example "com.dallatro.easysetnew:id/rv_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
