/*
 * Binds the views of layout R.layout.dialog_dali2_key_logo to twelve public fields plus the
 * private root. These are two radio buttons, an edit text, an image view, two containers and six
 * text views, three of them com.hjq.shape ShapeTextViews. inflate builds the tree, optionally
 * attaches it, and passes the root to bind. bind checks ids in order from cl_content to
 * tv_upload_progress and either builds the binding or throws naming the first id not found.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

public final class DialogDali2KeyLogoBinding implements ViewBinding {
  /**
   * Receives bind's argument cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * A ShapeEditText here, whereas DialogDali2KeyAddBinding binds et_name as AppCompatEditText;
   * lookups are per root, so each layout can use its own class.
   */
  @NonNull
  public final ShapeEditText etName;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final AppCompatRadioButton rbPic;

  @NonNull
  public final AppCompatRadioButton rbTx;

  /**
   * Under tv_cancel this layout needs a ShapeTextView, while DialogCommonTipBinding,
   * DialogDali2KeyAddBinding, DialogDali2KeyBgChangeBinding and DialogDali2KeyChangeLayoutBinding
   * take an AppCompatTextView for the same id.
   */
  @NonNull
  public final ShapeTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvLogoTip;

  @NonNull
  public final ShapeTextView tvSelectPic;

  @NonNull
  public final ShapeTextView tvSure;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUploadProgress;

  /**
   * Private; bind passes all twelve views after its null checks.
   */
  private DialogDali2KeyLogoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ShapeEditText etName,
      @NonNull AppCompatImageView ivLogo, @NonNull LinearLayoutCompat llContent,
      @NonNull AppCompatRadioButton rbPic, @NonNull AppCompatRadioButton rbTx,
      @NonNull ShapeTextView tvCancel, @NonNull AppCompatTextView tvLogoTip,
      @NonNull ShapeTextView tvSelectPic, @NonNull ShapeTextView tvSure,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvUploadProgress) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.etName = etName;
    this.ivLogo = ivLogo;
    this.llContent = llContent;
    this.rbPic = rbPic;
    this.rbTx = rbTx;
    this.tvCancel = tvCancel;
    this.tvLogoTip = tvLogoTip;
    this.tvSelectPic = tvSelectPic;
    this.tvSure = tvSure;
    this.tvTitle = tvTitle;
    this.tvUploadProgress = tvUploadProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDali2KeyLogoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: no layout params from a parent, no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDali2KeyLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params; the inflater is told not to attach.
    View root = inflater.inflate(R.layout.dialog_dali2_key_logo, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDali2KeyLogoBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // Any null lookup breaks here to the throw; e.g. if rb_pic is absent, cl_content, et_name,
    // iv_logo and ll_content pass, and the error names rb_pic even when later ids are missing too.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.et_name;
      ShapeEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rb_pic;
      AppCompatRadioButton rbPic = ViewBindings.findChildViewById(rootView, id);
      if (rbPic == null) {
        break missingId;
      }

      id = R.id.rb_tx;
      AppCompatRadioButton rbTx = ViewBindings.findChildViewById(rootView, id);
      if (rbTx == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      // The implicit cast to ShapeTextView throws ClassCastException if tv_cancel holds another
      // view class, before the null check runs.
      ShapeTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_logo_tip;
      AppCompatTextView tvLogoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoTip == null) {
        break missingId;
      }

      id = R.id.tv_select_pic;
      ShapeTextView tvSelectPic = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPic == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      ShapeTextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_upload_progress;
      AppCompatTextView tvUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadProgress == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the root cast still requires a ConstraintLayout top view.
      return new DialogDali2KeyLogoBinding((ConstraintLayout) rootView, clContent, etName, ivLogo,
          llContent, rbPic, rbTx, tvCancel, tvLogoTip, tvSelectPic, tvSure, tvTitle,
          tvUploadProgress);
    }
    // getResourceName gives the failed id's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
