/*
 * Binds the dialog_password layout, whose only tracked child is a PayPassView under a
 * ConstraintLayout root. The inflate overloads load the layout and call bind, which returns the
 * binding when pv_view is found and otherwise throws a NullPointerException naming that id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.PayPassView;

public final class DialogPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PayPassView pvView;

  /**
   * Called only from bind, after pv_view was found.
   */
  private DialogPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull PayPassView pvView) {
    this.rootView = rootView;
    this.pvView = pvView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here only shapes layout params; attachment is done below with addView.
    View root = inflater.inflate(R.layout.dialog_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup the label still serves: on null it jumps straight to the throw with
      // id set to R.id.pv_view.
      id = R.id.pv_view;
      PayPassView pvView = ViewBindings.findChildViewById(rootView, id);
      if (pvView == null) {
        break missingId;
      }

      return new DialogPasswordBinding((ConstraintLayout) rootView, pvView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
