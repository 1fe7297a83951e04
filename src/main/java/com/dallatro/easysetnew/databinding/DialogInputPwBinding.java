/*
 * Wraps the dialog_input_pw layout in a ViewBinding that holds typed references to eight of its
 * views plus the ConstraintLayout root. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or hand an already inflated root straight to bind. bind
 * resolves the views once, in a fixed order, and either returns a fully populated binding or
 * throws naming the first view it could not find, so each public field is set once and is non-null
 * afterwards.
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
import com.dallatro.easysetnew.utils.widget.PasswordInputView;
import com.hjq.shape.view.ShapeTextView;

public final class DialogInputPwBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * Both password fields share the PasswordInputView type, so a layout that swapped the et_new_pw
   * and et_old_pw ids would still bind without error; only the ids keep them apart.
   */
  @NonNull
  public final PasswordInputView etNewPw;

  @NonNull
  public final PasswordInputView etOldPw;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final ShapeTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so an instance can only come from bind, which has already found every argument and
   * checked it against null.
   */
  private DialogInputPwBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull PasswordInputView etNewPw,
      @NonNull PasswordInputView etOldPw, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2, @NonNull ShapeTextView tvOk,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etNewPw = etNewPw;
    this.etOldPw = etOldPw;
    this.ivDelete = ivDelete;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputPwBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching, so the root's layout_ attributes are not
    // turned into LayoutParams by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for resolving layout parameters and attach is always false here;
    // attaching, when asked, is done by addView below, so a true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_input_pw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view is reported only after the root has already
    // been added to the parent.
    return bind(root);
  }

  @NonNull
  public static DialogInputPwBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so when the block is left early it still names
    // the view that was missing.
    int id;
    // Each lookup breaks out of this labelled block on null; falling out of it reaches the throw
    // below, while a complete set returns from inside.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.et_new_pw;
      PasswordInputView etNewPw = ViewBindings.findChildViewById(rootView, id);
      if (etNewPw == null) {
        break missingId;
      }

      id = R.id.et_old_pw;
      PasswordInputView etOldPw = ViewBindings.findChildViewById(rootView, id);
      if (etOldPw == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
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

      // The root itself is cast, not searched, so a layout whose top element is not a
      // ConstraintLayout fails here with a ClassCastException even when all eight children exist.
      return new DialogInputPwBinding((ConstraintLayout) rootView, clContent, etNewPw, etOldPw,
          ivDelete, tv1, tv2, tvOk, tvTitle);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message ends in ":id/tv_ok" when tv_ok is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
