/*
 * Binds the list_item_home layout to typed references to its ConstraintLayout root and three
 * children: cl_content, tv_name and tv_nfc. inflate builds the view tree and calls bind, which
 * looks up the children in that order. bind creates the binding only when all three are present;
 * otherwise it throws.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class ListItemHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNfc;

  /**
   * Private, so only bind calls it, after all three lookups have succeeded, and none of the fields
   * can be null.
   */
  private ListItemHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvNfc) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.tvName = tvName;
    this.tvNfc = tvNfc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; the root is attached by addView below when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_nfc;
      AppCompatTextView tvNfc = ViewBindings.findChildViewById(rootView, id);
      if (tvNfc == null) {
        break missingId;
      }

      // The cast requires the root view to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ListItemHomeBinding((ConstraintLayout) rootView, clContent, tvName, tvNfc);
    }
    // Here id holds the id of the first child that was not found. If tv_name is absent, for
    // example, the message names tv_name and tv_nfc is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
