/*
 * Binds the views of the activity_nfc_pwm_func layout to typed public fields, one per required
 * view. The inflate overloads inflate the layout and then delegate to bind, and bind can also be
 * called on a tree that was inflated elsewhere. Bind looks up nine child views one after another
 * and either builds the instance from all of them or throws, naming the first one missing. The
 * root must be a CustomConstraintLayout, because bind casts it.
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

public final class ActivityNfcPwmFuncBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns it as a CustomConstraintLayout so
   * callers need no cast.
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
  public final AppCompatTextView tvRead;

  @NonNull
  public final AppCompatTextView tvRestoreFactory;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWrite;

  /**
   * Private, so the only way to get an instance is through bind, after every view has been found.
   */
  private ActivityNfcPwmFuncBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView ivLock,
      @NonNull LinearLayout llContent, @NonNull RecyclerView rvView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvRead,
      @NonNull AppCompatTextView tvRestoreFactory, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.ivLock = ivLock;
    this.llContent = llContent;
    this.rvView = rvView;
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
  public static ActivityNfcPwmFuncBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root neither gets container layout params nor is attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcPwmFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches separately, so the parent, if given, only supplies layout params
    // during inflation; attachToParent set to true requires a non-null parent because addView is
    // then called on it.
    View root = inflater.inflate(R.layout.activity_nfc_pwm_func, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcPwmFuncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // ViewBindings.findChildViewById searches the descendants of rootView but not rootView itself.
    // The order of these lookups decides which id is reported: with ll_content and tv_read both
    // absent, the message names ll_content.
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

      // Only reached after all nine views were found; a root that is not a CustomConstraintLayout
      // makes this cast throw ClassCastException.
      return new ActivityNfcPwmFuncBinding((CustomConstraintLayout) rootView, btBack, ivLock,
          llContent, rvView, toolbar, tvRead, tvRestoreFactory, tvTitle, tvWrite);
    }
    // Turns the id left by the failed lookup into its package:type/entry name, for example ending
    // in id/tv_read, and puts it in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
