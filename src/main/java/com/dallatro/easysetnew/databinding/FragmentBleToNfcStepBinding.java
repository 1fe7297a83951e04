/*
 * Gives typed access to the fragment_ble_to_nfc_step layout, exposing eighteen child references
 * under a ConstraintLayout root: containers, a LinearLayoutCompat row, nine image views named by
 * step, and six text views. inflate inflates the layout and hands its root to bind. bind looks the
 * ids up in field order and constructs the binding only when all of them are present, so every
 * public field of an instance is non-null. The first absent id ends the lookups with a
 * NullPointerException naming it, and a root that is not a ConstraintLayout fails the cast in
 * bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * Immutable holder: all references are final and set once by the private constructor, so one
 * instance always refers to a single inflated tree.
 */
public final class FragmentBleToNfcStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  /**
   * clDes must be a ShapeConstraintLayout while clContent is a plain ConstraintLayout.
   * findChildViewById is generic, so if the view under cl_des has a different class, the
   * assignment in bind throws ClassCastException instead of taking the missing-view break.
   */
  @NonNull
  public final ShapeConstraintLayout clDes;

  /**
   * Nine AppCompatImageView references follow, each looked up on its own; the binding sets no
   * image or visibility on any of them.
   */
  @NonNull
  public final AppCompatImageView ivStep1;

  @NonNull
  public final AppCompatImageView ivStep2Dev;

  @NonNull
  public final AppCompatImageView ivStep2Phone;

  @NonNull
  public final AppCompatImageView ivStep2Progress;

  @NonNull
  public final AppCompatImageView ivStep2Success;

  @NonNull
  public final AppCompatImageView ivStep3Dev;

  @NonNull
  public final AppCompatImageView ivStep3Drive;

  @NonNull
  public final AppCompatImageView ivStep3Progress;

  @NonNull
  public final AppCompatImageView ivStep3Success;

  /**
   * llBtn is a LinearLayoutCompat; the binding exposes only the container, not the views inside it
   * that have no id of their own here.
   */
  @NonNull
  public final LinearLayoutCompat llBtn;

  @NonNull
  public final AppCompatTextView tvDes;

  @NonNull
  public final AppCompatTextView tvDes1;

  @NonNull
  public final AppCompatTextView tvDes2;

  /**
   * tvFind, tvNext and tvTitle are ShapeTextView while the tvDes fields are AppCompatTextView; the
   * layout must declare matching classes under these ids for bind to succeed.
   */
  @NonNull
  public final ShapeTextView tvFind;

  @NonNull
  public final ShapeTextView tvNext;

  /**
   * tvTitle here is a ShapeTextView, unlike the AppCompatTextView of the same name in
   * DialogWorkModeBinding; each binding follows its own layout.
   */
  @NonNull
  public final ShapeTextView tvTitle;

  /**
   * Private; bind is its only caller and passes the eighteen views in lookup order, which the
   * constructor stores unchanged.
   */
  private FragmentBleToNfcStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ShapeConstraintLayout clDes,
      @NonNull AppCompatImageView ivStep1, @NonNull AppCompatImageView ivStep2Dev,
      @NonNull AppCompatImageView ivStep2Phone, @NonNull AppCompatImageView ivStep2Progress,
      @NonNull AppCompatImageView ivStep2Success, @NonNull AppCompatImageView ivStep3Dev,
      @NonNull AppCompatImageView ivStep3Drive, @NonNull AppCompatImageView ivStep3Progress,
      @NonNull AppCompatImageView ivStep3Success, @NonNull LinearLayoutCompat llBtn,
      @NonNull AppCompatTextView tvDes, @NonNull AppCompatTextView tvDes1,
      @NonNull AppCompatTextView tvDes2, @NonNull ShapeTextView tvFind,
      @NonNull ShapeTextView tvNext, @NonNull ShapeTextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clDes = clDes;
    this.ivStep1 = ivStep1;
    this.ivStep2Dev = ivStep2Dev;
    this.ivStep2Phone = ivStep2Phone;
    this.ivStep2Progress = ivStep2Progress;
    this.ivStep2Success = ivStep2Success;
    this.ivStep3Dev = ivStep3Dev;
    this.ivStep3Drive = ivStep3Drive;
    this.ivStep3Progress = ivStep3Progress;
    this.ivStep3Success = ivStep3Success;
    this.llBtn = llBtn;
    this.tvDes = tvDes;
    this.tvDes1 = tvDes1;
    this.tvDes2 = tvDes2;
    this.tvFind = tvFind;
    this.tvNext = tvNext;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBleToNfcStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBleToNfcStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ble_to_nfc_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBleToNfcStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order fixes which id is reported when several are missing: with both iv_step1
      // and tv_next absent, the break happens at iv_step1, and only that id appears in the
      // exception.
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.cl_des;
      ShapeConstraintLayout clDes = ViewBindings.findChildViewById(rootView, id);
      if (clDes == null) {
        break missingId;
      }

      id = R.id.iv_step1;
      AppCompatImageView ivStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStep1 == null) {
        break missingId;
      }

      id = R.id.iv_step2_dev;
      AppCompatImageView ivStep2Dev = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2Dev == null) {
        break missingId;
      }

      id = R.id.iv_step2_phone;
      AppCompatImageView ivStep2Phone = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2Phone == null) {
        break missingId;
      }

      id = R.id.iv_step2_progress;
      AppCompatImageView ivStep2Progress = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2Progress == null) {
        break missingId;
      }

      id = R.id.iv_step2_success;
      AppCompatImageView ivStep2Success = ViewBindings.findChildViewById(rootView, id);
      if (ivStep2Success == null) {
        break missingId;
      }

      id = R.id.iv_step3_dev;
      AppCompatImageView ivStep3Dev = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3Dev == null) {
        break missingId;
      }

      id = R.id.iv_step3_drive;
      AppCompatImageView ivStep3Drive = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3Drive == null) {
        break missingId;
      }

      id = R.id.iv_step3_progress;
      AppCompatImageView ivStep3Progress = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3Progress == null) {
        break missingId;
      }

      id = R.id.iv_step3_success;
      AppCompatImageView ivStep3Success = ViewBindings.findChildViewById(rootView, id);
      if (ivStep3Success == null) {
        break missingId;
      }

      id = R.id.ll_btn;
      LinearLayoutCompat llBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBtn == null) {
        break missingId;
      }

      id = R.id.tv_des;
      AppCompatTextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_des1;
      AppCompatTextView tvDes1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes1 == null) {
        break missingId;
      }

      id = R.id.tv_des2;
      AppCompatTextView tvDes2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDes2 == null) {
        break missingId;
      }

      id = R.id.tv_find;
      ShapeTextView tvFind = ViewBindings.findChildViewById(rootView, id);
      if (tvFind == null) {
        break missingId;
      }

      id = R.id.tv_next;
      ShapeTextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ShapeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast is the last check, on the
      // root's own type.
      return new FragmentBleToNfcStepBinding((ConstraintLayout) rootView, clContent, clDes, ivStep1,
          ivStep2Dev, ivStep2Phone, ivStep2Progress, ivStep2Success, ivStep3Dev, ivStep3Drive,
          ivStep3Progress, ivStep3Success, llBtn, tvDes, tvDes1, tvDes2, tvFind, tvNext, tvTitle);
    }
    // Looks up the resource name of the id held at the break, so the message names the missing
    // view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
