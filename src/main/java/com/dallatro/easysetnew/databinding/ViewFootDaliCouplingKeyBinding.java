/*
 * Collects the root and twenty-nine child views of R.layout.view_foot_dali_coupling_key into one
 * object. inflate creates the tree unattached, optionally appends it to a parent, then passes the
 * root to bind. bind resolves each id under the root in a fixed order and builds the binding only
 * when every lookup succeeds; otherwise it throws a NullPointerException that carries the name of
 * the first absent id. Each field is typed after its view: six ConstraintLayout groups, a
 * LinearLayoutCompat, a RecyclerView, eighteen AppCompatTextView labels and three plain View
 * lines. Nothing here changes after construction.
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
 * Typed references to the views of R.layout.view_foot_dali_coupling_key, the key footer that
 * DaliCouplingKeyFragment adds below its list. Objects are made only by bind, so every public
 * field is non-null once an instance exists.
 */
public final class ViewFootDaliCouplingKeyBinding implements ViewBinding {
  /**
   * This is the exact view bind received, returned by getRoot with its concrete type so callers
   * need no cast.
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
  public final ConstraintLayout clExpand;

  @NonNull
  public final ConstraintLayout clKey8;

  @NonNull
  public final ConstraintLayout clSelect;

  /**
   * llKey is a LinearLayoutCompat like the root, but it is found by its own id ll_key.
   * findChildViewById never returns the root, so the two are always distinct views.
   */
  @NonNull
  public final LinearLayoutCompat llKey;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final AppCompatTextView tvExpand;

  /**
   * tvKey81 through tvKey88 bind the ids tv_key8_1 through tv_key8_8. The field names drop the
   * underscore before the last digit, so searching the layout for a field name will not find its
   * id.
   */
  @NonNull
  public final AppCompatTextView tvKey81;

  @NonNull
  public final AppCompatTextView tvKey82;

  @NonNull
  public final AppCompatTextView tvKey83;

  @NonNull
  public final AppCompatTextView tvKey84;

  @NonNull
  public final AppCompatTextView tvKey85;

  @NonNull
  public final AppCompatTextView tvKey86;

  @NonNull
  public final AppCompatTextView tvKey87;

  @NonNull
  public final AppCompatTextView tvKey88;

  /**
   * The six position labels run from tv_key_left_bottom to tv_key_right_top. bind checks them in
   * that alphabetical order, bottom before top within each column.
   */
  @NonNull
  public final AppCompatTextView tvKeyLeftBottom;

  @NonNull
  public final AppCompatTextView tvKeyLeftTop;

  @NonNull
  public final AppCompatTextView tvKeyMiddleBottom;

  @NonNull
  public final AppCompatTextView tvKeyMiddleTop;

  @NonNull
  public final AppCompatTextView tvKeyRightBottom;

  @NonNull
  public final AppCompatTextView tvKeyRightTop;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * These are typed as plain View, so any kind of view with ids v_line1 to v_line3 satisfies bind;
   * only an absent one fails.
   */
  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  /**
   * Private, and called only from bind once all twenty-nine child views have been found.
   */
  private ViewFootDaliCouplingKeyBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout cl1, @NonNull ConstraintLayout cl2, @NonNull ConstraintLayout cl3,
      @NonNull ConstraintLayout clExpand, @NonNull ConstraintLayout clKey8,
      @NonNull ConstraintLayout clSelect, @NonNull LinearLayoutCompat llKey,
      @NonNull RecyclerView rvView, @NonNull AppCompatTextView tvExpand,
      @NonNull AppCompatTextView tvKey81, @NonNull AppCompatTextView tvKey82,
      @NonNull AppCompatTextView tvKey83, @NonNull AppCompatTextView tvKey84,
      @NonNull AppCompatTextView tvKey85, @NonNull AppCompatTextView tvKey86,
      @NonNull AppCompatTextView tvKey87, @NonNull AppCompatTextView tvKey88,
      @NonNull AppCompatTextView tvKeyLeftBottom, @NonNull AppCompatTextView tvKeyLeftTop,
      @NonNull AppCompatTextView tvKeyMiddleBottom, @NonNull AppCompatTextView tvKeyMiddleTop,
      @NonNull AppCompatTextView tvKeyRightBottom, @NonNull AppCompatTextView tvKeyRightTop,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvSelect,
      @NonNull AppCompatTextView tvTitle, @NonNull View vLine1, @NonNull View vLine2,
      @NonNull View vLine3) {
    // Arguments arrive in the order bind passes them. Eighteen of them are AppCompatTextView, so
    // swapping two in either list still compiles and silently binds the wrong label.
    this.rootView = rootView;
    this.cl1 = cl1;
    this.cl2 = cl2;
    this.cl3 = cl3;
    this.clExpand = clExpand;
    this.clKey8 = clKey8;
    this.clSelect = clSelect;
    this.llKey = llKey;
    this.rvView = rvView;
    this.tvExpand = tvExpand;
    this.tvKey81 = tvKey81;
    this.tvKey82 = tvKey82;
    this.tvKey83 = tvKey83;
    this.tvKey84 = tvKey84;
    this.tvKey85 = tvKey85;
    this.tvKey86 = tvKey86;
    this.tvKey87 = tvKey87;
    this.tvKey88 = tvKey88;
    this.tvKeyLeftBottom = tvKeyLeftBottom;
    this.tvKeyLeftTop = tvKeyLeftTop;
    this.tvKeyMiddleBottom = tvKeyMiddleBottom;
    this.tvKeyMiddleTop = tvKeyMiddleTop;
    this.tvKeyRightBottom = tvKeyRightBottom;
    this.tvKeyRightTop = tvKeyRightTop;
    this.tvName = tvName;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    // Returns the same object on every call; the layout is never inflated again.
    return rootView;
  }

  /**
   * With no parent, the layout_ attributes on the root element have no container to resolve
   * against.
   */
  @NonNull
  public static ViewFootDaliCouplingKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with attachToRoot false and added by hand, so the parent still supplies
   * LayoutParams while this flag alone decides attachment. If attachToParent is true, parent must
   * be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ViewFootDaliCouplingKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_foot_dali_coupling_key, parent, false);
    // addView without an index appends, so the footer becomes the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // With attachToRoot false, the inflater returns the layout's own top view, so bind gets that
    // view and never the parent.
    return bind(root);
  }

  @NonNull
  public static ViewFootDaliCouplingKeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. If both cl_key8 and ll_key are missing, id
      // still holds R.id.cl_key8 when the block is left.
      id = R.id.cl1;
      // ViewBindings.findChildViewById searches below rootView but never matches rootView itself.
      // When rootView is not a ViewGroup, every lookup returns null and cl1 is reported.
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

      id = R.id.cl_expand;
      ConstraintLayout clExpand = ViewBindings.findChildViewById(rootView, id);
      if (clExpand == null) {
        break missingId;
      }

      id = R.id.cl_key8;
      ConstraintLayout clKey8 = ViewBindings.findChildViewById(rootView, id);
      if (clKey8 == null) {
        break missingId;
      }

      id = R.id.cl_select;
      ConstraintLayout clSelect = ViewBindings.findChildViewById(rootView, id);
      if (clSelect == null) {
        break missingId;
      }

      id = R.id.ll_key;
      // Assigning to a LinearLayoutCompat variable means a view with id ll_key of another type
      // throws ClassCastException here, not the missing-view error.
      LinearLayoutCompat llKey = ViewBindings.findChildViewById(rootView, id);
      if (llKey == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      AppCompatTextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_key8_1;
      AppCompatTextView tvKey81 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey81 == null) {
        break missingId;
      }

      id = R.id.tv_key8_2;
      AppCompatTextView tvKey82 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey82 == null) {
        break missingId;
      }

      id = R.id.tv_key8_3;
      AppCompatTextView tvKey83 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey83 == null) {
        break missingId;
      }

      id = R.id.tv_key8_4;
      AppCompatTextView tvKey84 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey84 == null) {
        break missingId;
      }

      id = R.id.tv_key8_5;
      AppCompatTextView tvKey85 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey85 == null) {
        break missingId;
      }

      id = R.id.tv_key8_6;
      AppCompatTextView tvKey86 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey86 == null) {
        break missingId;
      }

      id = R.id.tv_key8_7;
      AppCompatTextView tvKey87 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey87 == null) {
        break missingId;
      }

      id = R.id.tv_key8_8;
      AppCompatTextView tvKey88 = ViewBindings.findChildViewById(rootView, id);
      if (tvKey88 == null) {
        break missingId;
      }

      id = R.id.tv_key_left_bottom;
      AppCompatTextView tvKeyLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyLeftBottom == null) {
        break missingId;
      }

      id = R.id.tv_key_left_top;
      AppCompatTextView tvKeyLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyLeftTop == null) {
        break missingId;
      }

      id = R.id.tv_key_middle_bottom;
      AppCompatTextView tvKeyMiddleBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyMiddleBottom == null) {
        break missingId;
      }

      id = R.id.tv_key_middle_top;
      AppCompatTextView tvKeyMiddleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyMiddleTop == null) {
        break missingId;
      }

      id = R.id.tv_key_right_bottom;
      AppCompatTextView tvKeyRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyRightBottom == null) {
        break missingId;
      }

      id = R.id.tv_key_right_top;
      AppCompatTextView tvKeyRightTop = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyRightTop == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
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

      id = R.id.v_line1;
      // No cast applies to View, so only a null result can stop bind at the three lines.
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayoutCompat. Any other type
      // throws ClassCastException here, not the missing-view error.
      return new ViewFootDaliCouplingKeyBinding((LinearLayoutCompat) rootView, cl1, cl2, cl3,
          clExpand, clKey8, clSelect, llKey, rvView, tvExpand, tvKey81, tvKey82, tvKey83, tvKey84,
          tvKey85, tvKey86, tvKey87, tvKey88, tvKeyLeftBottom, tvKeyLeftTop, tvKeyMiddleBottom,
          tvKeyMiddleTop, tvKeyRightBottom, tvKeyRightTop, tvName, tvSelect, tvTitle, vLine1,
          vLine2, vLine3);
    }
    // getResourceName gives the full package:id/entry name, for example one ending in id/v_line3.
    String missingId = rootView.getResources().getResourceName(id);
    // This is thrown before the constructor runs, so no partly filled binding ever reaches a
    // caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
