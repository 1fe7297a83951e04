/*
 * Holds typed references to the views of the activity_info layout, including two input rows, a
 * list, a toolbar and a floating button. Inflation feeds bind, which resolves each of the thirteen
 * required children by id in a fixed order. It builds the object only when all of them are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityInfoBinding implements ViewBinding {
  /**
   * Layout root, typed ConstraintLayout because bind casts rootView to that class before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Each input row contributes three fields, a container LinearLayout, a TextView and an EditText,
   * and bind looks each of them up on its own.
   */
  @NonNull
  public final EditText nbrOfBytesEditText;

  @NonNull
  public final LinearLayout nbrOfBytesLayout;

  @NonNull
  public final TextView nbrOfBytesTextView;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final EditText startAddressEditText;

  @NonNull
  public final LinearLayout startAddressLayout;

  @NonNull
  public final TextView startAddressTextView;

  /**
   * Typed as the AppCompat Toolbar here, while ActivityHomeBinding binds the same id name as a
   * ConstraintLayout.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle1;

  /**
   * Private; reached only from bind after all thirteen lookups have succeeded, so no argument is
   * null.
   */
  private ActivityInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull LinearLayout llContent,
      @NonNull EditText nbrOfBytesEditText, @NonNull LinearLayout nbrOfBytesLayout,
      @NonNull TextView nbrOfBytesTextView, @NonNull RecyclerView rvView,
      @NonNull EditText startAddressEditText, @NonNull LinearLayout startAddressLayout,
      @NonNull TextView startAddressTextView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTitle1) {
    this.rootView = rootView;
    this.fab = fab;
    this.llContent = llContent;
    this.nbrOfBytesEditText = nbrOfBytesEditText;
    this.nbrOfBytesLayout = nbrOfBytesLayout;
    this.nbrOfBytesTextView = nbrOfBytesTextView;
    this.rvView = rvView;
    this.startAddressEditText = startAddressEditText;
    this.startAddressLayout = startAddressLayout;
    this.startAddressTextView = startAddressTextView;
    this.toolbar = toolbar;
    this.tvName = tvName;
    this.tvTip = tvTip;
    this.tvTitle1 = tvTitle1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind received, after its cast.
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller places the root, and its layout_
    // attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching happens below so that it can be skipped.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root added above stays in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // Any failed check breaks out of this block to the throw below, with id still naming the view
    // that was not found.
    missingId: {
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.nbrOfBytesEditText;
      EditText nbrOfBytesEditText = ViewBindings.findChildViewById(rootView, id);
      if (nbrOfBytesEditText == null) {
        break missingId;
      }

      id = R.id.nbrOfBytesLayout;
      LinearLayout nbrOfBytesLayout = ViewBindings.findChildViewById(rootView, id);
      if (nbrOfBytesLayout == null) {
        break missingId;
      }

      id = R.id.nbrOfBytesTextView;
      TextView nbrOfBytesTextView = ViewBindings.findChildViewById(rootView, id);
      if (nbrOfBytesTextView == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.startAddressEditText;
      EditText startAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (startAddressEditText == null) {
        break missingId;
      }

      id = R.id.startAddressLayout;
      LinearLayout startAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (startAddressLayout == null) {
        break missingId;
      }

      id = R.id.startAddressTextView;
      TextView startAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (startAddressTextView == null) {
        break missingId;
      }

      // A view under this id that is not a Toolbar fails this assignment with a
      // ClassCastException.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      AppCompatTextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other class throws a
      // ClassCastException here.
      return new ActivityInfoBinding((ConstraintLayout) rootView, fab, llContent, nbrOfBytesEditText,
          nbrOfBytesLayout, nbrOfBytesTextView, rvView, startAddressEditText, startAddressLayout,
          startAddressTextView, toolbar, tvName, tvTip, tvTitle1);
    }
    // getResourceName gives the package:id/entry form, so a missing rv_view is reported with text
    // ending in :id/rv_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
