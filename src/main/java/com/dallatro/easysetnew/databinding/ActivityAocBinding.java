/*
 * Binds the activity_aoc layout to typed view references. The inflate methods build the tree from
 * R.layout.activity_aoc and pass its root to bind. bind finds eight required children by id, casts
 * the root to CustomConstraintLayout and hands everything to the private constructor. As a result,
 * an instance exists only when every child was found, and a layout missing one makes bind throw
 * rather than return a partly filled object. Callers obtain an instance from inflate or bind, then
 * use getRoot as the content view and the public fields for the children.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;

public final class ActivityAocBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private so callers reach it only through getRoot.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvRestoreFactory;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWrite;

  /**
   * Only bind calls this, after each argument has passed its null check, so every public field is
   * non-null for the object's whole life.
   */
  private ActivityAocBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView ivLock,
      @NonNull LinearLayout llContent, @NonNull RecyclerView rvView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvRestoreFactory,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.ivLock = ivLock;
    this.llContent = llContent;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvRestoreFactory = tvRestoreFactory;
    this.tvTitle = tvTitle;
    this.tvWrite = tvWrite;
  }

  /**
   * Narrows the ViewBinding return type from View to CustomConstraintLayout, so callers need no
   * cast to use the root's own methods.
   */
  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree. With no parent, the layout's root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityAocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here so that inflate returns the layout's own root, which bind
    // needs. Passing true would return the parent instead. The parent is passed only so the root
    // gets layout parameters that suit it.
    View root = inflater.inflate(R.layout.activity_aoc, parent, false);
    // A true attachToParent requires a non-null parent; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAocBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the view that failed.
    // For example, if bt_back is found but iv_lock is absent, the block exits at iv_lock and the
    // six later ids are never looked up.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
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

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // root is some other layout type.
      return new ActivityAocBinding((CustomConstraintLayout) rootView, btBack, ivLock, llContent,
          rvView, toolbar, tvRestoreFactory, tvTitle, tvWrite);
    }
    // getResourceName gives the name in package:id/entry form, which the exception message then
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
