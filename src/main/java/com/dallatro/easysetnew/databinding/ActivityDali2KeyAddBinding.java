/*
 * Binds the activity_dali2_key_add layout to typed references to thirteen required children. These
 * include an editable name field, an icon image, four numbered name text views and two
 * ShapeTextView items. inflate builds the tree and passes its root to bind. bind finds each child
 * by id in a fixed order, casts the root to CustomLinearLayout and calls the private constructor.
 * An instance therefore exists only when every child was found, and a missing id ends bind with a
 * NullPointerException naming it.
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
import com.dallatro.easysetnew.utils.widget.CustomLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityDali2KeyAddBinding implements ViewBinding {
  /**
   * Root of the bound tree, typed as CustomLinearLayout, private and exposed only through getRoot.
   */
  @NonNull
  private final CustomLinearLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  /**
   * Typed as a text view, so the lookup succeeds only if bt_name_color is an AppCompatTextView or
   * a subclass of it. bt_pic_color below follows the same rule.
   */
  @NonNull
  public final AppCompatTextView btNameColor;

  @NonNull
  public final AppCompatTextView btPicColor;

  /**
   * Editable field: callers read and write its text through this reference.
   */
  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ShapeTextView tvDelete;

  /**
   * tv_name1 to tv_name4 are four separate required views. Each is checked on its own, so any
   * single one missing stops bind.
   */
  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvName2;

  @NonNull
  public final AppCompatTextView tvName3;

  @NonNull
  public final AppCompatTextView tvName4;

  @NonNull
  public final ShapeTextView tvSave;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only bind calls this, after null checks on all thirteen children. No public field can hold
   * null.
   */
  private ActivityDali2KeyAddBinding(@NonNull CustomLinearLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatTextView btNameColor,
      @NonNull AppCompatTextView btPicColor, @NonNull AppCompatEditText etName,
      @NonNull AppCompatImageView ivIcon, @NonNull ConstraintLayout toolbar,
      @NonNull ShapeTextView tvDelete, @NonNull AppCompatTextView tvName1,
      @NonNull AppCompatTextView tvName2, @NonNull AppCompatTextView tvName3,
      @NonNull AppCompatTextView tvName4, @NonNull ShapeTextView tvSave,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btNameColor = btNameColor;
    this.btPicColor = btPicColor;
    this.etName = etName;
    this.ivIcon = ivIcon;
    this.toolbar = toolbar;
    this.tvDelete = tvDelete;
    this.tvName1 = tvName1;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns CustomLinearLayout rather than View, so callers need no cast.
   */
  @Override
  @NonNull
  public CustomLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching. The root then receives no container
   * layout parameters.
   */
  @NonNull
  public static ActivityDali2KeyAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDali2KeyAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so the returned view is the layout's own root, which bind expects. The
    // parent is passed only so the root gets layout parameters that suit it.
    View root = inflater.inflate(R.layout.activity_dali2_key_add, parent, false);
    // True requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDali2KeyAddBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by resource name.
    int id;
    // Each step assigns id before looking it up, so a break leaves id on the first missing view.
    // For example, if et_name is absent after bt_back, bt_name_color and bt_pic_color were found,
    // the message names et_name and the remaining nine lookups are skipped.
    missingId: {
      id = R.id.bt_back;
      // The typed local adds a cast to the generic lookup result. A view of the wrong class under
      // this id throws ClassCastException rather than taking the break.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_name_color;
      AppCompatTextView btNameColor = ViewBindings.findChildViewById(rootView, id);
      if (btNameColor == null) {
        break missingId;
      }

      id = R.id.bt_pic_color;
      AppCompatTextView btPicColor = ViewBindings.findChildViewById(rootView, id);
      if (btPicColor == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.tv_name2;
      AppCompatTextView tvName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tv_name3;
      AppCompatTextView tvName3 = ViewBindings.findChildViewById(rootView, id);
      if (tvName3 == null) {
        break missingId;
      }

      id = R.id.tv_name4;
      AppCompatTextView tvName4 = ViewBindings.findChildViewById(rootView, id);
      if (tvName4 == null) {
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

      // Reached only once all thirteen lookups succeeded. The cast throws ClassCastException if
      // the layout's root is not a CustomLinearLayout.
      return new ActivityDali2KeyAddBinding((CustomLinearLayout) rootView, btBack, btNameColor,
          btPicColor, etName, ivIcon, toolbar, tvDelete, tvName1, tvName2, tvName3, tvName4, tvSave,
          tvTitle);
    }
    // getResourceName produces the package:id/entry form used in the exception message, and the
    // NullPointerException carries it to the caller.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
