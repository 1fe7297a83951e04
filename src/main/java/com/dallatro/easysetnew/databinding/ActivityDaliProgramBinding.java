/*
 * Binds the views of the activity_dali_program layout into one object whose public final fields
 * hold the toolbar, the RecyclerView, the bottom row and the image and text views found under a
 * CustomConstraintLayout root. Callers either inflate the layout, which then calls bind, or pass
 * an already inflated root straight to bind. bind looks up each required ID in a fixed order and
 * builds the object only when all eleven are found. The first absent one ends the lookup with an
 * exception naming it.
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

public final class ActivityDaliProgramBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final AppCompatImageView ivEditLine;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final AppCompatImageView ivMore;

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
   * Private so that instances come only from bind, which has already verified every argument.
   */
  private ActivityDaliProgramBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView ivEditLine,
      @NonNull AppCompatImageView ivLock, @NonNull AppCompatImageView ivMore,
      @NonNull LinearLayoutCompat llBottom, @NonNull RecyclerView rvView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvRestoreFactory,
      @NonNull AppCompatTextView tvSelectAll, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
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

  /**
   * Narrows the ViewBinding return type to CustomConstraintLayout, the type bind cast the root to,
   * so callers need no cast of their own.
   */
  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaliProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaliProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params for the root.
    // Attaching is left false because LayoutInflater would otherwise return the parent rather than
    // the layout root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_dali_program, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaliProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, and a null result breaks out of this
    // labeled block, skipping the constructor call and leaving id set to the first ID that failed.
    // For example, if iv_lock and tv_write are both absent, the report names iv_lock because it is
    // checked earlier.
    missingId: {
      id = R.id.bt_back;
      // findChildViewById searches the views under rootView for the ID and returns null when none
      // matches.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.iv_edit_line;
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

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // given root is not a CustomConstraintLayout.
      return new ActivityDaliProgramBinding((CustomConstraintLayout) rootView, btBack, ivEditLine,
          ivLock, ivMore, llBottom, rvView, toolbar, tvRestoreFactory, tvSelectAll, tvTitle,
          tvWrite);
    }
    // Turns the numeric ID into its resource name so the exception text identifies which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
