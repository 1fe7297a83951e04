/*
 * Holds typed references to the views of the activity_dali2_key layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree from the layout resource
 * and hands its root to bind. bind finds thirteen child views by id in a fixed order and passes
 * them, together with the root, to the private constructor. The resulting object keeps those
 * references in final fields and exposes the root through getRoot. If any listed view is absent,
 * bind throws instead of returning a partly filled binding.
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
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.zhpan.bannerview.BannerViewPager;

public final class ActivityDali2KeyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and reached through getRoot; bind casts the root to
   * CustomConstraintLayout, so a layout whose top element is another class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final ShapeButton btUpdate;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivImport;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final ShapeTextView tvBg;

  @NonNull
  public final ShapeTextView tvBgSend;

  @NonNull
  public final ShapeTextView tvLogo;

  @NonNull
  public final AppCompatTextView tvLogoTx;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Like every other field it is set only by the constructor after bind's null check, so it is
   * never null once a binding exists.
   */
  @NonNull
  public final BannerViewPager viewpager;

  /**
   * Private so instances come only from bind, which has already checked each argument for null;
   * the constructor only stores them.
   */
  private ActivityDali2KeyBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ShapeButton btUpdate,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivImport,
      @NonNull AppCompatImageView ivLogo, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvAdd, @NonNull ShapeTextView tvBg,
      @NonNull ShapeTextView tvBgSend, @NonNull ShapeTextView tvLogo,
      @NonNull AppCompatTextView tvLogoTx, @NonNull AppCompatTextView tvTitle,
      @NonNull BannerViewPager viewpager) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.btUpdate = btUpdate;
    this.ivBg = ivBg;
    this.ivImport = ivImport;
    this.ivLogo = ivLogo;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
    this.tvBg = tvBg;
    this.tvBgSend = tvBgSend;
    this.tvLogo = tvLogo;
    this.tvLogoTx = tvLogoTx;
    this.tvTitle = tvTitle;
    this.viewpager = viewpager;
  }

  /**
   * Declared with the narrower CustomConstraintLayout return type, which the ViewBinding interface
   * allows through a covariant return, so callers get the custom layout without casting.
   */
  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that inflates with no parent and no attaching; with a null parent the root's
   * layout_ attributes produce no container layout params.
   */
  @NonNull
  public static ActivityDali2KeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDali2KeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, because LayoutInflater would otherwise
    // return the parent instead of the layout's own root; the parent still supplies the root's
    // layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_dali2_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when attachToParent is true and a child is missing, the
    // exception is thrown with the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityDali2KeyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching, so breaking out leaves the id of the view
    // that failed; for example, if bt_back is found but bt_update is not, the block is left at the
    // second check with id equal to R.id.bt_update, and the exception names that resource.
    missingId: {
      id = R.id.bt_back;
      // findChildViewById searches below rootView, and assigning the result to a typed local casts
      // it, so the layout must declare a matching view class for this id or a ClassCastException
      // is thrown instead of a break.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.bt_update;
      ShapeButton btUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btUpdate == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_import;
      AppCompatImageView ivImport = ViewBindings.findChildViewById(rootView, id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      ShapeTextView tvBg = ViewBindings.findChildViewById(rootView, id);
      if (tvBg == null) {
        break missingId;
      }

      id = R.id.tv_bg_send;
      ShapeTextView tvBgSend = ViewBindings.findChildViewById(rootView, id);
      if (tvBgSend == null) {
        break missingId;
      }

      id = R.id.tv_logo;
      ShapeTextView tvLogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLogo == null) {
        break missingId;
      }

      id = R.id.tv_logo_tx;
      AppCompatTextView tvLogoTx = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoTx == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      BannerViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the arguments must follow the
      // constructor's parameter order, since several share a type and a swap would still compile.
      return new ActivityDali2KeyBinding((CustomConstraintLayout) rootView, btBack, btUpdate, ivBg,
          ivImport, ivLogo, toolbar, tvAdd, tvBg, tvBgSend, tvLogo, tvLogoTx, tvTitle, viewpager);
    }
    // Turns the numeric id left by the failed check into its resource name so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
