/*
 * Gives typed access to the dialog_air_change layout: the et_name edit text, the iv_delete image,
 * the tv_delete and tv_ok ShapeTextViews, and the tv_name1 and tv_title text views. bind finds all
 * six by ID in a fixed order and builds the binding only when each is present. Otherwise it throws
 * NullPointerException with the first missing ID's resource name. The inflate overloads only
 * inflate the layout and hand its root to bind.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * Use the {@link #inflate} methods to include (and optionally bind) the root
 * view into an Activity's layout at runtime.
 */
@SuppressWarnings("ALL")
public final class DialogAirChangeBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to ConstraintLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final ShapeTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final ShapeTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; bind is the only caller, and it calls only after every argument has passed its null
   * check.
   */
  private DialogAirChangeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etName, @NonNull AppCompatImageView ivDelete,
      @NonNull ShapeTextView tvDelete, @NonNull AppCompatTextView tvName1,
      @NonNull ShapeTextView tvOk, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.etName = etName;
    this.ivDelete = ivDelete;
    this.tvDelete = tvDelete;
    this.tvName1 = tvName1;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAirChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAirChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_air_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAirChangeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is updated before each lookup so that after a break it names the view that failed. If
      // both iv_delete and tv_ok were missing, the message would name iv_delete, which is checked
      // first.
      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      ShapeTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      ShapeTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAirChangeBinding((ConstraintLayout) rootView, etName, ivDelete, tvDelete,
          tvName1, tvOk, tvTitle);
    }
    // Yields a name like com.dallatro.easysetnew:id/tv_name1 for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
