/*
 * Binds the list_item_fucntion_gongge layout to typed fields. Its root ConstraintLayout doubles as
 * the clContent field. Callers inflate through either overload or pass an existing view to bind.
 * bind finds three children by id and throws, naming the first missing id, if any is absent.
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
import com.dallatro.easysetnew.utils.widget.CharAvatarView;

public final class ListItemFucntionGonggeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This refers to the same object as rootView, because bind assigns the root itself here rather
   * than finding a child.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatImageView ivCheck;

  @NonNull
  public final CharAvatarView ivHead;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Private, so instances come only from bind after its lookups have succeeded.
   */
  private ListItemFucntionGonggeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatImageView ivCheck,
      @NonNull CharAvatarView ivHead, @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivCheck = ivCheck;
    this.ivHead = ivHead;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemFucntionGonggeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemFucntionGonggeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_fucntion_gongge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. Its cast to clContent happens before any lookup, so a
   * wrong root type throws ClassCastException at once.
   */
  @NonNull
  public static ListItemFucntionGonggeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // No lookup is done for clContent, so a layout whose root has no cl_content id still binds.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      // From here on, id is stored before each lookup so that a break leaves it naming the missing
      // child.
      id = R.id.iv_check;
      AppCompatImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_head;
      CharAvatarView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as clContent.
      return new ListItemFucntionGonggeBinding((ConstraintLayout) rootView, clContent, ivCheck,
          ivHead, tvName);
    }
    // Only reached through a break. The resource name turns the stored id into readable text for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
