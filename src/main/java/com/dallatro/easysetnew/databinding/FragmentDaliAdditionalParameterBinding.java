/*
 * Gives typed access to the fragment_dali_additional_parameter layout, a LinearLayoutCompat root
 * whose four children view_address, view_enable, view_gtin and view_num are each wrapped in a
 * ListItemDaliAdditionalParameterBinding. Both inflate overloads end in bind. bind finds each
 * child, binds it through that nested class at once and, after the fourth, builds the binding
 * through the private constructor. Because one nested bind is applied to all four children, each
 * of them must satisfy the same view requirements. A missing child yields a NullPointerException
 * naming its id.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

public final class FragmentDaliAdditionalParameterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * The four fields share one nested binding type and differ only in which child view they wrap,
   * so callers tell the parameters apart by field, not by type.
   */
  @NonNull
  public final ListItemDaliAdditionalParameterBinding viewAddress;

  @NonNull
  public final ListItemDaliAdditionalParameterBinding viewEnable;

  @NonNull
  public final ListItemDaliAdditionalParameterBinding viewGtin;

  @NonNull
  public final ListItemDaliAdditionalParameterBinding viewNum;

  /**
   * Private; bind passes the four nested bindings in lookup order, and they are stored unchanged.
   */
  private FragmentDaliAdditionalParameterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ListItemDaliAdditionalParameterBinding viewAddress,
      @NonNull ListItemDaliAdditionalParameterBinding viewEnable,
      @NonNull ListItemDaliAdditionalParameterBinding viewGtin,
      @NonNull ListItemDaliAdditionalParameterBinding viewNum) {
    this.rootView = rootView;
    this.viewAddress = viewAddress;
    this.viewEnable = viewEnable;
    this.viewGtin = viewGtin;
    this.viewNum = viewNum;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDaliAdditionalParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDaliAdditionalParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_dali_additional_parameter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDaliAdditionalParameterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: if view_gtin is absent, view_address and view_enable are found and bound, id
      // holds R.id.view_gtin at the break, and the two nested bindings already made are dropped
      // with the block's locals.
      id = R.id.view_address;
      View viewAddress = ViewBindings.findChildViewById(rootView, id);
      if (viewAddress == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so any exception it throws stops bind before
      // view_enable is searched.
      ListItemDaliAdditionalParameterBinding viewBinding_viewAddress = ListItemDaliAdditionalParameterBinding.bind(viewAddress);

      id = R.id.view_enable;
      View viewEnable = ViewBindings.findChildViewById(rootView, id);
      if (viewEnable == null) {
        break missingId;
      }
      ListItemDaliAdditionalParameterBinding viewBinding_viewEnable = ListItemDaliAdditionalParameterBinding.bind(viewEnable);

      id = R.id.view_gtin;
      View viewGtin = ViewBindings.findChildViewById(rootView, id);
      if (viewGtin == null) {
        break missingId;
      }
      ListItemDaliAdditionalParameterBinding viewBinding_viewGtin = ListItemDaliAdditionalParameterBinding.bind(viewGtin);

      id = R.id.view_num;
      View viewNum = ViewBindings.findChildViewById(rootView, id);
      if (viewNum == null) {
        break missingId;
      }
      ListItemDaliAdditionalParameterBinding viewBinding_viewNum = ListItemDaliAdditionalParameterBinding.bind(viewNum);

      // All four children were bound; the cast throws ClassCastException if the layout root is not
      // a LinearLayoutCompat.
      return new FragmentDaliAdditionalParameterBinding((LinearLayoutCompat) rootView,
          viewBinding_viewAddress, viewBinding_viewEnable, viewBinding_viewGtin,
          viewBinding_viewNum);
    }
    // Converts the failing id to its resource name, for example id/view_num, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
