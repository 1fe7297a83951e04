/*
 * Binds the dialog_nfc_more layout: three AppCompatTextView entries and two plain Views held
 * beside a ConstraintLayout root. The inflate overloads inflate the layout and hand it to bind,
 * which resolves the five children in declaration order and constructs the binding only if all are
 * found. A missing child ends binding with a NullPointerException naming its resource.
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

public final class DialogNfcMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvDeviceReplacement;

  @NonNull
  public final AppCompatTextView tvExportFile;

  @NonNull
  public final AppCompatTextView tvUserPassword;

  /**
   * Typed as plain View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vLine;

  @NonNull
  public final View vLine1;

  /**
   * Field order matches the order of the lookups in bind, which passes the found views straight
   * through.
   */
  private DialogNfcMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvDeviceReplacement, @NonNull AppCompatTextView tvExportFile,
      @NonNull AppCompatTextView tvUserPassword, @NonNull View vLine, @NonNull View vLine1) {
    this.rootView = rootView;
    this.tvDeviceReplacement = tvDeviceReplacement;
    this.tvExportFile = tvExportFile;
    this.tvUserPassword = tvUserPassword;
    this.vLine = vLine;
    this.vLine1 = vLine1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNfcMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNfcMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The container is used only while inflating; attaching happens separately, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_nfc_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNfcMoreBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error: if both v_line and v_line1 are absent, the message names
    // v_line because it is looked up first.
    missingId: {
      id = R.id.tv_device_replacement;
      AppCompatTextView tvDeviceReplacement = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceReplacement == null) {
        break missingId;
      }

      id = R.id.tv_export_file;
      AppCompatTextView tvExportFile = ViewBindings.findChildViewById(rootView, id);
      if (tvExportFile == null) {
        break missingId;
      }

      id = R.id.tv_user_password;
      AppCompatTextView tvUserPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvUserPassword == null) {
        break missingId;
      }

      id = R.id.v_line;
      // The generic lookup yields View here, so no cast can fail at this step, whereas a wrong
      // widget type at the typed lookups above would surface as a ClassCastException at their
      // assignments.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_line1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      // A ClassCastException is thrown here if the top element of dialog_nfc_more is not a
      // ConstraintLayout.
      return new DialogNfcMoreBinding((ConstraintLayout) rootView, tvDeviceReplacement, tvExportFile,
          tvUserPassword, vLine, vLine1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
