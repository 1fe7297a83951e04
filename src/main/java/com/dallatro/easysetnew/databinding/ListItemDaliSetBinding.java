/*
 * Holds the child views of the list_item_dali_set layout as typed, final fields, so callers can
 * reach them without looking each one up. There are two ways in: either inflate overload creates
 * the layout, or a caller passes an existing view to bind. Both end in bind, which finds every
 * required child by id and builds the instance through the private constructor. After that the
 * object does no more lookups and stays tied to the one view tree it was bound to. If any required
 * child is missing, bind throws rather than returning a partly filled object.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class ListItemDaliSetBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the given view to ConstraintLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDevAddress;

  @NonNull
  public final ConstraintLayout clDevType;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clSceneDevAddress;

  /**
   * This is the only editable view among the bound fields; the others are ConstraintLayout rows
   * and AppCompatTextView labels.
   */
  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final AppCompatTextView tvBindDev;

  @NonNull
  public final AppCompatTextView tvBindGroup;

  @NonNull
  public final AppCompatTextView tvDelete;

  @NonNull
  public final AppCompatTextView tvDevAddress;

  @NonNull
  public final AppCompatTextView tvDevAddressName;

  @NonNull
  public final AppCompatTextView tvDevType;

  @NonNull
  public final AppCompatTextView tvDevTypeName;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvSceneDevAddress;

  @NonNull
  public final AppCompatTextView tvSceneDevAddressName;

  /**
   * The constructor is private, so every instance comes from bind, which passes only views it has
   * already found.
   */
  private ListItemDaliSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDevAddress, @NonNull ConstraintLayout clDevType,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clSceneDevAddress,
      @NonNull AppCompatEditText etName, @NonNull AppCompatTextView tvBindDev,
      @NonNull AppCompatTextView tvBindGroup, @NonNull AppCompatTextView tvDelete,
      @NonNull AppCompatTextView tvDevAddress, @NonNull AppCompatTextView tvDevAddressName,
      @NonNull AppCompatTextView tvDevType, @NonNull AppCompatTextView tvDevTypeName,
      @NonNull AppCompatTextView tvName1, @NonNull AppCompatTextView tvSceneDevAddress,
      @NonNull AppCompatTextView tvSceneDevAddressName) {
    this.rootView = rootView;
    this.clDevAddress = clDevAddress;
    this.clDevType = clDevType;
    this.clName = clName;
    this.clSceneDevAddress = clSceneDevAddress;
    this.etName = etName;
    this.tvBindDev = tvBindDev;
    this.tvBindGroup = tvBindGroup;
    this.tvDelete = tvDelete;
    this.tvDevAddress = tvDevAddress;
    this.tvDevAddressName = tvDevAddressName;
    this.tvDevType = tvDevType;
    this.tvDevTypeName = tvDevTypeName;
    this.tvName1 = tvName1;
    this.tvSceneDevAddress = tvSceneDevAddress;
    this.tvSceneDevAddressName = tvSceneDevAddressName;
  }

  /**
   * Returns the view that was handed to bind, already cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ListItemDaliSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params. Attaching,
    // when asked for, is done separately with addView.
    View root = inflater.inflate(R.layout.list_item_dali_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the fifteen required children under rootView by id, stopping at the first one not
   * found.
   */
  @NonNull
  public static ListItemDaliSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a break leaves this block, id still names
    // the missing view. Falling through to the return means all lookups succeeded.
    missingId: {
      id = R.id.cl_dev_address;
      ConstraintLayout clDevAddress = ViewBindings.findChildViewById(rootView, id);
      if (clDevAddress == null) {
        break missingId;
      }

      id = R.id.cl_dev_type;
      ConstraintLayout clDevType = ViewBindings.findChildViewById(rootView, id);
      if (clDevType == null) {
        break missingId;
      }

      id = R.id.cl_name;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.cl_scene_dev_address;
      ConstraintLayout clSceneDevAddress = ViewBindings.findChildViewById(rootView, id);
      if (clSceneDevAddress == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_bind_dev;
      AppCompatTextView tvBindDev = ViewBindings.findChildViewById(rootView, id);
      if (tvBindDev == null) {
        break missingId;
      }

      id = R.id.tv_bind_group;
      AppCompatTextView tvBindGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvBindGroup == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_dev_address;
      AppCompatTextView tvDevAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvDevAddress == null) {
        break missingId;
      }

      id = R.id.tv_dev_address_name;
      AppCompatTextView tvDevAddressName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevAddressName == null) {
        break missingId;
      }

      id = R.id.tv_dev_type;
      AppCompatTextView tvDevType = ViewBindings.findChildViewById(rootView, id);
      if (tvDevType == null) {
        break missingId;
      }

      id = R.id.tv_dev_type_name;
      AppCompatTextView tvDevTypeName = ViewBindings.findChildViewById(rootView, id);
      if (tvDevTypeName == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_scene_dev_address;
      AppCompatTextView tvSceneDevAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDevAddress == null) {
        break missingId;
      }

      id = R.id.tv_scene_dev_address_name;
      AppCompatTextView tvSceneDevAddressName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneDevAddressName == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong type throws ClassCastException after
      // every child lookup has passed.
      return new ListItemDaliSetBinding((ConstraintLayout) rootView, clDevAddress, clDevType,
          clName, clSceneDevAddress, etName, tvBindDev, tvBindGroup, tvDelete, tvDevAddress,
          tvDevAddressName, tvDevType, tvDevTypeName, tvName1, tvSceneDevAddress,
          tvSceneDevAddressName);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form, so a missing tv_delete, for example, is reported under that
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
