/*
 * Gives typed access to the dialog_color_picker layout: an RgbColorView, two ShapeTextViews, a
 * title text view and a plain view with ID v_color. bind finds the five by ID, cpv_view first and
 * v_color last, and builds the binding only when all exist. Otherwise it throws
 * NullPointerException with the first missing ID's name.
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
import com.dallatro.easysetnew.utils.widget.RgbColorView;
import com.hjq.shape.view.ShapeTextView;

/**
 * Use the {@link #inflate} methods to include (and optionally bind) the root
 * view into an Activity's layout at runtime.
 */
@SuppressWarnings("ALL")
public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the app's RgbColorView, so the view with ID cpv_view must be that class, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final RgbColorView cpvView;

  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final ShapeTextView tvSure;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Declared as a plain View, so any view type under ID v_color binds without a cast failure.
   */
  @NonNull
  public final View vColor;

  /**
   * Private; only bind calls it, after each argument has passed its null check.
   */
  private DialogColorPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RgbColorView cpvView, @NonNull ShapeTextView tvCancel,
      @NonNull ShapeTextView tvSure, @NonNull AppCompatTextView tvTitle, @NonNull View vColor) {
    this.rootView = rootView;
    this.cpvView = cpvView;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.vColor = vColor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is set ahead of each lookup so that a break leaves it on the failed view, for example
      // tv_sure if that is the first absent one.
      id = R.id.cpv_view;
      RgbColorView cpvView = ViewBindings.findChildViewById(rootView, id);
      if (cpvView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_color;
      View vColor = ViewBindings.findChildViewById(rootView, id);
      if (vColor == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout as the layout's top element.
      return new DialogColorPickerBinding((ConstraintLayout) rootView, cpvView, tvCancel, tvSure,
          tvTitle, vColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
