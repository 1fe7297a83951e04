/*
 * Gives typed access to the activity_test_web_js layout: a toolbar, the tv_js text view and a
 * BridgeWebView. bind looks the three up by ID in that order and only then calls the private
 * constructor, so a caller never holds a binding with a null view. A missing view raises
 * NullPointerException naming its ID.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.jsbridge2.BridgeWebView;

/**
 * Use the {@link #inflate} methods to include (and optionally bind) the root
 * view into an Activity's layout at runtime.
 */
@SuppressWarnings("ALL")
public final class ActivityTestWebJsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvJs;

  /**
   * Typed as the app's BridgeWebView, so the layout element with ID webview must be that class, or
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BridgeWebView webview;

  private ActivityTestWebJsBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvJs, @NonNull BridgeWebView webview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvJs = tvJs;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestWebJsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestWebJsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the addView below controls attaching; in that case parent
    // must be non-null.
    View root = inflater.inflate(R.layout.activity_test_web_js, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestWebJsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Checks run toolbar, tv_js, webview. The first absent view ends the block with id still
      // pointing at it.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_js;
      AppCompatTextView tvJs = ViewBindings.findChildViewById(rootView, id);
      if (tvJs == null) {
        break missingId;
      }

      id = R.id.webview;
      BridgeWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout.
      return new ActivityTestWebJsBinding((ConstraintLayout) rootView, toolbar, tvJs, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
