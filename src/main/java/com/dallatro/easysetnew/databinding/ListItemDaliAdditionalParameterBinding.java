/*
 * Exposes the root and nine children of an inflated list_item_dali_additional_parameter layout:
 * four edit fields, an address row container, a tag list, a seek bar and two labels. Each inflate
 * overload inflates the layout and returns through bind, which looks up every child by id in a
 * fixed order and throws on the first one it cannot find. Callers get either a holder whose fields
 * are all set or an exception, never a partly filled holder. The holder keeps no state beyond
 * these references.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.hjq.shape.view.ShapeEditText;
import com.jem.rubberpicker.RubberSeekBar;

public final class ListItemDaliAdditionalParameterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * etAddress, etAddress1 and etAddress2 are three separate ShapeEditText views, each found under
   * its own id.
   */
  @NonNull
  public final ShapeEditText etAddress;

  @NonNull
  public final ShapeEditText etAddress1;

  @NonNull
  public final ShapeEditText etAddress2;

  @NonNull
  public final ShapeEditText etNum;

  @NonNull
  public final LinearLayoutCompat llAddress;

  @NonNull
  public final RecyclerView rvTag;

  /**
   * Here seek_lv is a RubberSeekBar, while the base parameter layout has a BubbleSeekBar under the
   * same id name.
   */
  @NonNull
  public final RubberSeekBar seekLv;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvRange;

  private ListItemDaliAdditionalParameterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeEditText etAddress, @NonNull ShapeEditText etAddress1,
      @NonNull ShapeEditText etAddress2, @NonNull ShapeEditText etNum,
      @NonNull LinearLayoutCompat llAddress, @NonNull RecyclerView rvTag,
      @NonNull RubberSeekBar seekLv, @NonNull AppCompatTextView tvName,
      @NonNull AppCompatTextView tvRange) {
    this.rootView = rootView;
    this.etAddress = etAddress;
    this.etAddress1 = etAddress1;
    this.etAddress2 = etAddress2;
    this.etNum = etNum;
    this.llAddress = llAddress;
    this.rvTag = rvTag;
    this.seekLv = seekLv;
    this.tvName = tvName;
    this.tvRange = tvRange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemDaliAdditionalParameterBinding inflate(@NonNull LayoutInflater inflater) {
    // This calls the three-argument overload with a null parent and false, so no container layout
    // params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDaliAdditionalParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, shapes the layout params; adding to it depends only on attachToParent,
    // which must not be true when parent is null.
    View root = inflater.inflate(R.layout.list_item_dali_additional_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDaliAdditionalParameterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nine lookups run in the same order as the constructor parameters; if both et_num and
      // tv_range were missing, id would hold et_num when the block exits.
      id = R.id.et_address;
      ShapeEditText etAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAddress == null) {
        break missingId;
      }

      id = R.id.et_address1;
      ShapeEditText etAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress1 == null) {
        break missingId;
      }

      id = R.id.et_address2;
      ShapeEditText etAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (etAddress2 == null) {
        break missingId;
      }

      id = R.id.et_num;
      ShapeEditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.ll_address;
      LinearLayoutCompat llAddress = ViewBindings.findChildViewById(rootView, id);
      if (llAddress == null) {
        break missingId;
      }

      id = R.id.rv_tag;
      RecyclerView rvTag = ViewBindings.findChildViewById(rootView, id);
      if (rvTag == null) {
        break missingId;
      }

      id = R.id.seek_lv;
      RubberSeekBar seekLv = ViewBindings.findChildViewById(rootView, id);
      if (seekLv == null) {
        break missingId;
      }

      id = R.id.tv_name;
      AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_range;
      AppCompatTextView tvRange = ViewBindings.findChildViewById(rootView, id);
      if (tvRange == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only at this point, after all nine children have been
      // found.
      return new ListItemDaliAdditionalParameterBinding((ConstraintLayout) rootView, etAddress,
          etAddress1, etAddress2, etNum, llAddress, rvTag, seekLv, tvName, tvRange);
    }
    // getResourceName gives the package:type/entry form. For example, a missing tv_range is
    // reported as com.dallatro.easysetnew:id/tv_range.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means every public field of a returned holder is
    // non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
