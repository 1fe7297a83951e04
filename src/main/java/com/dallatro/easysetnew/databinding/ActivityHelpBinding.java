/*
 * Binds the activity_help layout into an object holding the back button, toolbar, title and ten
 * icon image views. Its root is a CustomLinearLayout rather than a constraint layout. inflate
 * builds the view tree and passes the root to bind, which looks up all thirteen child IDs in a
 * fixed order. The binding is constructed only when each ID is found; otherwise bind throws with
 * the first ID that was absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomLinearLayout;

public final class ActivityHelpBinding implements ViewBinding {
  /**
   * Returned by getRoot as CustomLinearLayout, the type bind casts the root to.
   */
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  /**
   * Icon fields follow the order of their names as text, so ivIcon10 sits between ivIcon0 and
   * ivIcon2; the lookups in bind use the same order.
   */
  @NonNull
  public final AppCompatImageView ivIcon0;

  @NonNull
  public final AppCompatImageView ivIcon10;

  @NonNull
  public final AppCompatImageView ivIcon2;

  @NonNull
  public final AppCompatImageView ivIcon3;

  @NonNull
  public final AppCompatImageView ivIcon4;

  @NonNull
  public final AppCompatImageView ivIcon5;

  @NonNull
  public final AppCompatImageView ivIcon6;

  @NonNull
  public final AppCompatImageView ivIcon7;

  @NonNull
  public final AppCompatImageView ivIcon8;

  @NonNull
  public final AppCompatImageView ivIcon9;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so only bind creates instances, once every icon, the toolbar and the title have been
   * found.
   */
  private ActivityHelpBinding(@NonNull CustomLinearLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView ivIcon0,
      @NonNull AppCompatImageView ivIcon10, @NonNull AppCompatImageView ivIcon2,
      @NonNull AppCompatImageView ivIcon3, @NonNull AppCompatImageView ivIcon4,
      @NonNull AppCompatImageView ivIcon5, @NonNull AppCompatImageView ivIcon6,
      @NonNull AppCompatImageView ivIcon7, @NonNull AppCompatImageView ivIcon8,
      @NonNull AppCompatImageView ivIcon9, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.ivIcon0 = ivIcon0;
    this.ivIcon10 = ivIcon10;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.ivIcon8 = ivIcon8;
    this.ivIcon9 = ivIcon9;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflater returns the layout root rather than the parent. The
    // parent, if any, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // addView is called on parent directly, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block, skipping the constructor with id left at the ID that
    // failed. Because iv_icon10 is checked before iv_icon2, a layout missing both reports
    // iv_icon10.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.iv_icon0;
      // findChildViewById searches below rootView and yields null when no view has the ID.
      AppCompatImageView ivIcon0 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon0 == null) {
        break missingId;
      }

      id = R.id.iv_icon10;
      AppCompatImageView ivIcon10 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon10 == null) {
        break missingId;
      }

      id = R.id.iv_icon2;
      AppCompatImageView ivIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon2 == null) {
        break missingId;
      }

      id = R.id.iv_icon3;
      AppCompatImageView ivIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon3 == null) {
        break missingId;
      }

      id = R.id.iv_icon4;
      AppCompatImageView ivIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon4 == null) {
        break missingId;
      }

      id = R.id.iv_icon5;
      AppCompatImageView ivIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon5 == null) {
        break missingId;
      }

      id = R.id.iv_icon6;
      AppCompatImageView ivIcon6 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon6 == null) {
        break missingId;
      }

      id = R.id.iv_icon7;
      AppCompatImageView ivIcon7 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon7 == null) {
        break missingId;
      }

      id = R.id.iv_icon8;
      AppCompatImageView ivIcon8 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon8 == null) {
        break missingId;
      }

      id = R.id.iv_icon9;
      AppCompatImageView ivIcon9 = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon9 == null) {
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

      // Reached only when all thirteen lookups succeeded; a root that is not a CustomLinearLayout
      // fails this cast with ClassCastException.
      return new ActivityHelpBinding((CustomLinearLayout) rootView, btBack, ivIcon0, ivIcon10,
          ivIcon2, ivIcon3, ivIcon4, ivIcon5, ivIcon6, ivIcon7, ivIcon8, ivIcon9, toolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name, for example "com.dallatro.easysetnew:id/iv_icon9". A
    // renamed or deleted ID in activity_help therefore fails here, before any field is handed out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
