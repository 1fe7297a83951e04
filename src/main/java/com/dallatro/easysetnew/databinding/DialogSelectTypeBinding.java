/*
 * Binds the dialog_select_type layout to four typed child references plus its root. Inflate builds
 * the tree from that layout and delegates to bind. Bind resolves each child by id and only then
 * calls the private constructor, so a returned object never holds a null view. A missing id ends
 * bind with a NullPointerException naming that id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

public final class DialogSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as LinearLayoutCompat, so the view with id cl_content must be of that type for the
   * assignment in bind to succeed without a ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat clContent;

  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvSelect1;

  @NonNull
  public final AppCompatTextView tvSelect2;

  private DialogSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat clContent, @NonNull ShapeTextView tvCancel,
      @NonNull AppCompatTextView tvSelect1, @NonNull AppCompatTextView tvSelect2) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.tvCancel = tvCancel;
    this.tvSelect1 = tvSelect1;
    this.tvSelect2 = tvSelect2;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached and without parent-generated
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but never attaching there keeps the return value as this layout's
    // root; the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTypeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.cl_content;
      LinearLayoutCompat clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Worked case: with cl_content, tv_cancel and tv_select1 present but tv_select2 missing,
      // three lookups succeed, the fourth breaks out, and the message names tv_select2.
      id = R.id.tv_select1;
      AppCompatTextView tvSelect1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect1 == null) {
        break missingId;
      }

      id = R.id.tv_select2;
      AppCompatTextView tvSelect2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect2 == null) {
        break missingId;
      }

      return new DialogSelectTypeBinding((ConstraintLayout) rootView, clContent, tvCancel,
          tvSelect1, tvSelect2);
    }
    String missingId = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
    throw new NullPointerException(missingId);
  }
}
