/*
 * Inflates the activity_infrared layout and keeps typed references to its root and eleven of its
 * views, so callers reach each widget by field instead of by repeated id lookups. Both inflate
 * overloads end in bind, which looks up every required id under the root in a fixed order and
 * builds an instance only when all of them are found. A missing view fails fast with a
 * NullPointerException that names the first absent id. The root must be a CustomConstraintLayout,
 * or the cast in bind throws. All fields are final, so a binding never changes after it is built.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityInfraredBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * CustomConstraintLayout so callers need no cast.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final ProgressBar pbPress;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvDevVer;

  @NonNull
  public final AppCompatTextView tvFirmwareName;

  @NonNull
  public final ShapeTextView tvFirmwareUpdate;

  @NonNull
  public final ShapeTextView tvGetNewFirmware;

  @NonNull
  public final AppCompatTextView tvProgress;

  @NonNull
  public final AppCompatTextView tvStart;

  @NonNull
  public final AppCompatTextView tvStatus;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private ActivityInfraredBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull ProgressBar pbPress,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tvDevVer,
      @NonNull AppCompatTextView tvFirmwareName, @NonNull ShapeTextView tvFirmwareUpdate,
      @NonNull ShapeTextView tvGetNewFirmware, @NonNull AppCompatTextView tvProgress,
      @NonNull AppCompatTextView tvStart, @NonNull AppCompatTextView tvStatus,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.pbPress = pbPress;
    this.toolbar = toolbar;
    this.tvDevVer = tvDevVer;
    this.tvFirmwareName = tvFirmwareName;
    this.tvFirmwareUpdate = tvFirmwareUpdate;
    this.tvGetNewFirmware = tvGetNewFirmware;
    this.tvProgress = tvProgress;
    this.tvStart = tvStart;
    this.tvStatus = tvStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfraredBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false attach flag mean the root gets no layout params from a parent, and
    // the addView branch in the other overload never runs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfraredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when attachToParent is true, so that inflate returns the
    // layout's own root and not the parent; the parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_infrared, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfraredBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding exactly the id that
    // failed; setting it after the lookup would report the view before it.
    missingId: {
      id = R.id.bt_back;
      // A null result means no view with this id sits under the root; a view of another class with
      // this id throws ClassCastException on assignment.
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.pb_press;
      ProgressBar pbPress = ViewBindings.findChildViewById(rootView, id);
      if (pbPress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_dev_ver;
      AppCompatTextView tvDevVer = ViewBindings.findChildViewById(rootView, id);
      if (tvDevVer == null) {
        break missingId;
      }

      id = R.id.tv_firmware_name;
      AppCompatTextView tvFirmwareName = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareName == null) {
        break missingId;
      }

      id = R.id.tv_firmware_update;
      ShapeTextView tvFirmwareUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvFirmwareUpdate == null) {
        break missingId;
      }

      id = R.id.tv_get_new_firmware;
      ShapeTextView tvGetNewFirmware = ViewBindings.findChildViewById(rootView, id);
      if (tvGetNewFirmware == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      AppCompatTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_start;
      AppCompatTextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_status;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded, in the order the fields are declared.
      return new ActivityInfraredBinding((CustomConstraintLayout) rootView, btBack, pbPress,
          toolbar, tvDevVer, tvFirmwareName, tvFirmwareUpdate, tvGetNewFirmware, tvProgress,
          tvStart, tvStatus, tvTitle);
    }
    // For example, if bt_back is found but pb_press is not, id still holds R.id.pb_press, and the
    // message ends with its full name in the package:id/pb_press form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
