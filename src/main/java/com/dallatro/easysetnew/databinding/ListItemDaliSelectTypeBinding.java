/*
 * Gives typed access to the list_item_dali_select_type layout, which has a ConstraintLayout root
 * and one required text view, tvName. inflate passes the root to bind, which either wraps both
 * views or throws when tv_name is absent.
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

public final class ListItemDaliSelectTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvName;

  private ListItemDaliSelectTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvName) {
    this.rootView = rootView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDaliSelectTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliSelectTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_dali_select_type, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent; the one-argument overload passes null
      // with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliSelectTypeBinding bind(@NonNull View rootView) {
    // Reports the ID of the child view if it is missing.
    int id;
    // With only one lookup, a break can only come from tv_name, so id always names that view when
    // the throw runs.
    missingId: {
      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after tv_name is found; a root of another type
      // fails here with ClassCastException.
      return new ListItemDaliSelectTypeBinding((ConstraintLayout) rootView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
