/*
 * Gives typed access to the child views of the dialog_work_mode layout. Both inflate overloads
 * inflate the layout and pass its root to bind, and bind can also be called on a tree that is
 * already inflated. bind looks up all sixteen child ids in a fixed order, and it is the only code
 * that calls the private constructor, so an instance exists only when every child was found. The
 * first missing child ends the lookups with a NullPointerException naming its id. The root must be
 * a ConstraintLayout, because bind casts it just before construction.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * Instances are immutable: every reference is final and set once in the constructor, so a binding
 * stays tied to the one view tree it was built from.
 */
public final class DialogWorkModeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view that was passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field below is non-null whenever an instance exists, because bind returns only
   * after all sixteen lookups succeed; each holds the view found under the matching id, for
   * example clExpand under R.id.cl_expand.
   */
  @NonNull
  public final ConstraintLayout clExpand;

  @NonNull
  public final ConstraintLayout clOnOff;

  @NonNull
  public final ConstraintLayout clSelect;

  @NonNull
  public final ConstraintLayout llContent;

  /**
   * The binding only holds this RecyclerView and sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvExpand;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvName1;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final AppCompatTextView tvOnOff;

  @NonNull
  public final AppCompatTextView tvOnOffName;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * vLine and vLine1 are typed as plain View, so any view class placed under those ids satisfies
   * the lookup.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  /**
   * Private, so bind is the only way to build an instance; the arguments arrive in the same order
   * bind looks the views up and are stored unchanged.
   */
  private DialogWorkModeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clExpand,
      @NonNull ConstraintLayout clOnOff, @NonNull ConstraintLayout clSelect,
      @NonNull ConstraintLayout llContent, @NonNull RecyclerView rvView,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvExpand,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvName1,
      @NonNull AppCompatTextView tvOk, @NonNull AppCompatTextView tvOnOff,
      @NonNull AppCompatTextView tvOnOffName, @NonNull AppCompatTextView tvSelect,
      @NonNull AppCompatTextView tvTitle, @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.clExpand = clExpand;
    this.clOnOff = clOnOff;
    this.clSelect = clSelect;
    this.llContent = llContent;
    this.rvView = rvView;
    this.tvCancel = tvCancel;
    this.tvExpand = tvExpand;
    this.tvName = tvName;
    this.tvName1 = tvName1;
    this.tvOk = tvOk;
    this.tvOnOff = tvOnOff;
    this.tvOnOffName = tvOnOffName;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view bind received, typed as ConstraintLayout through the covariant
    // override of ViewBinding.getRoot.
    return rootView;
  }

  @NonNull
  public static DialogWorkModeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is attached by hand afterwards; a
    // non-null parent still supplies layout params for the root. attachToParent true requires a
    // non-null parent, otherwise addView is called on null.
    View root = inflater.inflate(R.layout.dialog_work_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the root is already inside the parent when the lookups
    // happen.
    return bind(root);
  }

  @NonNull
  public static DialogWorkModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so at a break id names exactly the view that
    // failed; for example, if tv_ok is absent, cl_expand through tv_name1 are found and id equals
    // R.id.tv_ok when control leaves the block.
    missingId: {
      id = R.id.cl_expand;
      ConstraintLayout clExpand = ViewBindings.findChildViewById(rootView, id);
      if (clExpand == null) {
        break missingId;
      }

      id = R.id.cl_on_off;
      ConstraintLayout clOnOff = ViewBindings.findChildViewById(rootView, id);
      if (clOnOff == null) {
        break missingId;
      }

      id = R.id.cl_select;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = R.id.ll_content;
      ConstraintLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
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

      id = R.id.tv_ok;
      AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_on_off;
      AppCompatTextView tvOnOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOnOff == null) {
        break missingId;
      }

      id = R.id.tv_on_off_name;
      AppCompatTextView tvOnOffName = ViewBindings.findChildViewById(rootView, id);
      if (tvOnOffName == null) {
        break missingId;
      }

      id = R.id.tv_select;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DialogWorkModeBinding((ConstraintLayout) rootView, clExpand, clOnOff, clSelect,
          llContent, rvView, tvCancel, tvExpand, tvName, tvName1, tvOk, tvOnOff, tvOnOffName,
          tvSelect, tvTitle, vLine, vLine1);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // with something like id/tv_ok rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
