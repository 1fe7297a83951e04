/*
 * Binds the views of the activity_nfc_pwm layout to typed public fields so that callers need no
 * repeated id lookups or casts. A caller can use one of the two inflate methods, which inflate the
 * layout and then hand the tree to bind, or pass an already inflated tree straight to bind. Bind
 * looks up ten required child views in a fixed order and builds the instance only when every one
 * is found. Otherwise it throws, naming the first id it could not find. The root it receives must
 * be a CustomConstraintLayout, because bind casts it to that type.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;

public final class ActivityNfcPwmBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as its concrete layout type
   * rather than a plain View.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final AppCompatImageView ivEditLine;

  @NonNull
  public final AppCompatImageView ivExport;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvRestoreFactory;

  @NonNull
  public final AppCompatTextView tvSelectAll;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWrite;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null
   * before calling this.
   */
  private ActivityNfcPwmBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView ivEditLine,
      @NonNull AppCompatImageView ivExport, @NonNull LinearLayoutCompat llBottom,
      @NonNull RecyclerView rvView, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvRestoreFactory, @NonNull AppCompatTextView tvSelectAll,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.ivEditLine = ivEditLine;
    this.ivExport = ivExport;
    this.llBottom = llBottom;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvRestoreFactory = tvRestoreFactory;
    this.tvSelectAll = tvSelectAll;
    this.tvTitle = tvTitle;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcPwmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcPwmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here and attaches afterwards, so the parent only supplies layout params during
    // inflation; when attachToParent is true the parent must be non-null, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.activity_nfc_pwm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcPwmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup uses ViewBindings.findChildViewById, which searches below rootView but skips
    // rootView itself. Lookups run in field order and stop at the first null, so if both
    // iv_edit_line and rv_view were absent, only iv_edit_line would be reported.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.iv_edit_line;
      AppCompatImageView ivEditLine = ViewBindings.findChildViewById(rootView, id);
      if (ivEditLine == null) {
        break missingId;
      }

      id = R.id.iv_export;
      AppCompatImageView ivExport = ViewBindings.findChildViewById(rootView, id);
      if (ivExport == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_restore_factory;
      AppCompatTextView tvRestoreFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreFactory == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      AppCompatTextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_write;
      AppCompatTextView tvWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvWrite == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is some other view type.
      return new ActivityNfcPwmBinding((CustomConstraintLayout) rootView, btBack, ivEditLine,
          ivExport, llBottom, rvView, toolbar, tvRestoreFactory, tvSelectAll, tvTitle, tvWrite);
    }
    // getResourceName turns the int id into the package:type/entry form, so a missing ll_bottom
    // gives a message ending in id/ll_bottom.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
