/*
 * Gives the footer's code one object that holds its root and eighteen child views. inflate builds
 * the tree from R.layout.view_foot_dali_coupling without attaching it, attaches it to the parent
 * only when asked, and hands the root to bind. bind looks up each child by id and calls the
 * private constructor only once all of them have been found. A missing id ends bind with a
 * NullPointerException that names it, so a layout edit that drops or renames a view fails as soon
 * as the footer is created, not when the view is first touched. All fields are final, so a binding
 * never points at another tree.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * Typed references to the views of R.layout.view_foot_dali_coupling, the key footer that
 * DaliCouplingFragment adds below its list. Objects are made only by bind, so every public field
 * is non-null once an instance exists.
 */
public final class ViewFootDaliCouplingBinding implements ViewBinding {
  /**
   * This is the view handed to bind, kept with its concrete type so getRoot returns a
   * LinearLayoutCompat without a cast at the call site.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout cl2;

  @NonNull
  public final ConstraintLayout cl3;

  @NonNull
  public final ConstraintLayout cl4;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final AppCompatTextView tvExpand;

  /**
   * The unsuffixed tvName, tvOff and tvOpen bind tv_name, tv_off and tv_open. Their numbered
   * siblings bind tv_name2 to tv_name4 and so on.
   */
  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvName2;

  @NonNull
  public final AppCompatTextView tvName3;

  @NonNull
  public final AppCompatTextView tvName4;

  @NonNull
  public final AppCompatTextView tvOff;

  @NonNull
  public final AppCompatTextView tvOff2;

  @NonNull
  public final AppCompatTextView tvOff3;

  @NonNull
  public final AppCompatTextView tvOff4;

  @NonNull
  public final AppCompatTextView tvOpen;

  @NonNull
  public final AppCompatTextView tvOpen2;

  @NonNull
  public final AppCompatTextView tvOpen3;

  @NonNull
  public final AppCompatTextView tvOpen4;

  /**
   * Private, and called only from bind once all eighteen child views have been found.
   */
  private ViewFootDaliCouplingBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout cl2, @NonNull ConstraintLayout cl3,
      @NonNull ConstraintLayout cl4, @NonNull RecyclerView rvView,
      @NonNull AppCompatTextView tvExpand, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvName2, @NonNull AppCompatTextView tvName3,
      @NonNull AppCompatTextView tvName4, @NonNull AppCompatTextView tvOff,
      @NonNull AppCompatTextView tvOff2, @NonNull AppCompatTextView tvOff3,
      @NonNull AppCompatTextView tvOff4, @NonNull AppCompatTextView tvOpen,
      @NonNull AppCompatTextView tvOpen2, @NonNull AppCompatTextView tvOpen3,
      @NonNull AppCompatTextView tvOpen4) {
    // Arguments arrive in the order bind passes them. Fourteen of them share the type
    // AppCompatTextView, so swapping two in either list still compiles and silently binds the
    // wrong text view.
    this.rootView = rootView;
    this.cl1 = cl1;
    this.cl2 = cl2;
    this.cl3 = cl3;
    this.cl4 = cl4;
    this.rvView = rvView;
    this.tvExpand = tvExpand;
    this.tvName = tvName;
    this.tvName2 = tvName2;
    this.tvName3 = tvName3;
    this.tvName4 = tvName4;
    this.tvOff = tvOff;
    this.tvOff2 = tvOff2;
    this.tvOff3 = tvOff3;
    this.tvOff4 = tvOff4;
    this.tvOpen = tvOpen;
    this.tvOpen2 = tvOpen2;
    this.tvOpen3 = tvOpen3;
    this.tvOpen4 = tvOpen4;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root element have no container to resolve
   * against.
   */
  @NonNull
  public static ViewFootDaliCouplingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false and added by hand, so the parent still supplies
   * LayoutParams while this flag alone decides attachment. If attachToParent is true, parent must
   * be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ViewFootDaliCouplingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_foot_dali_coupling, parent, false);
    // addView without an index appends, so the footer becomes the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFootDaliCouplingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in id-name order (cl1 through tv_open4), and that order decides which id the
      // exception names. If both tv_off and tv_open are missing, id still holds R.id.tv_off when
      // the block is left.
      id = R.id.cl1;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // but never rootView itself. It returns null for every id when rootView is not a ViewGroup,
      // and cl1 is then the id reported.
      ConstraintLayout cl1 = ViewBindings.findChildViewById(rootView, id);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.cl2;
      ConstraintLayout cl2 = ViewBindings.findChildViewById(rootView, id);
      if (cl2 == null) {
        break missingId;
      }

      id = R.id.cl3;
      ConstraintLayout cl3 = ViewBindings.findChildViewById(rootView, id);
      if (cl3 == null) {
        break missingId;
      }

      id = R.id.cl4;
      ConstraintLayout cl4 = ViewBindings.findChildViewById(rootView, id);
      if (cl4 == null) {
        break missingId;
      }

      id = R.id.rv_view;
      // The result is assigned to a RecyclerView variable, so a view with id rv_view of another
      // type throws ClassCastException here rather than being reported as missing.
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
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

      id = R.id.tv_off;
      AppCompatTextView tvOff = ViewBindings.findChildViewById(rootView, id);
      if (tvOff == null) {
        break missingId;
      }

      id = R.id.tv_off2;
      AppCompatTextView tvOff2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOff2 == null) {
        break missingId;
      }

      id = R.id.tv_off3;
      AppCompatTextView tvOff3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOff3 == null) {
        break missingId;
      }

      id = R.id.tv_off4;
      AppCompatTextView tvOff4 = ViewBindings.findChildViewById(rootView, id);
      if (tvOff4 == null) {
        break missingId;
      }

      id = R.id.tv_open;
      AppCompatTextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_open2;
      AppCompatTextView tvOpen2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen2 == null) {
        break missingId;
      }

      id = R.id.tv_open3;
      AppCompatTextView tvOpen3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen3 == null) {
        break missingId;
      }

      id = R.id.tv_open4;
      AppCompatTextView tvOpen4 = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen4 == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayoutCompat. Any other type
      // throws ClassCastException here, not the missing-view error.
      return new ViewFootDaliCouplingBinding((LinearLayoutCompat) rootView, cl1, cl2, cl3, cl4,
          rvView, tvExpand, tvName, tvName2, tvName3, tvName4, tvOff, tvOff2, tvOff3, tvOff4,
          tvOpen, tvOpen2, tvOpen3, tvOpen4);
    }
    // getResourceName turns the int id into its full package:id/entry name; for the rv_view id the
    // name ends in id/rv_view.
    String missingId = rootView.getResources().getResourceName(id);
    // This is thrown before any binding object exists, so a caller never receives a half-filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
