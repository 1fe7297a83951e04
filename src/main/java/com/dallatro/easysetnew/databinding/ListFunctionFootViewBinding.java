/*
 * Wraps the inflated list_function_foot_view layout so callers reach its RecyclerView through a
 * typed field instead of repeated lookups. Either inflate overload inflates the layout and hands
 * the root to bind. bind finds the child by ID, casts the root to FrameLayout and builds the
 * immutable holder, and it can also be called directly on a view inflated elsewhere.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class ListFunctionFootViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvClo;

  private ListFunctionFootViewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvClo) {
    this.rootView = rootView;
    this.rvClo = rvClo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListFunctionFootViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListFunctionFootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params. Attaching is done by hand afterward,
    // so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.list_function_foot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListFunctionFootViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child and reports that child's ID.
    int id;
    missingId: {
      id = R.id.rv_clo;
      RecyclerView rvClo = ViewBindings.findChildViewById(rootView, id);
      if (rvClo == null) {
        break missingId;
      }

      return new ListFunctionFootViewBinding((FrameLayout) rootView, rvClo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
