/*
 * Holds typed references to the root and four children of an inflated
 * list_item_dali2_key_select_pic layout. Both inflate overloads build the view and pass it to
 * bind, which looks up each child by id in a fixed order. bind returns the holder only when all
 * four are found and otherwise throws, naming the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeImageView;

public final class ListItemDali2KeySelectPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Under the id name iv_icon this layout has a ShapeImageView, while the key child layout has an
   * AppCompatImageView; each binding casts to its own type.
   */
  @NonNull
  public final ShapeImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivSelect;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTx;

  private ListItemDali2KeySelectPicBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ShapeImageView ivIcon, @NonNull AppCompatImageView ivSelect,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvTx) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelect = ivSelect;
    this.tvName = tvName;
    this.tvTx = tvTx;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDali2KeySelectPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDali2KeySelectPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the caller decides later where the returned root goes.
    View root = inflater.inflate(R.layout.list_item_dali2_key_select_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDali2KeySelectPicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run iv_icon, iv_select, tv_name, tv_tx; for example, if only tv_name and tv_tx are
      // absent, the exception names tv_name, because id still holds it at the break.
      id = R.id.iv_icon;
      ShapeImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_select;
      AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tx;
      AppCompatTextView tvTx = ViewBindings.findChildViewById(rootView, id);
      if (tvTx == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded, so a wrong root type
      // surfaces as ClassCastException only when all children exist.
      return new ListItemDali2KeySelectPicBinding((LinearLayoutCompat) rootView, ivIcon, ivSelect,
          tvName, tvTx);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
