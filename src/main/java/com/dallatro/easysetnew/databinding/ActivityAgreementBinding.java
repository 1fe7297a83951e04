/*
 * Binds the four required views of the activity_agreement layout, an image view, a toolbar
 * ConstraintLayout, a title text view and a WebView, under a CustomConstraintLayout root. inflate
 * produces the tree and bind resolves each child by id, returning the binding only when all four
 * exist.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;

public final class ActivityAgreementBinding implements ViewBinding {
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final WebView webview;

  private ActivityAgreementBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvTitle, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload for a detached root: no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout parameters here; attaching happens in the next
    // step so that the method still returns the inflated root.
    View root = inflater.inflate(R.layout.activity_agreement, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAgreementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path; id is assigned
    // before each search so it identifies the failing view.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      // The WebView is looked up last, so it is reported as missing only when the three earlier
      // views are all present.
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast fails with ClassCastException if
      // the root is not a CustomConstraintLayout.
      return new ActivityAgreementBinding((CustomConstraintLayout) rootView, btBack, toolbar,
          tvTitle, webview);
    }
    // Reached only through a break. The exception names the missing view by resource name, for
    // example "com.dallatro.easysetnew:id/webview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
