/*
 * Inflates the activity_nfc_product layout and keeps typed references to its
 * CustomConstraintLayout root and eight child views: a back image, a bottom LinearLayoutCompat, a
 * RecyclerView, a toolbar container and four text views. Both inflate overloads route to bind,
 * which resolves each id in field order and creates a binding only when all are present. The first
 * missing id ends the search with a NullPointerException that carries its resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;

public final class ActivityNfcProductBinding implements ViewBinding {
  /**
   * Returned by getRoot with its CustomConstraintLayout type kept.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final LinearLayoutCompat llBottom;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvRead;

  @NonNull
  public final AppCompatTextView tvRestoreFactory;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvWrite;

  /**
   * Private so that the only path to an instance is bind, after all eight views have been found.
   */
  private ActivityNfcProductBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull LinearLayoutCompat llBottom,
      @NonNull RecyclerView rvView, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvRead, @NonNull AppCompatTextView tvRestoreFactory,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.llBottom = llBottom;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvRead = tvRead;
    this.tvRestoreFactory = tvRestoreFactory;
    this.tvTitle = tvTitle;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNfcProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is inflated alone, with no outside layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNfcProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout's root, which bind then searches;
    // with true it would be the parent.
    View root = inflater.inflate(R.layout.activity_nfc_product, parent, false);
    if (attachToParent) {
      // Attaches by hand after inflating; a null parent here throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNfcProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every step writes id before its lookup, so on a break id names the view that was missing and
    // not an earlier one.
    missingId: {
      id = R.id.bt_back;
      // A view with this id but of another class throws ClassCastException on assignment; only
      // absence breaks out.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayoutCompat llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_read;
      AppCompatTextView tvRead = ViewBindings.findChildViewById(rootView, id);
      if (tvRead == null) {
        break missingId;
      }

      id = R.id.tv_restore_factory;
      AppCompatTextView tvRestoreFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreFactory == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_write;
      AppCompatTextView tvWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvWrite == null) {
        break missingId;
      }

      // Reached only once all eight lookups succeed; the cast needs the layout's top view to be a
      // CustomConstraintLayout.
      return new ActivityNfcProductBinding((CustomConstraintLayout) rootView, btBack, llBottom,
          rvView, toolbar, tvRead, tvRestoreFactory, tvTitle, tvWrite);
    }
    // Example: if bt_back through toolbar are found but tv_read is not, id holds R.id.tv_read, and
    // the message ends with its name in the package:id/tv_read form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
