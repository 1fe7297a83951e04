/*
 * Holds typed references to the views of the activity_home layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up every required child by id in a fixed order and calls the private
 * constructor only when all of them are found. The first absent child stops the lookup and raises
 * a NullPointerException naming that id, so a binding object only exists with every field set. The
 * fields are final and assigned once, so a binding points at the same views for its whole life.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.zhpan.bannerview.BannerViewPager;

/**
 * Implements ViewBinding so code that only knows that interface can still obtain the layout root
 * through getRoot.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The inflated layout root, kept private and exposed through getRoot; it is typed
   * CustomConstraintLayout because bind casts the root to that class.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  /**
   * Each public field below is filled from one id lookup in bind and is non-null on any built
   * instance, because the constructor runs only after every lookup has succeeded.
   */
  @NonNull
  public final BannerViewPager bannerView;

  @NonNull
  public final ShapeConstraintLayout clBle;

  @NonNull
  public final ShapeConstraintLayout clBleNfc;

  @NonNull
  public final ShapeConstraintLayout clNfc;

  @NonNull
  public final ShapeConstraintLayout clNfcTest;

  @NonNull
  public final FrameLayout flSet;

  @NonNull
  public final AppCompatImageView iv1;

  @NonNull
  public final AppCompatImageView iv11;

  @NonNull
  public final AppCompatImageView iv11Test;

  @NonNull
  public final AppCompatImageView iv1Test;

  @NonNull
  public final AppCompatImageView iv2;

  @NonNull
  public final AppCompatImageView iv22;

  @NonNull
  public final AppCompatImageView iv3;

  @NonNull
  public final AppCompatImageView iv33;

  @NonNull
  public final AppCompatImageView ivLanguage;

  @NonNull
  public final AppCompatImageView ivSet;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final ConstraintLayout llTitleTest;

  /**
   * Uses the id name toolbar, which ActivityInfoBinding also binds, but here that view is typed
   * ConstraintLayout, so each layout decides the class behind the id.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; vNew below is
   * handled the same way.
   */
  @NonNull
  public final View topView;

  @NonNull
  public final ShapeTextView tv1;

  @NonNull
  public final ShapeTextView tv1Test;

  @NonNull
  public final ShapeTextView tv2;

  @NonNull
  public final ShapeTextView tv3;

  @NonNull
  public final AppCompatTextView tvBleName;

  @NonNull
  public final AppCompatTextView tvBleNfcName;

  @NonNull
  public final AppCompatTextView tvBleNfcTip;

  @NonNull
  public final AppCompatTextView tvBleTip;

  @NonNull
  public final AppCompatTextView tvNfcName;

  @NonNull
  public final AppCompatTextView tvNfcNameTest;

  @NonNull
  public final AppCompatTextView tvNfcTip;

  @NonNull
  public final AppCompatTextView tvNfcTipTest;

  @NonNull
  public final View vNew;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument; the
   * parameter order must match the argument list in bind's constructor call.
   */
  private ActivityHomeBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull BannerViewPager bannerView, @NonNull ShapeConstraintLayout clBle,
      @NonNull ShapeConstraintLayout clBleNfc, @NonNull ShapeConstraintLayout clNfc,
      @NonNull ShapeConstraintLayout clNfcTest, @NonNull FrameLayout flSet,
      @NonNull AppCompatImageView iv1, @NonNull AppCompatImageView iv11,
      @NonNull AppCompatImageView iv11Test, @NonNull AppCompatImageView iv1Test,
      @NonNull AppCompatImageView iv2, @NonNull AppCompatImageView iv22,
      @NonNull AppCompatImageView iv3, @NonNull AppCompatImageView iv33,
      @NonNull AppCompatImageView ivLanguage, @NonNull AppCompatImageView ivSet,
      @NonNull ConstraintLayout llTitle, @NonNull ConstraintLayout llTitleTest,
      @NonNull ConstraintLayout toolbar, @NonNull View topView, @NonNull ShapeTextView tv1,
      @NonNull ShapeTextView tv1Test, @NonNull ShapeTextView tv2, @NonNull ShapeTextView tv3,
      @NonNull AppCompatTextView tvBleName, @NonNull AppCompatTextView tvBleNfcName,
      @NonNull AppCompatTextView tvBleNfcTip, @NonNull AppCompatTextView tvBleTip,
      @NonNull AppCompatTextView tvNfcName, @NonNull AppCompatTextView tvNfcNameTest,
      @NonNull AppCompatTextView tvNfcTip, @NonNull AppCompatTextView tvNfcTipTest,
      @NonNull View vNew) {
    // Stores each reference as given; no lookup or copying happens here.
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.clBle = clBle;
    this.clBleNfc = clBleNfc;
    this.clNfc = clNfc;
    this.clNfcTest = clNfcTest;
    this.flSet = flSet;
    this.iv1 = iv1;
    this.iv11 = iv11;
    this.iv11Test = iv11Test;
    this.iv1Test = iv1Test;
    this.iv2 = iv2;
    this.iv22 = iv22;
    this.iv3 = iv3;
    this.iv33 = iv33;
    this.ivLanguage = ivLanguage;
    this.ivSet = ivSet;
    this.llTitle = llTitle;
    this.llTitleTest = llTitleTest;
    this.toolbar = toolbar;
    this.topView = topView;
    this.tv1 = tv1;
    this.tv1Test = tv1Test;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvBleName = tvBleName;
    this.tvBleNfcName = tvBleNfcName;
    this.tvBleNfcTip = tvBleNfcTip;
    this.tvBleTip = tvBleTip;
    this.tvNfcName = tvNfcName;
    this.tvNfcNameTest = tvNfcNameTest;
    this.tvNfcTip = tvNfcTip;
    this.tvNfcTipTest = tvNfcTipTest;
    this.vNew = vNew;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    // Returns the same root object that bind received, so repeated calls give one instance.
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root's layout_ attributes are not turned into
    // LayoutParams and the caller must place the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only so the root gets LayoutParams from it; attachToRoot stays false
    // because attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already added to parent before bind runs, so if bind throws for a missing view,
    // the parent still holds the new root.
    return bind(root);
  }

  /**
   * Searches below rootView for each required id rather than matching rootView itself, and returns
   * either a fully populated binding or an exception.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error message.
    int id;
    // The labeled block lets every failed check jump to the single error path below with one
    // break, instead of repeating the throw for each view.
    missingId: {
      // Checks run in this fixed order, so only the first missing view is reported: if both cl_ble
      // and tv_3 are absent, the message names cl_ble.
      id = R.id.banner_view;
      BannerViewPager bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.cl_ble;
      ShapeConstraintLayout clBle = ViewBindings.findChildViewById(rootView, id);
      if (clBle == null) {
        break missingId;
      }

      id = R.id.cl_ble_nfc;
      ShapeConstraintLayout clBleNfc = ViewBindings.findChildViewById(rootView, id);
      if (clBleNfc == null) {
        break missingId;
      }

      id = R.id.cl_nfc;
      ShapeConstraintLayout clNfc = ViewBindings.findChildViewById(rootView, id);
      if (clNfc == null) {
        break missingId;
      }

      id = R.id.cl_nfc_test;
      ShapeConstraintLayout clNfcTest = ViewBindings.findChildViewById(rootView, id);
      if (clNfcTest == null) {
        break missingId;
      }

      id = R.id.fl_set;
      FrameLayout flSet = ViewBindings.findChildViewById(rootView, id);
      if (flSet == null) {
        break missingId;
      }

      id = R.id.iv_1;
      AppCompatImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_11;
      AppCompatImageView iv11 = ViewBindings.findChildViewById(rootView, id);
      if (iv11 == null) {
        break missingId;
      }

      id = R.id.iv_11_test;
      AppCompatImageView iv11Test = ViewBindings.findChildViewById(rootView, id);
      if (iv11Test == null) {
        break missingId;
      }

      id = R.id.iv_1_test;
      AppCompatImageView iv1Test = ViewBindings.findChildViewById(rootView, id);
      if (iv1Test == null) {
        break missingId;
      }

      id = R.id.iv_2;
      AppCompatImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_22;
      AppCompatImageView iv22 = ViewBindings.findChildViewById(rootView, id);
      if (iv22 == null) {
        break missingId;
      }

      id = R.id.iv_3;
      AppCompatImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv_33;
      AppCompatImageView iv33 = ViewBindings.findChildViewById(rootView, id);
      if (iv33 == null) {
        break missingId;
      }

      id = R.id.iv_language;
      AppCompatImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      id = R.id.iv_set;
      AppCompatImageView ivSet = ViewBindings.findChildViewById(rootView, id);
      if (ivSet == null) {
        break missingId;
      }

      id = R.id.ll_title;
      ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ll_title_test;
      ConstraintLayout llTitleTest = ViewBindings.findChildViewById(rootView, id);
      if (llTitleTest == null) {
        break missingId;
      }

      // This id must resolve to a ConstraintLayout; a view of any other class under it fails at
      // this assignment with a ClassCastException.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Looked up as plain View, so any view class under top_view is accepted.
      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.tv_1;
      ShapeTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_1_test;
      ShapeTextView tv1Test = ViewBindings.findChildViewById(rootView, id);
      if (tv1Test == null) {
        break missingId;
      }

      id = R.id.tv_2;
      ShapeTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      ShapeTextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_ble_name;
      AppCompatTextView tvBleName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleName == null) {
        break missingId;
      }

      id = R.id.tv_ble_nfc_name;
      AppCompatTextView tvBleNfcName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleNfcName == null) {
        break missingId;
      }

      id = R.id.tv_ble_nfc_tip;
      AppCompatTextView tvBleNfcTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBleNfcTip == null) {
        break missingId;
      }

      id = R.id.tv_ble_tip;
      AppCompatTextView tvBleTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBleTip == null) {
        break missingId;
      }

      id = R.id.tv_nfc_name;
      AppCompatTextView tvNfcName = ViewBindings.findChildViewById(rootView, id);
      if (tvNfcName == null) {
        break missingId;
      }

      id = R.id.tv_nfc_name_test;
      AppCompatTextView tvNfcNameTest = ViewBindings.findChildViewById(rootView, id);
      if (tvNfcNameTest == null) {
        break missingId;
      }

      id = R.id.tv_nfc_tip;
      AppCompatTextView tvNfcTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNfcTip == null) {
        break missingId;
      }

      id = R.id.tv_nfc_tip_test;
      AppCompatTextView tvNfcTipTest = ViewBindings.findChildViewById(rootView, id);
      if (tvNfcTipTest == null) {
        break missingId;
      }

      // Last check; getting past it means every required id was found.
      id = R.id.v_new;
      View vNew = ViewBindings.findChildViewById(rootView, id);
      if (vNew == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CustomConstraintLayout; any other root class throws
      // a ClassCastException here even though every child was found.
      return new ActivityHomeBinding((CustomConstraintLayout) rootView, bannerView, clBle, clBleNfc,
          clNfc, clNfcTest, flSet, iv1, iv11, iv11Test, iv1Test, iv2, iv22, iv3, iv33, ivLanguage,
          ivSet, llTitle, llTitleTest, toolbar, topView, tv1, tv1Test, tv2, tv3, tvBleName,
          tvBleNfcName, tvBleNfcTip, tvBleTip, tvNfcName, tvNfcNameTest, tvNfcTip, tvNfcTipTest,
          vNew);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into the full package:id/entry name, so a missing ll_title gives text ending in
    // :id/ll_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
