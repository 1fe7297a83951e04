/*
 * Gives typed access to fourteen looked-up views of the dialog_air_configure layout: five edit
 * texts (et_ip, et_ip1 to et_ip3 and et_port), the iv_delete image, the tv_ok ShapeTextView and
 * seven text views. bind finds them by ID in declaration order and stops at the first one that is
 * absent, throwing NullPointerException with its resource name. Only when all are found does it
 * call the private constructor. Both inflate overloads route through bind, so every binding a
 * caller sees has all fourteen references non-null.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * Use the {@link #inflate} methods to include (and optionally bind) the root
 * view into an Activity's layout at runtime.
 */
@SuppressWarnings("ALL")
public final class DialogAirConfigureBinding implements ViewBinding {
  /**
   * Root returned by getRoot. bind casts it to ConstraintLayout, so another root type throws
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatEditText etIp;

  @NonNull
  public final AppCompatEditText etIp1;

  @NonNull
  public final AppCompatEditText etIp2;

  @NonNull
  public final AppCompatEditText etIp3;

  @NonNull
  public final AppCompatEditText etPort;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tv1;

  @NonNull
  public final AppCompatTextView tv2;

  @NonNull
  public final ShapeTextView tvOk;

  @NonNull
  public final AppCompatTextView tvSelect;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView v1;

  @NonNull
  public final AppCompatTextView v2;

  @NonNull
  public final AppCompatTextView v3;

  /**
   * Private and fed only by bind, whose checks guarantee that no argument is null. The arguments
   * are positional and many share a type, so a swapped pair would still compile but bind the wrong
   * views.
   */
  private DialogAirConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText etIp, @NonNull AppCompatEditText etIp1,
      @NonNull AppCompatEditText etIp2, @NonNull AppCompatEditText etIp3,
      @NonNull AppCompatEditText etPort, @NonNull AppCompatImageView ivDelete,
      @NonNull AppCompatTextView tv1, @NonNull AppCompatTextView tv2, @NonNull ShapeTextView tvOk,
      @NonNull AppCompatTextView tvSelect, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView v1, @NonNull AppCompatTextView v2, @NonNull AppCompatTextView v3) {
    this.rootView = rootView;
    this.etIp = etIp;
    this.etIp1 = etIp1;
    this.etIp2 = etIp2;
    this.etIp3 = etIp3;
    this.etPort = etPort;
    this.ivDelete = ivDelete;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvOk = tvOk;
    this.tvSelect = tvSelect;
    this.tvTitle = tvTitle;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAirConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no container layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAirConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the addView below does the attaching, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_air_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAirConfigureBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // The ID is assigned before each lookup so that a break leaves it naming the failed view.
      // The order runs from et_ip through v_3, so with et_port and v_3 both missing, the message
      // names et_port.
      id = R.id.et_ip;
      AppCompatEditText etIp = ViewBindings.findChildViewById(rootView, id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_ip1;
      AppCompatEditText etIp1 = ViewBindings.findChildViewById(rootView, id);
      if (etIp1 == null) {
        break missingId;
      }

      id = R.id.et_ip2;
      AppCompatEditText etIp2 = ViewBindings.findChildViewById(rootView, id);
      if (etIp2 == null) {
        break missingId;
      }

      id = R.id.et_ip3;
      AppCompatEditText etIp3 = ViewBindings.findChildViewById(rootView, id);
      if (etIp3 == null) {
        break missingId;
      }

      id = R.id.et_port;
      AppCompatEditText etPort = ViewBindings.findChildViewById(rootView, id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // The IDs tv_1 and tv_2 map to fields tv1 and tv2 with the underscore dropped; v_1 to v_3
      // likewise become v1 to v3.
      id = R.id.tv_1;
      AppCompatTextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      AppCompatTextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      // tv_ok is a ShapeTextView, unlike the AppCompatTextView views around it. The layout element
      // must be that class, or the assignment fails with ClassCastException.
      id = R.id.tv_ok;
      ShapeTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_select;
      AppCompatTextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_1;
      AppCompatTextView v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.v_2;
      AppCompatTextView v2 = ViewBindings.findChildViewById(rootView, id);
      if (v2 == null) {
        break missingId;
      }

      id = R.id.v_3;
      AppCompatTextView v3 = ViewBindings.findChildViewById(rootView, id);
      if (v3 == null) {
        break missingId;
      }

      return new DialogAirConfigureBinding((ConstraintLayout) rootView, etIp, etIp1, etIp2, etIp3,
          etPort, ivDelete, tv1, tv2, tvOk, tvSelect, tvTitle, v1, v2, v3);
    }
    // Reached only by a break. getResourceName turns the stored number into text such as
    // com.dallatro.easysetnew:id/et_port.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
