/*
 * Gives typed access to the views of the activity_about layout. inflate builds the view tree
 * detached, optionally adds it to a parent, then passes it to bind, which looks up each required
 * child by id and either constructs the binding or throws NullPointerException for the first id it
 * cannot find. Callers then use the public final fields, and getRoot returns the root view typed
 * as CustomConstraintLayout.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LinearLayoutCompat llSw;

  @NonNull
  public final SwitchCompat swOpen;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvCompany;

  @NonNull
  public final ShapeTextView tvPw;

  @NonNull
  public final AppCompatTextView tvSw;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVersion;

  private ActivityAboutBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull AppCompatImageView ivIcon,
      @NonNull LinearLayoutCompat llSw, @NonNull SwitchCompat swOpen,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvCompany,
      @NonNull ShapeTextView tvPw, @NonNull AppCompatTextView tvSw,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.ivIcon = ivIcon;
    this.llSw = llSw;
    this.swOpen = swOpen;
    this.toolbar = toolbar;
    this.tvCompany = tvCompany;
    this.tvPw = tvPw;
    this.tvSw = tvSw;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the layout root's XML layout attributes
    // against, so they are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout parameters, and adding the
    // view by hand afterwards keeps the returned root as the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores the id before searching, so when a lookup fails and breaks out, id still
    // names the missing view; lookups run in declaration order, so the first absent one is
    // reported.
    missingId: {
      id = R.id.bt_back;
      // findChildViewById searches the descendants of rootView; a view of the wrong class surfaces
      // as ClassCastException here, not as the missing-id error.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_sw;
      LinearLayoutCompat llSw = ViewBindings.findChildViewById(rootView, id);
      if (llSw == null) {
        break missingId;
      }

      id = R.id.sw_open;
      SwitchCompat swOpen = ViewBindings.findChildViewById(rootView, id);
      if (swOpen == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_company;
      AppCompatTextView tvCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tv_pw;
      ShapeTextView tvPw = ViewBindings.findChildViewById(rootView, id);
      if (tvPw == null) {
        break missingId;
      }

      id = R.id.tv_sw;
      AppCompatTextView tvSw = ViewBindings.findChildViewById(rootView, id);
      if (tvSw == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version;
      AppCompatTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CustomConstraintLayout; a root of another type
      // throws ClassCastException.
      return new ActivityAboutBinding((CustomConstraintLayout) rootView, btBack, ivIcon, llSw,
          swOpen, toolbar, tvCompany, tvPw, tvSw, tvTitle, tvVersion);
    }
    // Reached only when a lookup returned null. The message carries the full resource name, for
    // example "com.dallatro.easysetnew:id/tv_pw".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
