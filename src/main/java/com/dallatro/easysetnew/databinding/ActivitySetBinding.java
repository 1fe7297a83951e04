/*
 * Binds the views of the activity_set layout, a CustomConstraintLayout root with twenty-five
 * required children, to typed public fields. Both inflate overloads inflate the layout and
 * delegate to bind, and bind also accepts a tree that was inflated elsewhere. Bind looks up every
 * child in one fixed sequence. It builds the instance only if none is missing; otherwise it throws
 * a NullPointerException naming the first absent id. Callers then read the views straight from the
 * fields, with no further lookups or casts.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivitySetBinding implements ViewBinding {
  /**
   * Private, and available only through getRoot, which returns it typed as CustomConstraintLayout.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  /**
   * Typed as a CardView, so callers get the card API without casting.
   */
  @NonNull
  public final CardView cvPartNumber;

  /**
   * Declared as a ConstraintLayout; bind fails to compile against a layout whose view with this id
   * has an incompatible type, so the field type must follow the layout.
   */
  @NonNull
  public final ConstraintLayout rlAppUpdate;

  /**
   * rlShock and rlVoice are both RelativeLayouts, looked up one right after the other in bind.
   */
  @NonNull
  public final RelativeLayout rlShock;

  @NonNull
  public final RelativeLayout rlVoice;

  /**
   * switchView and switchVoice are both SwitchCompat fields, so their checked state can be read or
   * set directly.
   */
  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final SwitchCompat switchVoice;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tvAbout;

  @NonNull
  public final AppCompatTextView tvAppUpdate;

  @NonNull
  public final AppCompatTextView tvAppUpdateName;

  @NonNull
  public final AppCompatTextView tvClean;

  @NonNull
  public final AppCompatTextView tvHelp;

  @NonNull
  public final AppCompatTextView tvLanguage;

  /**
   * One of five ShapeTextView fields, the others being tvServerRelease, tvServerTest, tvWriteClose
   * and tvWriteOpen; the remaining text fields are AppCompatTextView.
   */
  @NonNull
  public final ShapeTextView tvNewVersion;

  @NonNull
  public final AppCompatTextView tvPrivacyAgreement;

  @NonNull
  public final ShapeTextView tvServerRelease;

  @NonNull
  public final ShapeTextView tvServerTest;

  @NonNull
  public final AppCompatTextView tvSwitchShock;

  @NonNull
  public final AppCompatTextView tvSwitchVoice;

  @NonNull
  public final AppCompatTextView tvTheme;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUserAgreement;

  @NonNull
  public final ShapeTextView tvWriteClose;

  @NonNull
  public final ShapeTextView tvWriteOpen;

  /**
   * Private, so the only way to get an instance is through bind, and the argument order here must
   * match the call at the end of bind.
   */
  private ActivitySetBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull CardView cvPartNumber,
      @NonNull ConstraintLayout rlAppUpdate, @NonNull RelativeLayout rlShock,
      @NonNull RelativeLayout rlVoice, @NonNull SwitchCompat switchView,
      @NonNull SwitchCompat switchVoice, @NonNull ConstraintLayout toolbar,
      @NonNull AppCompatTextView tvAbout, @NonNull AppCompatTextView tvAppUpdate,
      @NonNull AppCompatTextView tvAppUpdateName, @NonNull AppCompatTextView tvClean,
      @NonNull AppCompatTextView tvHelp, @NonNull AppCompatTextView tvLanguage,
      @NonNull ShapeTextView tvNewVersion, @NonNull AppCompatTextView tvPrivacyAgreement,
      @NonNull ShapeTextView tvServerRelease, @NonNull ShapeTextView tvServerTest,
      @NonNull AppCompatTextView tvSwitchShock, @NonNull AppCompatTextView tvSwitchVoice,
      @NonNull AppCompatTextView tvTheme, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvUserAgreement, @NonNull ShapeTextView tvWriteClose,
      @NonNull ShapeTextView tvWriteOpen) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.cvPartNumber = cvPartNumber;
    this.rlAppUpdate = rlAppUpdate;
    this.rlShock = rlShock;
    this.rlVoice = rlVoice;
    this.switchView = switchView;
    this.switchVoice = switchVoice;
    this.toolbar = toolbar;
    this.tvAbout = tvAbout;
    this.tvAppUpdate = tvAppUpdate;
    this.tvAppUpdateName = tvAppUpdateName;
    this.tvClean = tvClean;
    this.tvHelp = tvHelp;
    this.tvLanguage = tvLanguage;
    this.tvNewVersion = tvNewVersion;
    this.tvPrivacyAgreement = tvPrivacyAgreement;
    this.tvServerRelease = tvServerRelease;
    this.tvServerTest = tvServerTest;
    this.tvSwitchShock = tvSwitchShock;
    this.tvSwitchVoice = tvSwitchVoice;
    this.tvTheme = tvTheme;
    this.tvTitle = tvTitle;
    this.tvUserAgreement = tvUserAgreement;
    this.tvWriteClose = tvWriteClose;
    this.tvWriteOpen = tvWriteOpen;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and attaches separately, so the parent only supplies layout params during
    // inflation; attachToParent true requires a non-null parent, because addView is then called on
    // it.
    View root = inflater.inflate(R.layout.activity_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // ViewBindings.findChildViewById searches below rootView and skips rootView itself. The
    // twenty-five lookups run in the order listed, and the first miss ends the block, so later
    // views are never searched.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.cv_part_number;
      CardView cvPartNumber = ViewBindings.findChildViewById(rootView, id);
      if (cvPartNumber == null) {
        break missingId;
      }

      id = R.id.rl_app_update;
      ConstraintLayout rlAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlAppUpdate == null) {
        break missingId;
      }

      id = R.id.rl_shock;
      RelativeLayout rlShock = ViewBindings.findChildViewById(rootView, id);
      if (rlShock == null) {
        break missingId;
      }

      id = R.id.rl_voice;
      RelativeLayout rlVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlVoice == null) {
        break missingId;
      }

      // This id is written switchView while its neighbour is switch_voice; each lookup must use
      // the id exactly as it is declared in the layout.
      id = R.id.switchView;
      SwitchCompat switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.switch_voice;
      SwitchCompat switchVoice = ViewBindings.findChildViewById(rootView, id);
      if (switchVoice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_about;
      AppCompatTextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tv_app_update;
      AppCompatTextView tvAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdate == null) {
        break missingId;
      }

      id = R.id.tv_app_update_name;
      AppCompatTextView tvAppUpdateName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppUpdateName == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      AppCompatTextView tvClean = ViewBindings.findChildViewById(rootView, id);
      if (tvClean == null) {
        break missingId;
      }

      id = R.id.tv_help;
      AppCompatTextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tv_language;
      AppCompatTextView tvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (tvLanguage == null) {
        break missingId;
      }

      // The first ShapeTextView lookup; if the layout held a different view type under this id,
      // the typed assignment here would throw ClassCastException instead of reporting a missing
      // view.
      id = R.id.tv_new_version;
      ShapeTextView tvNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvNewVersion == null) {
        break missingId;
      }

      id = R.id.tv_privacy_agreement;
      AppCompatTextView tvPrivacyAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyAgreement == null) {
        break missingId;
      }

      id = R.id.tv_server_release;
      ShapeTextView tvServerRelease = ViewBindings.findChildViewById(rootView, id);
      if (tvServerRelease == null) {
        break missingId;
      }

      id = R.id.tv_server_test;
      ShapeTextView tvServerTest = ViewBindings.findChildViewById(rootView, id);
      if (tvServerTest == null) {
        break missingId;
      }

      id = R.id.tv_switch_shock;
      AppCompatTextView tvSwitchShock = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchShock == null) {
        break missingId;
      }

      id = R.id.tv_switch_voice;
      AppCompatTextView tvSwitchVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchVoice == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      AppCompatTextView tvTheme = ViewBindings.findChildViewById(rootView, id);
      if (tvTheme == null) {
        break missingId;
      }

      // A tree missing both tv_title and tv_write_open reports only tv_title, because it is
      // checked earlier.
      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_agreement;
      AppCompatTextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_write_close;
      ShapeTextView tvWriteClose = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteClose == null) {
        break missingId;
      }

      id = R.id.tv_write_open;
      ShapeTextView tvWriteOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteOpen == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; the cast throws ClassCastException if
      // the root is not a CustomConstraintLayout.
      return new ActivitySetBinding((CustomConstraintLayout) rootView, btBack, cvPartNumber,
          rlAppUpdate, rlShock, rlVoice, switchView, switchVoice, toolbar, tvAbout, tvAppUpdate,
          tvAppUpdateName, tvClean, tvHelp, tvLanguage, tvNewVersion, tvPrivacyAgreement,
          tvServerRelease, tvServerTest, tvSwitchShock, tvSwitchVoice, tvTheme, tvTitle,
          tvUserAgreement, tvWriteClose, tvWriteOpen);
    }
    // getResourceName turns the id left by the failed lookup into package:type/entry form, so a
    // missing tv_clean produces a message ending in id/tv_clean.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
