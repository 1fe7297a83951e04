/*
 * Wraps one row of the read-address list. It inflates or accepts the row's root view, finds the
 * address, hex and ASCII TextViews by id, and keeps them as fields so callers skip repeated
 * lookups. Both inflate overloads end in bind, which is the one place where missing views are
 * detected.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class ListItemReadAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addrTextView;

  @NonNull
  public final TextView asciiValueTextView;

  @NonNull
  public final TextView hexValueTextView;

  private ListItemReadAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addrTextView, @NonNull TextView asciiValueTextView,
      @NonNull TextView hexValueTextView) {
    this.rootView = rootView;
    this.addrTextView = addrTextView;
    this.asciiValueTextView = asciiValueTextView;
    this.hexValueTextView = hexValueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemReadAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemReadAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and then added by hand, so passing true with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.list_item_read_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemReadAddressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves the id of
    // the first missing view, and the exception message carries that view's resource name.
    missingId: {
      id = R.id.addrTextView;
      TextView addrTextView = ViewBindings.findChildViewById(rootView, id);
      if (addrTextView == null) {
        break missingId;
      }

      id = R.id.asciiValueTextView;
      TextView asciiValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (asciiValueTextView == null) {
        break missingId;
      }

      id = R.id.hexValueTextView;
      TextView hexValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (hexValueTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ListItemReadAddressBinding((LinearLayout) rootView, addrTextView,
          asciiValueTextView, hexValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
