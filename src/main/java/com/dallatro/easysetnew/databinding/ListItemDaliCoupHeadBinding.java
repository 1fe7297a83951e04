/*
 * Holds typed references to the views of the list_item_dali_coup_head layout. Both inflate
 * overloads build the layout and pass its root to bind, which finds each required child by id, in
 * field order, beneath that root. The private constructor runs only when every lookup succeeds, so
 * each public field of a returned binding is non-null. The first missing child stops the search
 * and raises a NullPointerException naming the failed id's resource.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * Instances come only from bind, and each holds just the view references assigned once at
 * construction.
 */
public final class ListItemDaliCoupHeadBinding implements ViewBinding {
  /**
   * This is returned by getRoot. bind casts the root to ConstraintLayout, so any other root type
   * fails with ClassCastException after the lookups.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAddReduce;

  @NonNull
  public final ConstraintLayout clExpand;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatTextView etNum;

  @NonNull
  public final LinearLayoutCompat llEt;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final AppCompatTextView tvAddName;

  @NonNull
  public final AppCompatTextView tvAddRange;

  @NonNull
  public final AppCompatTextView tvExpand;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvRange;

  @NonNull
  public final AppCompatTextView tvReduce;

  @NonNull
  public final AppCompatTextView tvSelect;

  /**
   * Assigns only, relying on bind to have found every argument.
   */
  private ListItemDaliCoupHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAddReduce, @NonNull ConstraintLayout clExpand,
      @NonNull ConstraintLayout clSelect, @NonNull AppCompatEditText etContent,
      @NonNull AppCompatTextView etNum, @NonNull LinearLayoutCompat llEt,
      @NonNull AppCompatTextView tvAdd, @NonNull AppCompatTextView tvAddName,
      @NonNull AppCompatTextView tvAddRange, @NonNull AppCompatTextView tvExpand,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvName1,
      @NonNull AppCompatTextView tvRange, @NonNull AppCompatTextView tvReduce,
      @NonNull AppCompatTextView tvSelect) {
    this.rootView = rootView;
    this.clAddReduce = clAddReduce;
    this.clExpand = clExpand;
    this.clSelect = clSelect;
    this.etContent = etContent;
    this.etNum = etNum;
    this.llEt = llEt;
    this.tvAdd = tvAdd;
    this.tvAddName = tvAddName;
    this.tvAddRange = tvAddRange;
    this.tvExpand = tvExpand;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvRange = tvRange;
    this.tvReduce = tvReduce;
    this.tvSelect = tvSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This is the same view that was passed to bind, or that inflate created.
    return rootView;
  }

  @NonNull
  public static ListItemDaliCoupHeadBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliCoupHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of the parent. With
    // attachToParent true, the root is added by hand, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.list_item_dali_coup_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliCoupHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks out to the throw with id still set to the missing view's id. For
    // example, if tv_add is absent, the block exits with id equal to R.id.tv_add and no later
    // lookup runs.
    missingId: {
      id = R.id.cl_add_reduce;
      ConstraintLayout clAddReduce = ViewBindings.findChildViewById(rootView, id);
      if (clAddReduce == null) {
        break missingId;
      }

      id = R.id.cl_expand;
      ConstraintLayout clExpand = ViewBindings.findChildViewById(rootView, id);
      if (clExpand == null) {
        break missingId;
      }

      id = R.id.cl_select;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = R.id.et_content;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_num;
      AppCompatTextView etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.ll_et;
      LinearLayoutCompat llEt = ViewBindings.findChildViewById(rootView, id);
      if (llEt == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_name;
      AppCompatTextView tvAddName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddName == null) {
        break missingId;
      }

      id = R.id.tv_add_range;
      AppCompatTextView tvAddRange = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRange == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      AppCompatTextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name1;
      AppCompatTextView tvName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvName1 == null) {
        break missingId;
      }

      id = R.id.tv_range;
      AppCompatTextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tv_reduce;
      AppCompatTextView tvReduce = ViewBindings.findChildViewById(rootView, id);
      if (tvReduce == null) {
        break missingId;
      }

      id = R.id.tv_select;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups found a view.
      return new ListItemDaliCoupHeadBinding((ConstraintLayout) rootView, clAddReduce, clExpand,
          clSelect, etContent, etNum, llEt, tvAdd, tvAddName, tvAddRange, tvExpand, tvName, tvName1,
          tvRange, tvReduce, tvSelect);
    }
    // The id is resolved to its full resource name only on this failure path, for use in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
