/*
 * Binds the dialog_describe_tip layout, whose root is a LinearLayout holding two
 * AppCompatImageView icons and one AppCompatTextView. The inflate overloads create the tree and
 * pass its root to bind. bind looks up iv_icon, iv_icon_down and tv_tip in that order and throws,
 * naming the first one it cannot find. Unlike most of its neighbours, the root here is typed as
 * LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class DialogDescribeTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivIconDown;

  @NonNull
  public final AppCompatTextView tvTip;

  private DialogDescribeTipBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatImageView ivIconDown,
      @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivIconDown = ivIconDown;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDescribeTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDescribeTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is off here so the inflater returns the layout root; the passed parent still
    // shapes the root's layout params, and addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_describe_tip, parent, false);
    // With attachToParent true, parent must not be null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDescribeTipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is set before each lookup, so a break leaves id on the missing view. For example, if
    // only tv_tip is absent, both icon checks pass and the third breaks with R.id.tv_tip.
    missingId: {
      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon_down;
      AppCompatImageView ivIconDown = ViewBindings.findChildViewById(rootView, id);
      if (ivIconDown == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot's return type; any other root class
      // makes this cast throw.
      return new DialogDescribeTipBinding((LinearLayout) rootView, ivIcon, ivIconDown, tvTip);
    }
    // Uses the full resource name in the message, so the example above reports tv_tip rather than
    // a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
