/*
 * Gives typed access to the list_item_dali_scene layout. Its ConstraintLayout root doubles as the
 * content container, alongside three text views. inflate passes the root to bind, which checks for
 * each text view in turn and throws, naming the first missing ID, if any lookup fails.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class ListItemDaliSceneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clContent and the private rootView refer to the same object, so changes made through clContent
   * affect the whole item.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final AppCompatTextView tvLum;

  @NonNull
  public final AppCompatTextView tvSceneNum;

  @NonNull
  public final AppCompatTextView tvTemp;

  private ListItemDaliSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull AppCompatTextView tvLum,
      @NonNull AppCompatTextView tvSceneNum, @NonNull AppCompatTextView tvTemp) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.tvLum = tvLum;
    this.tvSceneNum = tvSceneNum;
    this.tvTemp = tvTemp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDaliSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_dali_scene, parent, false);
    // Passing true here needs a non-null parent; the one-argument overload passes null with false
    // and skips this.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliSceneBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      // The root layout itself is the content container.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.tv_lum;
      AppCompatTextView tvLum = ViewBindings.findChildViewById(rootView, id);
      if (tvLum == null) {
        break missingId;
      }

      id = R.id.tv_scene_num;
      AppCompatTextView tvSceneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneNum == null) {
        break missingId;
      }

      id = R.id.tv_temp;
      AppCompatTextView tvTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvTemp == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and once as clContent.
      return new ListItemDaliSceneBinding((ConstraintLayout) rootView, clContent, tvLum, tvSceneNum,
          tvTemp);
    }
    // The name is qualified, for example "com.dallatro.easysetnew:id/tv_temp".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
