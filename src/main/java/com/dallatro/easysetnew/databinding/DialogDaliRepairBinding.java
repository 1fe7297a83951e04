/*
 * Binds the dialog_dali_repair layout to typed fields: two ShapeConstraintLayout containers, five
 * AppCompatImageView images, and ten text views, three of which are ShapeTextView. Both inflate
 * overloads create the view tree and hand its root to bind. bind resolves seventeen ids one after
 * another and builds the binding only when every one is found; otherwise it throws an exception
 * naming the first id that is absent. The returned object holds only final references and is not
 * changed afterwards.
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
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * The private constructor means every instance passes through bind, so each public field refers to
 * a view that was found in the tree.
 */
public final class DialogDaliRepairBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout, which the cast in bind requires the
   * layout root to be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The container fields use the shape-layout subclass type, so callers can use that subclass's
   * own methods without casting.
   */
  @NonNull
  public final ShapeConstraintLayout clAll;

  @NonNull
  public final ShapeConstraintLayout clNormal;

  @NonNull
  public final AppCompatImageView ivAllSelect;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatImageView ivHelp;

  @NonNull
  public final AppCompatImageView ivHelp1;

  @NonNull
  public final AppCompatImageView ivNormalSelect;

  @NonNull
  public final AppCompatTextView tvAdditionalParametersTip;

  @NonNull
  public final AppCompatTextView tvAllTile;

  @NonNull
  public final AppCompatTextView tvAllTip;

  /**
   * tvCheckAdditional, tvCopy and tvPaste are typed ShapeTextView, while the other text fields are
   * AppCompatTextView; the field type must match the view class declared in the layout.
   */
  @NonNull
  public final ShapeTextView tvCheckAdditional;

  @NonNull
  public final ShapeTextView tvCopy;

  @NonNull
  public final AppCompatTextView tvNormalTile;

  @NonNull
  public final AppCompatTextView tvNormalTip;

  @NonNull
  public final ShapeTextView tvPaste;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Assigns the views as given; validation is done earlier in bind, which must pass them in
   * exactly this parameter order.
   */
  private DialogDaliRepairBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clAll, @NonNull ShapeConstraintLayout clNormal,
      @NonNull AppCompatImageView ivAllSelect, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatImageView ivHelp, @NonNull AppCompatImageView ivHelp1,
      @NonNull AppCompatImageView ivNormalSelect,
      @NonNull AppCompatTextView tvAdditionalParametersTip, @NonNull AppCompatTextView tvAllTile,
      @NonNull AppCompatTextView tvAllTip, @NonNull ShapeTextView tvCheckAdditional,
      @NonNull ShapeTextView tvCopy, @NonNull AppCompatTextView tvNormalTile,
      @NonNull AppCompatTextView tvNormalTip, @NonNull ShapeTextView tvPaste,
      @NonNull AppCompatTextView tvTip, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clAll = clAll;
    this.clNormal = clNormal;
    this.ivAllSelect = ivAllSelect;
    this.ivDelete = ivDelete;
    this.ivHelp = ivHelp;
    this.ivHelp1 = ivHelp1;
    this.ivNormalSelect = ivNormalSelect;
    this.tvAdditionalParametersTip = tvAdditionalParametersTip;
    this.tvAllTile = tvAllTile;
    this.tvAllTip = tvAllTip;
    this.tvCheckAdditional = tvCheckAdditional;
    this.tvCopy = tvCopy;
    this.tvNormalTile = tvNormalTile;
    this.tvNormalTip = tvNormalTip;
    this.tvPaste = tvPaste;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDaliRepairBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDaliRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is passed as false so the inflater returns the layout root rather than the
    // parent; when the caller asks to attach, the root is added by hand on the next lines.
    View root = inflater.inflate(R.layout.dialog_dali_repair, parent, false);
    // parent may be null only when attachToParent is false; with true, addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDaliRepairBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is written before each lookup, so a break carries the failing id. For example, with
    // cl_all present and cl_normal missing, the second check breaks while id holds R.id.cl_normal,
    // and no later lookups run.
    missingId: {
      id = R.id.cl_all;
      // The lookup returns whatever type the assignment expects; if the layout declared a
      // different view class under this id, the assignment would throw ClassCastException instead
      // of breaking.
      ShapeConstraintLayout clAll = ViewBindings.findChildViewById(rootView, id);
      if (clAll == null) {
        break missingId;
      }

      id = R.id.cl_normal;
      ShapeConstraintLayout clNormal = ViewBindings.findChildViewById(rootView, id);
      if (clNormal == null) {
        break missingId;
      }

      id = R.id.iv_all_select;
      AppCompatImageView ivAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivAllSelect == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_help;
      AppCompatImageView ivHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp == null) {
        break missingId;
      }

      id = R.id.iv_help1;
      AppCompatImageView ivHelp1 = ViewBindings.findChildViewById(rootView, id);
      if (ivHelp1 == null) {
        break missingId;
      }

      id = R.id.iv_normal_select;
      AppCompatImageView ivNormalSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivNormalSelect == null) {
        break missingId;
      }

      id = R.id.tv_additional_parameters_tip;
      AppCompatTextView tvAdditionalParametersTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAdditionalParametersTip == null) {
        break missingId;
      }

      id = R.id.tv_all_tile;
      AppCompatTextView tvAllTile = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTile == null) {
        break missingId;
      }

      id = R.id.tv_all_tip;
      AppCompatTextView tvAllTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAllTip == null) {
        break missingId;
      }

      id = R.id.tv_check_additional;
      ShapeTextView tvCheckAdditional = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckAdditional == null) {
        break missingId;
      }

      id = R.id.tv_copy;
      ShapeTextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tv_normal_tile;
      AppCompatTextView tvNormalTile = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalTile == null) {
        break missingId;
      }

      id = R.id.tv_normal_tip;
      AppCompatTextView tvNormalTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNormalTip == null) {
        break missingId;
      }

      id = R.id.tv_paste;
      ShapeTextView tvPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvPaste == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seventeen views were found; the root must be a ConstraintLayout or
      // the cast throws.
      return new DialogDaliRepairBinding((ConstraintLayout) rootView, clAll, clNormal, ivAllSelect,
          ivDelete, ivHelp, ivHelp1, ivNormalSelect, tvAdditionalParametersTip, tvAllTile, tvAllTip,
          tvCheckAdditional, tvCopy, tvNormalTile, tvNormalTip, tvPaste, tvTip, tvTitle);
    }
    // Converts the failing id to its full resource name, so the message for the example above ends
    // with cl_normal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
