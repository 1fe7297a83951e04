/*
 * Binds the list_item_dali_base_parameter layout, the largest here, exposing its root and eighteen
 * children: three container groups, two edit fields, a tag list, two range seek bars, a bubble
 * seek bar, a switch and eight text views. Both inflate overloads inflate the layout and call
 * bind, which finds each child by id in alphabetical id order. bind returns the holder only when
 * all eighteen are present; otherwise it throws a NullPointerException naming the first id that
 * failed. Every field is final and set once in the private constructor, so a holder always carries
 * the full set of references.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.bubbleSeekBar.BubbleSeekBar;
import com.dallatro.easysetnew.utils.widget.rangeSeekBar.RangeSeekBar;

public final class ListItemDaliBaseParameterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * clAddReduce, clProgress and clTag are nested ConstraintLayouts inside the root, each found by
   * its own id.
   */
  @NonNull
  public final ConstraintLayout clAddReduce;

  @NonNull
  public final ConstraintLayout clProgress;

  @NonNull
  public final ConstraintLayout clTag;

  @NonNull
  public final AppCompatEditText etNum;

  @NonNull
  public final AppCompatEditText etTemp;

  @NonNull
  public final RecyclerView rvTag;

  /**
   * sbTempLv and sbTempRange are two separate RangeSeekBar views under different ids; only their
   * ids tell them apart.
   */
  @NonNull
  public final RangeSeekBar sbTempLv;

  @NonNull
  public final RangeSeekBar sbTempRange;

  /**
   * This is a BubbleSeekBar, although the additional parameter layout has a RubberSeekBar under
   * the same id name seek_lv.
   */
  @NonNull
  public final BubbleSeekBar seekLv;

  @NonNull
  public final SwitchCompat swOpen;

  @NonNull
  public final AppCompatTextView tvAdd;

  @NonNull
  public final AppCompatTextView tvLum;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNameProgress;

  @NonNull
  public final AppCompatTextView tvProgressRange;

  @NonNull
  public final AppCompatTextView tvRange;

  @NonNull
  public final AppCompatTextView tvReduce;

  @NonNull
  public final AppCompatTextView tvTabName;

  private ListItemDaliBaseParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAddReduce, @NonNull ConstraintLayout clProgress,
      @NonNull ConstraintLayout clTag, @NonNull AppCompatEditText etNum,
      @NonNull AppCompatEditText etTemp, @NonNull RecyclerView rvTag, @NonNull RangeSeekBar sbTempLv,
      @NonNull RangeSeekBar sbTempRange, @NonNull BubbleSeekBar seekLv, @NonNull SwitchCompat swOpen,
      @NonNull AppCompatTextView tvAdd, @NonNull AppCompatTextView tvLum,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvNameProgress,
      @NonNull AppCompatTextView tvProgressRange, @NonNull AppCompatTextView tvRange,
      @NonNull AppCompatTextView tvReduce, @NonNull AppCompatTextView tvTabName) {
    this.rootView = rootView;
    this.clAddReduce = clAddReduce;
    this.clProgress = clProgress;
    this.clTag = clTag;
    this.etNum = etNum;
    this.etTemp = etTemp;
    this.rvTag = rvTag;
    this.sbTempLv = sbTempLv;
    this.sbTempRange = sbTempRange;
    this.seekLv = seekLv;
    this.swOpen = swOpen;
    this.tvAdd = tvAdd;
    this.tvLum = tvLum;
    this.tvName = tvName;
    this.tvNameProgress = tvNameProgress;
    this.tvProgressRange = tvProgressRange;
    this.tvRange = tvRange;
    this.tvReduce = tvReduce;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDaliBaseParameterBinding inflate(@NonNull LayoutInflater inflater) {
    // This passes a null parent and false, so the root gets neither container layout params nor
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliBaseParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation; adding the view happens in the next
    // step and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_dali_base_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliBaseParameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The eighteen lookups run from cl_add_reduce to tv_tab_name, and id is set before each one.
      // If both sw_open and tv_lum are missing, the message names sw_open, because it comes first
      // and the block exits at once.
      id = R.id.cl_add_reduce;
      ConstraintLayout clAddReduce = ViewBindings.findChildViewById(rootView, id);
      if (clAddReduce == null) {
        break missingId;
      }

      id = R.id.cl_progress;
      ConstraintLayout clProgress = ViewBindings.findChildViewById(rootView, id);
      if (clProgress == null) {
        break missingId;
      }

      id = R.id.cl_tag;
      ConstraintLayout clTag = ViewBindings.findChildViewById(rootView, id);
      if (clTag == null) {
        break missingId;
      }

      id = R.id.et_num;
      AppCompatEditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.et_temp;
      AppCompatEditText etTemp = ViewBindings.findChildViewById(rootView, id);
      if (etTemp == null) {
        break missingId;
      }

      id = R.id.rv_tag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.sb_temp_lv;
      RangeSeekBar sbTempLv = ViewBindings.findChildViewById(rootView, id);
      if (sbTempLv == null) {
        break missingId;
      }

      id = R.id.sb_temp_range;
      RangeSeekBar sbTempRange = ViewBindings.findChildViewById(rootView, id);
      if (sbTempRange == null) {
        break missingId;
      }

      // The declared type must match the view in the layout, or the result of findChildViewById
      // fails to cast to BubbleSeekBar.
      id = R.id.seek_lv;
      BubbleSeekBar seekLv = ViewBindings.findChildViewById(rootView, id);
      if (seekLv == null) {
        break missingId;
      }

      id = R.id.sw_open;
      SwitchCompat swOpen = ViewBindings.findChildViewById(rootView, id);
      if (swOpen == null) {
        break missingId;
      }

      id = R.id.tv_add;
      AppCompatTextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_lum;
      AppCompatTextView tvLum = ViewBindings.findChildViewById(rootView, id);
      if (tvLum == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_name_progress;
      AppCompatTextView tvNameProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvNameProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress_range;
      AppCompatTextView tvProgressRange = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressRange == null) {
        break missingId;
      }

      id = R.id.tv_range;
      AppCompatTextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      id = R.id.tv_reduce;
      AppCompatTextView tvReduce = ViewBindings.findChildViewById(rootView, id);
      if (tvReduce == null) {
        break missingId;
      }

      id = R.id.tv_tab_name;
      AppCompatTextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      // The arguments follow the same order as the fields and the lookups. The root is cast to
      // ConstraintLayout here, so a root of another type only fails after every child has been
      // found.
      return new ListItemDaliBaseParameterBinding((ConstraintLayout) rootView, clAddReduce,
          clProgress, clTag, etNum, etTemp, rvTag, sbTempLv, sbTempRange, seekLv, swOpen, tvAdd,
          tvLum, tvName, tvNameProgress, tvProgressRange, tvRange, tvReduce, tvTabName);
    }
    // This runs only when a lookup breaks out of the block, so id always holds a real layout id
    // that can be turned into a resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
