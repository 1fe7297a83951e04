/*
 * Holds final references to the sixteen child views of the dialog_dali_lum_and_temp layout, whose
 * root is a ConstraintLayout. The inflate overloads build that layout and pass its root to bind.
 * bind finds each child by id in declaration order and either calls the private constructor or
 * throws a NullPointerException naming the first id it could not find. getRoot hands back the root
 * that bind received.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;

/**
 * tvCancel and tvOk are typed as plain AppCompatTextView here, unlike the ShapeTextView fields of
 * DialogDaliCouplingEditBinding, so code shared by the two bindings can rely only on
 * AppCompatTextView.
 */
public final class DialogDaliLumAndTempBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView etTemp;

  @NonNull
  public final RecyclerView rvLum;

  @NonNull
  public final RecyclerView rvTemp;

  @NonNull
  public final RangeSeekBar sbTempLv;

  @NonNull
  public final SwitchCompat scLum;

  @NonNull
  public final SwitchCompat scTemp;

  @NonNull
  public final BubbleSeekBar seekLv;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvLum;

  @NonNull
  public final AppCompatTextView tvLumName;

  @NonNull
  public final AppCompatTextView tvLumRange;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvOk;

  @NonNull
  public final AppCompatTextView tvTempName;

  @NonNull
  public final AppCompatTextView tvTempRange;

  @NonNull
  public final AppCompatTextView tvTip;

  /**
   * The parameter order must match the argument list at the end of bind. A layout change needs the
   * field, parameter, assignment and lookup updated together.
   */
  private DialogDaliLumAndTempBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView etTemp, @NonNull RecyclerView rvLum,
      @NonNull RecyclerView rvTemp, @NonNull RangeSeekBar sbTempLv,
      @NonNull SwitchCompat scLum, @NonNull SwitchCompat scTemp, @NonNull BubbleSeekBar seekLv,
      @NonNull AppCompatTextView tvCancel, @NonNull AppCompatTextView tvLum,
      @NonNull AppCompatTextView tvLumName, @NonNull AppCompatTextView tvLumRange,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvOk,
      @NonNull AppCompatTextView tvTempName, @NonNull AppCompatTextView tvTempRange,
      @NonNull AppCompatTextView tvTip) {
    this.rootView = rootView;
    this.etTemp = etTemp;
    this.rvLum = rvLum;
    this.rvTemp = rvTemp;
    this.sbTempLv = sbTempLv;
    this.scLum = scLum;
    this.scTemp = scTemp;
    this.seekLv = seekLv;
    this.tvCancel = tvCancel;
    this.tvLum = tvLum;
    this.tvLumName = tvLumName;
    this.tvLumRange = tvLumRange;
    this.tvName = tvName;
    this.tvOk = tvOk;
    this.tvTempName = tvTempName;
    this.tvTempRange = tvTempRange;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDaliLumAndTempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDaliLumAndTempBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater returning the layout's own root, so bind receives that root
    // rather than the parent; attachment happens afterwards through addView.
    View root = inflater.inflate(R.layout.dialog_dali_lum_and_temp, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root; any other type fails the cast at the
   * return, after every lookup has passed.
   */
  @NonNull
  public static DialogDaliLumAndTempBinding bind(@NonNull View rootView) {
    // Each missing view leaves the block with its id, which names the view in the error below.
    int id;
    missingId: {
      // Ids are checked in this order, so if both rv_lum and tv_tip are missing, the error names
      // rv_lum.
      id = R.id.et_temp;
      AppCompatTextView etTemp = ViewBindings.findChildViewById(rootView, id);
      if (etTemp == null) {
        break missingId;
      }

      id = R.id.rv_lum;
      RecyclerView rvLum = ViewBindings.findChildViewById(rootView, id);
      if (rvLum == null) {
        break missingId;
      }

      id = R.id.rv_temp;
      RecyclerView rvTemp = ViewBindings.findChildViewById(rootView, id);
      if (rvTemp == null) {
        break missingId;
      }

      id = R.id.sb_temp_lv;
      RangeSeekBar sbTempLv = ViewBindings.findChildViewById(rootView, id);
      if (sbTempLv == null) {
        break missingId;
      }

      id = R.id.sc_lum;
      SwitchCompat scLum = ViewBindings.findChildViewById(rootView, id);
      if (scLum == null) {
        break missingId;
      }

      id = R.id.sc_temp;
      SwitchCompat scTemp = ViewBindings.findChildViewById(rootView, id);
      if (scTemp == null) {
        break missingId;
      }

      id = R.id.seek_lv;
      BubbleSeekBar seekLv = ViewBindings.findChildViewById(rootView, id);
      if (seekLv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      AppCompatTextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_lum;
      AppCompatTextView tvLum = ViewBindings.findChildViewById(rootView, id);
      if (tvLum == null) {
        break missingId;
      }

      id = R.id.tv_lum_name;
      AppCompatTextView tvLumName = ViewBindings.findChildViewById(rootView, id);
      if (tvLumName == null) {
        break missingId;
      }

      id = R.id.tv_lum_range;
      AppCompatTextView tvLumRange = ViewBindings.findChildViewById(rootView, id);
      if (tvLumRange == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      AppCompatTextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_temp_name;
      AppCompatTextView tvTempName = ViewBindings.findChildViewById(rootView, id);
      if (tvTempName == null) {
        break missingId;
      }

      id = R.id.tv_temp_range;
      AppCompatTextView tvTempRange = ViewBindings.findChildViewById(rootView, id);
      if (tvTempRange == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found a view of the expected type.
      return new DialogDaliLumAndTempBinding((ConstraintLayout) rootView, etTemp, rvLum, rvTemp,
          sbTempLv, scLum, scTemp, seekLv, tvCancel, tvLum, tvLumName, tvLumRange, tvName, tvOk,
          tvTempName, tvTempRange, tvTip);
    }
    // The reported name has the package:type/entry form, for example ending in :id/rv_lum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
