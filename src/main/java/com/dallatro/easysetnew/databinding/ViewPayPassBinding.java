/*
 * Turns an inflated view_pay_pass hierarchy into one object with typed references to its views:
 * the root LinearLayout, a keyboard container, six pay box TextViews, one view per keyboard key,
 * and a close icon, progress bar and title. Both inflate overloads end in bind, and bind is the
 * only caller of the private constructor. bind looks up each required id in a fixed order and
 * stops at the first one that is absent. It then throws a NullPointerException naming that id, so
 * a binding object exists only when every view was found.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.widget.MDProgressBar;

/**
 * A view binding for the layout <code>view_pay_pass.xml</code>. Use the static {@link #inflate}
 * methods to inflate contents and bind the inflated view hierarchy to a new instance. For
 * information on APIs in Android view binding read
 * <a href=https://developer.android.com/topic/libraries/view-binding>Android Developers: View
 * binding</a>
 */
public final class ViewPayPassBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as paydialogLinear, since bind passes the root for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout keyboard;

  /**
   * The six pay boxes are separate fields numbered 1 to 6; bind requires all six, in that order.
   */
  @NonNull
  public final TextView payBox1;

  @NonNull
  public final TextView payBox2;

  @NonNull
  public final TextView payBox3;

  @NonNull
  public final TextView payBox4;

  @NonNull
  public final TextView payBox5;

  @NonNull
  public final TextView payBox6;

  /**
   * The delete key is an image view, while the digit keys and payKeyboardSpace are TextViews.
   */
  @NonNull
  public final AppCompatImageView payKeyboardDel;

  @NonNull
  public final TextView payKeyboardEight;

  @NonNull
  public final TextView payKeyboardFive;

  @NonNull
  public final TextView payKeyboardFour;

  @NonNull
  public final TextView payKeyboardNine;

  @NonNull
  public final TextView payKeyboardOne;

  @NonNull
  public final TextView payKeyboardSeven;

  @NonNull
  public final TextView payKeyboardSex;

  @NonNull
  public final TextView payKeyboardSpace;

  @NonNull
  public final TextView payKeyboardThree;

  @NonNull
  public final TextView payKeyboardTwo;

  @NonNull
  public final TextView payKeyboardZero;

  @NonNull
  public final LinearLayout payLinear;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final LinearLayout paydialogLinear;

  @NonNull
  public final AppCompatImageView paypassClose;

  @NonNull
  public final MDProgressBar paypassProgress;

  @NonNull
  public final AppCompatTextView paypassTitle;

  private ViewPayPassBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout keyboard,
      @NonNull TextView payBox1, @NonNull TextView payBox2, @NonNull TextView payBox3,
      @NonNull TextView payBox4, @NonNull TextView payBox5, @NonNull TextView payBox6,
      @NonNull AppCompatImageView payKeyboardDel, @NonNull TextView payKeyboardEight,
      @NonNull TextView payKeyboardFive, @NonNull TextView payKeyboardFour,
      @NonNull TextView payKeyboardNine, @NonNull TextView payKeyboardOne,
      @NonNull TextView payKeyboardSeven, @NonNull TextView payKeyboardSex,
      @NonNull TextView payKeyboardSpace, @NonNull TextView payKeyboardThree,
      @NonNull TextView payKeyboardTwo, @NonNull TextView payKeyboardZero,
      @NonNull LinearLayout payLinear, @NonNull LinearLayout paydialogLinear,
      @NonNull AppCompatImageView paypassClose, @NonNull MDProgressBar paypassProgress,
      @NonNull AppCompatTextView paypassTitle) {
    this.rootView = rootView;
    this.keyboard = keyboard;
    this.payBox1 = payBox1;
    this.payBox2 = payBox2;
    this.payBox3 = payBox3;
    this.payBox4 = payBox4;
    this.payBox5 = payBox5;
    this.payBox6 = payBox6;
    this.payKeyboardDel = payKeyboardDel;
    this.payKeyboardEight = payKeyboardEight;
    this.payKeyboardFive = payKeyboardFive;
    this.payKeyboardFour = payKeyboardFour;
    this.payKeyboardNine = payKeyboardNine;
    this.payKeyboardOne = payKeyboardOne;
    this.payKeyboardSeven = payKeyboardSeven;
    this.payKeyboardSex = payKeyboardSex;
    this.payKeyboardSpace = payKeyboardSpace;
    this.payKeyboardThree = payKeyboardThree;
    this.payKeyboardTwo = payKeyboardTwo;
    this.payKeyboardZero = payKeyboardZero;
    this.payLinear = payLinear;
    this.paydialogLinear = paydialogLinear;
    this.paypassClose = paypassClose;
    this.paypassProgress = paypassProgress;
    this.paypassTitle = paypassTitle;
  }

  /**
   * Declared to return LinearLayout rather than View, so callers get the root's concrete type
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate a new instance of {@link ViewPayPassBinding} by inflating
   * {@code R.layout.view_pay_pass}.
   *
   * <p>{@code root} will not be a parent of the inflated view.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   *
   * @return A new instance of ViewPayPassBinding with the loaded view.
   */
  @NonNull
  public static ViewPayPassBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout's root is inflated without layout params from any parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate a new instance of {@link ViewPayPassBinding} by inflating {@code R.layout.view_pay_pass}.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent The parent that this view hierarchy will be attached to.
   * @param attachToParent Whether the inflated view hierarchy should be attached to
   *    {@code root}. If true, it must be added immediately after the
   *    {@code LayoutInflater.inflate} call.
   *
   * @return A new instance of ViewPayPassBinding with the loaded view.
   */
  @NonNull
  public static ViewPayPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false; parent, when given, only supplies layout params,
    // and attaching is done separately below.
    View root = inflater.inflate(R.layout.view_pay_pass, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    // The root goes through the same lookups as an externally inflated view, so a layout missing
    // an id fails here too.
    return bind(root);
  }

  /**
   * Binds the provided views to a new instance of {@link ViewPayPassBinding}.
   *
   * @param rootView The view hierarchy to be bound.
   *
   * @return A new instance of ViewPayPassBinding with the provided views bound.
   */
  @NonNull
  public static ViewPayPassBinding bind(@NonNull View rootView) {
    // Holds the id being looked up at each step, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block; success returns from inside it, so the
    // code after the block runs only for a missing view.
    missingId: {
      id = R.id.keyboard;
      // findChildViewById returns null when no descendant has the id; the result is cast to the
      // declared type, so a view with the right id but a different class raises ClassCastException
      // instead.
      LinearLayout keyboard = ViewBindings.findChildViewById(rootView, id);
      if (keyboard == null) {
        break missingId;
      }
      // For example, if pay_box1 and pay_box2 are found but pay_box3 is absent, id is
      // R.id.pay_box3 at the break and the message names pay_box3.
      id = R.id.pay_box1;
      TextView payBox1 = ViewBindings.findChildViewById(rootView, id);
      if (payBox1 == null) {
        break missingId;
      }
      id = R.id.pay_box2;
      TextView payBox2 = ViewBindings.findChildViewById(rootView, id);
      if (payBox2 == null) {
        break missingId;
      }
      id = R.id.pay_box3;
      TextView payBox3 = ViewBindings.findChildViewById(rootView, id);
      if (payBox3 == null) {
        break missingId;
      }
      id = R.id.pay_box4;
      TextView payBox4 = ViewBindings.findChildViewById(rootView, id);
      if (payBox4 == null) {
        break missingId;
      }
      id = R.id.pay_box5;
      TextView payBox5 = ViewBindings.findChildViewById(rootView, id);
      if (payBox5 == null) {
        break missingId;
      }
      id = R.id.pay_box6;
      TextView payBox6 = ViewBindings.findChildViewById(rootView, id);
      if (payBox6 == null) {
        break missingId;
      }
      // The keys are checked in the order of this sequence, not in keypad order, so when several
      // are missing only the first in this sequence is reported.
      id = R.id.pay_keyboard_del;
      AppCompatImageView payKeyboardDel = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardDel == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_eight;
      TextView payKeyboardEight = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardEight == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_five;
      TextView payKeyboardFive = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardFive == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_four;
      TextView payKeyboardFour = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardFour == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_nine;
      TextView payKeyboardNine = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardNine == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_one;
      TextView payKeyboardOne = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardOne == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_seven;
      TextView payKeyboardSeven = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardSeven == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_sex;
      TextView payKeyboardSex = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardSex == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_space;
      TextView payKeyboardSpace = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardSpace == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_three;
      TextView payKeyboardThree = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardThree == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_two;
      TextView payKeyboardTwo = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardTwo == null) {
        break missingId;
      }
      id = R.id.pay_keyboard_zero;
      TextView payKeyboardZero = ViewBindings.findChildViewById(rootView, id);
      if (payKeyboardZero == null) {
        break missingId;
      }
      id = R.id.pay_linear;
      LinearLayout payLinear = ViewBindings.findChildViewById(rootView, id);
      if (payLinear == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails here with ClassCastException, before paypass_close
      // and the later ids are checked.
      LinearLayout paydialogLinear = (LinearLayout) rootView;
      id = R.id.paypass_close;
      AppCompatImageView paypassClose = ViewBindings.findChildViewById(rootView, id);
      if (paypassClose == null) {
        break missingId;
      }
      id = R.id.paypass_progress;
      MDProgressBar paypassProgress = ViewBindings.findChildViewById(rootView, id);
      if (paypassProgress == null) {
        break missingId;
      }
      id = R.id.paypass_title;
      AppCompatTextView paypassTitle = ViewBindings.findChildViewById(rootView, id);
      if (paypassTitle == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded; the root is cast again to fill rootView,
      // matching paydialogLinear.
      return new ViewPayPassBinding((LinearLayout) rootView, keyboard, payBox1, payBox2, payBox3,
          payBox4, payBox5, payBox6, payKeyboardDel, payKeyboardEight, payKeyboardFive, payKeyboardFour,
          payKeyboardNine, payKeyboardOne, payKeyboardSeven, payKeyboardSex, payKeyboardSpace,
          payKeyboardThree, payKeyboardTwo, payKeyboardZero, payLinear, paydialogLinear, paypassClose,
          paypassProgress, paypassTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
