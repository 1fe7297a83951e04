/*
 * Binds the activity_dali_set layout, holding the back button, toolbar, RecyclerView and the text
 * views for add, add group, add scene, ok and title under a CustomConstraintLayout root. inflate
 * creates the view tree and hands its root to bind, which looks up the eight required IDs in
 * order. The binding is constructed only when all of them are present; otherwise bind throws,
 * naming the first ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;

public final class ActivityDaliSetBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  /**
   * Final and non-null, because bind passes each view to the constructor only after its lookup
   * returned a value.
   */
  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final AppCompatTextView tvAddGroup;

  @NonNull
  public final AppCompatTextView tvAddScene;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ActivityDaliSetBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull RecyclerView rvView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvAdd,
      @NonNull AppCompatTextView tvAddGroup, @NonNull AppCompatTextView tvAddScene,
      @NonNull AppCompatTextView tvOk, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tvAdd = tvAdd;
    this.tvAddGroup = tvAddGroup;
    this.tvAddScene = tvAddScene;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the root already typed as CustomConstraintLayout, matching the cast in bind.
   */
  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDaliSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDaliSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root proper layout params while
    // still returning the root itself. The root is then added by hand when asked, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_dali_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDaliSetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the ID being searched, so the
    // code after the block reports exactly that one and later IDs are never checked. If tv_add and
    // tv_ok were both missing, tv_add is the one named.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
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

      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_group;
      AppCompatTextView tvAddGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvAddGroup == null) {
        break missingId;
      }

      id = R.id.tv_add_scene;
      AppCompatTextView tvAddScene = ViewBindings.findChildViewById(rootView, id);
      if (tvAddScene == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached after all eight views were found; a root of any type other than
      // CustomConstraintLayout fails the cast here.
      return new ActivityDaliSetBinding((CustomConstraintLayout) rootView, btBack, rvView, toolbar,
          tvAdd, tvAddGroup, tvAddScene, tvOk, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name, for example "com.dallatro.easysetnew:id/tv_ok". An ID these
    // resources do not know raises Resources.NotFoundException instead.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
