/*
 * Binds the activity_dali_function layout to nine typed child views and its CustomConstraintLayout
 * root. The inflate overloads turn the layout resource into a view tree and hand its root to bind.
 * bind searches for each child by id in a fixed order and stops at the first one that is absent.
 * When all are found, the private constructor stores them in final public fields, and getRoot
 * returns the root. A missing view ends bind with a NullPointerException naming that view's
 * resource instead of yielding a binding with null fields.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;

public final class ActivityDaliFunctionBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * A framework LinearLayout, while the other containers in this binding are ConstraintLayouts;
   * bind casts the lookup to this type, so ll_bottom must be declared as a LinearLayout or a
   * subclass.
   */
  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvRead;

  @NonNull
  public final AppCompatTextView tvRestoreFactory;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWrite;

  /**
   * Receives views that bind has already checked for null; it only stores them, so no field can be
   * null afterwards.
   */
  private ActivityDaliFunctionBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ConstraintLayout clContent,
      @NonNull AppCompatImageView ivLock, @NonNull LinearLayout llBottom,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvRead,
      @NonNull AppCompatTextView tvRestoreFactory, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.clContent = clContent;
    this.ivLock = ivLock;
    this.llBottom = llBottom;
    this.toolbar = toolbar;
    this.tvRead = tvRead;
    this.tvRestoreFactory = tvRestoreFactory;
    this.tvTitle = tvTitle;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaliFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaliFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root; when a parent is given, it
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_dali_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaliFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the first eight lookups succeed and tv_write is absent, the block is left at the last
    // check with id equal to R.id.tv_write, and no binding is built.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      // Assigning to a LinearLayout local casts the found view, so a different class under this id
      // throws a ClassCastException here instead of breaking out.
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_read;
      AppCompatTextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      id = R.id.tv_restore_factory;
      AppCompatTextView tvRestoreFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreFactory == null) {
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

      // Runs only after all nine lookups succeed; the cast assumes the layout's top element is a
      // CustomConstraintLayout.
      return new ActivityDaliFunctionBinding((CustomConstraintLayout) rootView, btBack, clContent,
          ivLock, llBottom, toolbar, tvRead, tvRestoreFactory, tvTitle, tvWrite);
    }
    // getResourceName maps the numeric id to its package-qualified name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
