/*
 * Binds the activity_function_info layout into an object exposing sixteen required child views
 * under a CustomConstraintLayout root. Among them are two LineChart2 charts, a DimmingView, a
 * RecyclerView, two linear containers and the text views for value, unit, tip, title, write and
 * restore factory. inflate builds the view tree and passes its root to bind, and bind may also be
 * called on an existing root. bind searches the IDs one at a time in a fixed order and constructs
 * the binding only when every one is found; otherwise it throws a NullPointerException naming the
 * first ID that was absent.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.CustomConstraintLayout;
import com.dallatro.easysetnew.utils.widget.DimmingView;
import com.dallatro.easysetnew.utils.widget.LineChart2;

public final class ActivityFunctionInfoBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; it is the same view bind received, after a cast.
   */
  @NonNull
  private final CustomConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btBack;

  @NonNull
  public final DimmingView dvView;

  @NonNull
  public final AppCompatImageView ivLock;

  /**
   * Both chart fields share the LineChart2 type and differ only in the ID each was found by,
   * line_chart1 or line_chart2.
   */
  @NonNull
  public final LineChart2 lineChart1;

  @NonNull
  public final LineChart2 lineChart2;

  /**
   * llChart and llContent use different container classes, LinearLayoutCompat and the platform
   * LinearLayout, so code that reaches either one must use the matching type.
   */
  @NonNull
  public final LinearLayoutCompat llChart;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final AppCompatTextView tv10v;

  @NonNull
  public final AppCompatTextView tvRestoreFactory;

  @NonNull
  public final AppCompatTextView tvTip;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvUnit;

  @NonNull
  public final AppCompatTextView tvValue;

  @NonNull
  public final AppCompatTextView tvWrite;

  /**
   * Private, so instances come only from bind after every argument has passed its null check.
   */
  private ActivityFunctionInfoBinding(@NonNull CustomConstraintLayout rootView,
      @NonNull AppCompatImageView btBack, @NonNull DimmingView dvView,
      @NonNull AppCompatImageView ivLock, @NonNull LineChart2 lineChart1,
      @NonNull LineChart2 lineChart2, @NonNull LinearLayoutCompat llChart,
      @NonNull LinearLayout llContent, @NonNull RecyclerView rvView,
      @NonNull ConstraintLayout toolbar, @NonNull AppCompatTextView tv10v,
      @NonNull AppCompatTextView tvRestoreFactory, @NonNull AppCompatTextView tvTip,
      @NonNull AppCompatTextView tvTitle, @NonNull AppCompatTextView tvUnit,
      @NonNull AppCompatTextView tvValue, @NonNull AppCompatTextView tvWrite) {
    this.rootView = rootView;
    this.btBack = btBack;
    this.dvView = dvView;
    this.ivLock = ivLock;
    this.lineChart1 = lineChart1;
    this.lineChart2 = lineChart2;
    this.llChart = llChart;
    this.llContent = llContent;
    this.rvView = rvView;
    this.toolbar = toolbar;
    this.tv10v = tv10v;
    this.tvRestoreFactory = tvRestoreFactory;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
    this.tvValue = tvValue;
    this.tvWrite = tvWrite;
  }

  @Override
  @NonNull
  public CustomConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunctionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and does not attach, so the returned root has no
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunctionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here even when attachToParent is true, because LayoutInflater returns the
    // parent rather than the inflated root when it attaches. The parent still supplies the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_function_info, parent, false);
    // Attaching calls addView on parent, so a null parent with attachToParent true is not allowed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the next ID into id and breaks out of this block on a null result, so the
    // line after the block sees the ID that stopped the lookup. With dv_view and tv_unit both
    // missing, dv_view is named because it is checked second.
    missingId: {
      id = R.id.bt_back;
      AppCompatImageView btBack = ViewBindings.findChildViewById(rootView, id);
      if (btBack == null) {
        break missingId;
      }

      id = R.id.dv_view;
      // findChildViewById looks among the views under rootView and returns null when no view
      // carries the ID.
      DimmingView dvView = ViewBindings.findChildViewById(rootView, id);
      if (dvView == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      AppCompatImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.line_chart1;
      LineChart2 lineChart1 = ViewBindings.findChildViewById(rootView, id);
      if (lineChart1 == null) {
        break missingId;
      }

      id = R.id.line_chart2;
      LineChart2 lineChart2 = ViewBindings.findChildViewById(rootView, id);
      if (lineChart2 == null) {
        break missingId;
      }

      id = R.id.ll_chart;
      LinearLayoutCompat llChart = ViewBindings.findChildViewById(rootView, id);
      if (llChart == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_10v;
      AppCompatTextView tv10v = ViewBindings.findChildViewById(rootView, id);
      if (tv10v == null) {
        break missingId;
      }

      id = R.id.tv_restore_factory;
      AppCompatTextView tvRestoreFactory = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreFactory == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      AppCompatTextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      AppCompatTextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_value;
      AppCompatTextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.tv_write;
      AppCompatTextView tvWrite = ViewBindings.findChildViewById(rootView, id);
      if (tvWrite == null) {
        break missingId;
      }

      // Reached only after all sixteen views were found; casting the root throws
      // ClassCastException if it is not a CustomConstraintLayout.
      return new ActivityFunctionInfoBinding((CustomConstraintLayout) rootView, btBack, dvView,
          ivLock, lineChart1, lineChart2, llChart, llContent, rvView, toolbar, tv10v,
          tvRestoreFactory, tvTip, tvTitle, tvUnit, tvValue, tvWrite);
    }
    // getResourceName maps the numeric ID back to its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException with the resource name, for example
    // "com.dallatro.easysetnew:id/tv_write" when only tv_write is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
