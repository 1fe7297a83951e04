/*
 * Binds the dialog_privacy_agreement layout: two ShapeTextView and two AppCompatTextView children
 * beneath a ConstraintLayout root. Both inflate overloads inflate the layout and delegate to bind,
 * which looks up tv_agree, tv_content, tv_refuse and tv_title in that order. The first null lookup
 * ends the labelled block and leads to a NullPointerException with that view's resource name;
 * otherwise the binding is built with every field non-null.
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
import com.hjq.shape.view.ShapeTextView;

public final class DialogPrivacyAgreementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * tvAgree and tvRefuse share the ShapeTextView type, so the type alone cannot tell them apart.
   */
  @NonNull
  public final ShapeTextView tvAgree;

  @NonNull
  public final AppCompatTextView tvContent;

  @NonNull
  public final ShapeTextView tvRefuse;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Parameter order matches the lookup order in bind, which passes the found views straight
   * through.
   */
  private DialogPrivacyAgreementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView tvAgree, @NonNull AppCompatTextView tvContent,
      @NonNull ShapeTextView tvRefuse, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.tvAgree = tvAgree;
    this.tvContent = tvContent;
    this.tvRefuse = tvRefuse;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate with a null parent and false, the form used when no container is at
    // hand.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_privacy_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrivacyAgreementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_agree;
      // A view that exists under this id but is not a ShapeTextView would fail with a
      // ClassCastException at this assignment rather than through the null check.
      ShapeTextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_content;
      AppCompatTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      ShapeTextView tvRefuse = ViewBindings.findChildViewById(rootView, id);
      if (tvRefuse == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a non-ConstraintLayout top element fails here.
      return new DialogPrivacyAgreementBinding((ConstraintLayout) rootView, tvAgree, tvContent,
          tvRefuse, tvTitle);
    }
    // Reached only through break, after id was set to the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
