/*
 * Binds the views of layout R.layout.dialog_dali2_key_add to twelve public fields plus the private
 * root. inflate builds the tree, optionally adds it to a parent, and passes the root to bind. bind
 * looks up each id in a fixed order from cl_img to tv_title and either builds the binding or
 * throws naming the first id it could not find. Four ids are bound to com.hjq.shape classes, so
 * the layout must use those classes or subclasses there.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogDali2KeyAddBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout, so the layout's top view must be one; getRoot
   * hands back this instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeLinearLayout clImg;

  @NonNull
  public final ShapeConstraintLayout clName;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivSet;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final ShapeTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvName3;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final ShapeTextView tvSave;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private and called from bind alone, after every argument has been checked non-null.
   */
  private DialogDali2KeyAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeLinearLayout clImg, @NonNull ShapeConstraintLayout clName,
      @NonNull AppCompatEditText etName, @NonNull AppCompatImageView ivIcon,
      @NonNull AppCompatImageView ivSet, @NonNull AppCompatTextView tvCancel,
      @NonNull ShapeTextView tvDelete, @NonNull AppCompatTextView tvName1,
      @NonNull AppCompatTextView tvName3, @NonNull AppCompatTextView tvProgress,
      @NonNull ShapeTextView tvSave, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clImg = clImg;
    this.clName = clName;
    this.etName = etName;
    this.ivIcon = ivIcon;
    this.ivSet = ivSet;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvName1 = tvName1;
    this.tvName3 = tvName3;
    this.tvProgress = tvProgress;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDali2KeyAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDali2KeyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params, but the inflater does not attach; that is left
    // to the check below.
    View root = inflater.inflate(R.layout.dialog_dali2_key_add, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDali2KeyAddBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Any null lookup breaks out to the throw with id still holding that lookup's id; e.g. with
    // iv_icon missing, cl_img, cl_name and et_name pass, and the error names iv_icon even if later
    // ids are missing too.
    missingId: {
      id = R.id.cl_img;
      ShapeLinearLayout clImg = ViewBindings.findChildViewById(rootView, id);
      if (clImg == null) {
        break missingId;
      }

      id = R.id.cl_name;
      ShapeConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.et_name;
      // The generic lookup is implicitly cast to AppCompatEditText here, so a view of another
      // class under et_name throws ClassCastException rather than the missing-id error.
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_set;
      AppCompatImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      // R.id.tv_cancel is the same constant DialogCommonTipBinding looks up; the search stays
      // inside this root, so it finds this layout's view.
      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      ShapeTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_name3;
      AppCompatTextView tvName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_save;
      ShapeTextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached once all twelve lookups returned views.
      return new DialogDali2KeyAddBinding((ConstraintLayout) rootView, clImg, clName, etName,
          ivIcon, ivSet, tvCancel, tvDelete, tvName1, tvName3, tvProgress, tvSave, tvTitle);
    }
    // getResourceName gives the package:type/entry name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
