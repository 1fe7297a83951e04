/*
 * Inflates the activity_nfc_data layout and keeps typed references to its CustomConstraintLayout
 * root and ten child views: three images, a bottom LinearLayoutCompat, a RecyclerView, a toolbar
 * container and four text views. Both inflate overloads feed bind, which resolves each id in field
 * order and stops at the first one that is absent. Success yields an immutable binding; failure
 * throws a NullPointerException carrying the missing view's resource name.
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

public final class ActivityNfcDataBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to CustomConstraintLayout.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivEditLine;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final LinearLayoutCompat llBottom;

  /**
   * Typed RecyclerView, so the view found for rv_view must be a RecyclerView or its subclass.
   */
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
   * Private: every instance comes from bind with all ten views already checked as non-null.
   */
  private ActivityNfcDataBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView ivEditLine, @NonNull AppCompatImageView ivLock,
      @NonNull AppCompatImageView ivMore, @NonNull LinearLayoutCompat llBottom,
      @NonNull RecyclerView rvView, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvRestoreFactory, @NonNull AppCompatTextView tvSelectAll,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.ivEditLine = ivEditLine;
    this.ivLock = ivLock;
    this.ivMore = ivMore;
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
  public static ActivityNfcDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the root with no parent, so no outside layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout's root for bind to search; the parent,
    // if given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_nfc_data, parent, false);
    if (attachToParent) {
      // Done after inflating and before bind; it needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets any failed step jump straight to the error code below with id still
    // set to the failing lookup.
    missingId: {
      id = R.id.iv_edit_line;
      // The lookup covers the root's descendants; a view of another class under this id throws
      // ClassCastException on assignment rather than returning null.
      AppCompatImageView ivEditLine = ViewBindings.findChildViewById(rootView, id);
      if (ivEditLine == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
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

      // Reached only when all ten views were found; the cast requires the layout's top view to be
      // a CustomConstraintLayout.
      return new ActivityNfcDataBinding((CustomConstraintLayout) rootView, ivEditLine, ivLock,
          ivMore, llBottom, rvView, toolbar, tvRestoreFactory, tvSelectAll, tvTitle, tvWrite);
    }
    // Example: if the first three images are found but ll_bottom is not, id is R.id.ll_bottom, and
    // the message reads with its name in the package:id/ll_bottom form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
