/*
 * Binds the views of the fragment_pwd_dialog layout to typed final fields, so callers reach each
 * child without their own lookups. Callers usually start with inflate, which inflates the layout
 * and hands the root to bind; bind can also be called directly with a root that is already
 * inflated. bind looks up each required child by its R.id and either builds an instance holding
 * all of them or throws NullPointerException naming the first ID it could not find. After
 * construction the instance only returns references: it keeps no other state, attaches no
 * listeners and changes no view.
 */
package com.dallatro.easysetnew.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallatro.easysetnew.R;

/**
 * Every field is final and is set once by the private constructor, which only bind calls (inflate
 * goes through bind too). An instance therefore reflects the view tree given to bind; if that tree
 * is later replaced, the fields still point at the old view objects.
 */
public final class FragmentPwdDialogBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, already cast to RelativeLayout there, so the top element of the
   * layout must be a RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each index from 0 to 15 has three fields, a TextView, an EditText and a LinearLayout, each
   * found by the R.id with the same name. The fields are ordered by name as text, so byte10 to
   * byte15 sit between byte0 and byte1. The constructor parameters and the lookups in bind follow
   * the same order.
   */
  @NonNull
  public final TextView byte0CaptionTextView;

  @NonNull
  public final EditText byte0EditText;

  @NonNull
  public final LinearLayout byte0Layout;

  @NonNull
  public final TextView byte10CaptionTextView;

  @NonNull
  public final EditText byte10EditText;

  @NonNull
  public final LinearLayout byte10Layout;

  @NonNull
  public final TextView byte11CaptionTextView;

  @NonNull
  public final EditText byte11EditText;

  @NonNull
  public final LinearLayout byte11Layout;

  @NonNull
  public final TextView byte12CaptionTextView;

  @NonNull
  public final EditText byte12EditText;

  @NonNull
  public final LinearLayout byte12Layout;

  @NonNull
  public final TextView byte13CaptionTextView;

  @NonNull
  public final EditText byte13EditText;

  @NonNull
  public final LinearLayout byte13Layout;

  @NonNull
  public final TextView byte14CaptionTextView;

  @NonNull
  public final EditText byte14EditText;

  @NonNull
  public final LinearLayout byte14Layout;

  @NonNull
  public final TextView byte15CaptionTextView;

  @NonNull
  public final EditText byte15EditText;

  @NonNull
  public final LinearLayout byte15Layout;

  /**
   * byte1 follows byte15 here because the order is by name as text, not by number; the same holds
   * for byte2 to byte9 below.
   */
  @NonNull
  public final TextView byte1CaptionTextView;

  @NonNull
  public final EditText byte1EditText;

  @NonNull
  public final LinearLayout byte1Layout;

  @NonNull
  public final TextView byte2CaptionTextView;

  @NonNull
  public final EditText byte2EditText;

  @NonNull
  public final LinearLayout byte2Layout;

  @NonNull
  public final TextView byte3CaptionTextView;

  @NonNull
  public final EditText byte3EditText;

  @NonNull
  public final LinearLayout byte3Layout;

  @NonNull
  public final TextView byte4CaptionTextView;

  @NonNull
  public final EditText byte4EditText;

  @NonNull
  public final LinearLayout byte4Layout;

  @NonNull
  public final TextView byte5CaptionTextView;

  @NonNull
  public final EditText byte5EditText;

  @NonNull
  public final LinearLayout byte5Layout;

  @NonNull
  public final TextView byte6CaptionTextView;

  @NonNull
  public final EditText byte6EditText;

  @NonNull
  public final LinearLayout byte6Layout;

  @NonNull
  public final TextView byte7CaptionTextView;

  @NonNull
  public final EditText byte7EditText;

  @NonNull
  public final LinearLayout byte7Layout;

  @NonNull
  public final TextView byte8CaptionTextView;

  @NonNull
  public final EditText byte8EditText;

  @NonNull
  public final LinearLayout byte8Layout;

  @NonNull
  public final TextView byte9CaptionTextView;

  @NonNull
  public final EditText byte9EditText;

  @NonNull
  public final LinearLayout byte9Layout;

  /**
   * The binding only exposes this button; any click handling must be attached by the caller.
   */
  @NonNull
  public final Button cancelButton;

  /**
   * Required like every other field: bind fails if no view with this ID is found under the root.
   */
  @NonNull
  public final RelativeLayout messageLayout;

  @NonNull
  public final TextView messageTextView;

  /**
   * As with cancelButton, no listener is set here; the caller decides what a click does.
   */
  @NonNull
  public final Button okButton;

  @NonNull
  public final LinearLayout pwdButtonLayout;

  /**
   * Four LinearLayouts named for index ranges. bind requires them like the per-index views, and
   * they are the last lookups it performs.
   */
  @NonNull
  public final LinearLayout pwdByte11To8Layout;

  @NonNull
  public final LinearLayout pwdByte15To12Layout;

  @NonNull
  public final LinearLayout pwdByte3To0Layout;

  @NonNull
  public final LinearLayout pwdByte7To4Layout;

  /**
   * Private, so instances come only from bind. Many parameters share a type, so two EditText
   * arguments swapped at the call in bind would still compile but would store each view in the
   * wrong field. Keep the argument list in bind in exactly this order when editing either one.
   */
  private FragmentPwdDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView byte0CaptionTextView, @NonNull EditText byte0EditText,
      @NonNull LinearLayout byte0Layout, @NonNull TextView byte10CaptionTextView,
      @NonNull EditText byte10EditText, @NonNull LinearLayout byte10Layout,
      @NonNull TextView byte11CaptionTextView, @NonNull EditText byte11EditText,
      @NonNull LinearLayout byte11Layout, @NonNull TextView byte12CaptionTextView,
      @NonNull EditText byte12EditText, @NonNull LinearLayout byte12Layout,
      @NonNull TextView byte13CaptionTextView, @NonNull EditText byte13EditText,
      @NonNull LinearLayout byte13Layout, @NonNull TextView byte14CaptionTextView,
      @NonNull EditText byte14EditText, @NonNull LinearLayout byte14Layout,
      @NonNull TextView byte15CaptionTextView, @NonNull EditText byte15EditText,
      @NonNull LinearLayout byte15Layout, @NonNull TextView byte1CaptionTextView,
      @NonNull EditText byte1EditText, @NonNull LinearLayout byte1Layout,
      @NonNull TextView byte2CaptionTextView, @NonNull EditText byte2EditText,
      @NonNull LinearLayout byte2Layout, @NonNull TextView byte3CaptionTextView,
      @NonNull EditText byte3EditText, @NonNull LinearLayout byte3Layout,
      @NonNull TextView byte4CaptionTextView, @NonNull EditText byte4EditText,
      @NonNull LinearLayout byte4Layout, @NonNull TextView byte5CaptionTextView,
      @NonNull EditText byte5EditText, @NonNull LinearLayout byte5Layout,
      @NonNull TextView byte6CaptionTextView, @NonNull EditText byte6EditText,
      @NonNull LinearLayout byte6Layout, @NonNull TextView byte7CaptionTextView,
      @NonNull EditText byte7EditText, @NonNull LinearLayout byte7Layout,
      @NonNull TextView byte8CaptionTextView, @NonNull EditText byte8EditText,
      @NonNull LinearLayout byte8Layout, @NonNull TextView byte9CaptionTextView,
      @NonNull EditText byte9EditText, @NonNull LinearLayout byte9Layout,
      @NonNull Button cancelButton, @NonNull RelativeLayout messageLayout,
      @NonNull TextView messageTextView, @NonNull Button okButton,
      @NonNull LinearLayout pwdButtonLayout, @NonNull LinearLayout pwdByte11To8Layout,
      @NonNull LinearLayout pwdByte15To12Layout, @NonNull LinearLayout pwdByte3To0Layout,
      @NonNull LinearLayout pwdByte7To4Layout) {
    // Plain assignments with no null checks; bind only gets here after every lookup has returned
    // non-null.
    this.rootView = rootView;
    this.byte0CaptionTextView = byte0CaptionTextView;
    this.byte0EditText = byte0EditText;
    this.byte0Layout = byte0Layout;
    this.byte10CaptionTextView = byte10CaptionTextView;
    this.byte10EditText = byte10EditText;
    this.byte10Layout = byte10Layout;
    this.byte11CaptionTextView = byte11CaptionTextView;
    this.byte11EditText = byte11EditText;
    this.byte11Layout = byte11Layout;
    this.byte12CaptionTextView = byte12CaptionTextView;
    this.byte12EditText = byte12EditText;
    this.byte12Layout = byte12Layout;
    this.byte13CaptionTextView = byte13CaptionTextView;
    this.byte13EditText = byte13EditText;
    this.byte13Layout = byte13Layout;
    this.byte14CaptionTextView = byte14CaptionTextView;
    this.byte14EditText = byte14EditText;
    this.byte14Layout = byte14Layout;
    this.byte15CaptionTextView = byte15CaptionTextView;
    this.byte15EditText = byte15EditText;
    this.byte15Layout = byte15Layout;
    this.byte1CaptionTextView = byte1CaptionTextView;
    this.byte1EditText = byte1EditText;
    this.byte1Layout = byte1Layout;
    this.byte2CaptionTextView = byte2CaptionTextView;
    this.byte2EditText = byte2EditText;
    this.byte2Layout = byte2Layout;
    this.byte3CaptionTextView = byte3CaptionTextView;
    this.byte3EditText = byte3EditText;
    this.byte3Layout = byte3Layout;
    this.byte4CaptionTextView = byte4CaptionTextView;
    this.byte4EditText = byte4EditText;
    this.byte4Layout = byte4Layout;
    this.byte5CaptionTextView = byte5CaptionTextView;
    this.byte5EditText = byte5EditText;
    this.byte5Layout = byte5Layout;
    this.byte6CaptionTextView = byte6CaptionTextView;
    this.byte6EditText = byte6EditText;
    this.byte6Layout = byte6Layout;
    this.byte7CaptionTextView = byte7CaptionTextView;
    this.byte7EditText = byte7EditText;
    this.byte7Layout = byte7Layout;
    this.byte8CaptionTextView = byte8CaptionTextView;
    this.byte8EditText = byte8EditText;
    this.byte8Layout = byte8Layout;
    this.byte9CaptionTextView = byte9CaptionTextView;
    this.byte9EditText = byte9EditText;
    this.byte9Layout = byte9Layout;
    this.cancelButton = cancelButton;
    this.messageLayout = messageLayout;
    this.messageTextView = messageTextView;
    this.okButton = okButton;
    this.pwdButtonLayout = pwdButtonLayout;
    this.pwdByte11To8Layout = pwdByte11To8Layout;
    this.pwdByte15To12Layout = pwdByte15To12Layout;
    this.pwdByte3To0Layout = pwdByte3To0Layout;
    this.pwdByte7To4Layout = pwdByte7To4Layout;
  }

  /**
   * Narrows the View return type declared by ViewBinding to RelativeLayout, a covariant return, so
   * callers get the concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. With no parent, LayoutInflater does not resolve the root
   * element's layout parameters against a container, and the returned root is not attached
   * anywhere, so the caller must add it to a window or parent itself.
   */
  @NonNull
  public static FragmentPwdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return FragmentPwdDialogBinding.inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build layout parameters for the root. attachToParent
   * decides whether the root is also added to that parent.
   */
  @NonNull
  public static FragmentPwdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, even when attaching, so that inflate returns the layout's own root
    // rather than the parent. bind needs that root, because it looks up children beneath the view
    // it is given.
    View root = inflater.inflate(R.layout.fragment_pwd_dialog, parent, false);
    // Attaching is done by hand after inflation. A true attachToParent with a null parent throws
    // NullPointerException at addView, so null is usable only together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached, if requested, before bind runs, so a missing-ID exception can leave
    // the root already added to the parent.
    return FragmentPwdDialogBinding.bind(root);
  }

  /**
   * rootView must contain every required ID below it and must itself be a RelativeLayout. Each
   * lookup searches the children of rootView, so the IDs have to be on descendants, not on
   * rootView itself. If the root is not a ViewGroup, the first lookup finds nothing and the error
   * names byte0CaptionTextView.
   */
  @NonNull
  public static FragmentPwdDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A labeled block, not a loop: any break skips the return and lands on the throw after the
    // block, with id still holding the ID just tried. The label and the local String declared
    // after the block share a name, which Java allows because labels have their own namespace.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first null stops the
      // search. If both byte0EditText and okButton were absent, the message would name only
      // byte0EditText, because it is checked far earlier.
      id = R.id.byte0CaptionTextView;
      // findChildViewById is generic, so assigning its result to TextView inserts a cast. A view
      // that has this ID but an incompatible type throws ClassCastException here instead of taking
      // the missing-ID path.
      TextView byte0CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte0CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte0EditText;
      EditText byte0EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte0EditText == null) {
        break missingId;
      }

      id = R.id.byte0Layout;
      LinearLayout byte0Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte0Layout == null) {
        break missingId;
      }

      // Index 10 is checked right after index 0 because the order is by name as text; the same
      // ordering puts byte1 after byte15.
      id = R.id.byte10CaptionTextView;
      TextView byte10CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte10CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte10EditText;
      EditText byte10EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte10EditText == null) {
        break missingId;
      }

      id = R.id.byte10Layout;
      LinearLayout byte10Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte10Layout == null) {
        break missingId;
      }

      id = R.id.byte11CaptionTextView;
      TextView byte11CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte11CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte11EditText;
      EditText byte11EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte11EditText == null) {
        break missingId;
      }

      id = R.id.byte11Layout;
      LinearLayout byte11Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte11Layout == null) {
        break missingId;
      }

      id = R.id.byte12CaptionTextView;
      TextView byte12CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte12CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte12EditText;
      EditText byte12EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte12EditText == null) {
        break missingId;
      }

      id = R.id.byte12Layout;
      LinearLayout byte12Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte12Layout == null) {
        break missingId;
      }

      id = R.id.byte13CaptionTextView;
      TextView byte13CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte13CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte13EditText;
      EditText byte13EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte13EditText == null) {
        break missingId;
      }

      id = R.id.byte13Layout;
      LinearLayout byte13Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte13Layout == null) {
        break missingId;
      }

      id = R.id.byte14CaptionTextView;
      TextView byte14CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte14CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte14EditText;
      EditText byte14EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte14EditText == null) {
        break missingId;
      }

      id = R.id.byte14Layout;
      LinearLayout byte14Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte14Layout == null) {
        break missingId;
      }

      id = R.id.byte15CaptionTextView;
      TextView byte15CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte15CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte15EditText;
      EditText byte15EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte15EditText == null) {
        break missingId;
      }

      id = R.id.byte15Layout;
      LinearLayout byte15Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte15Layout == null) {
        break missingId;
      }

      // Index 1 comes only after all of index 10 to 15 have been found, matching the field order.
      id = R.id.byte1CaptionTextView;
      TextView byte1CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte1CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte1EditText;
      EditText byte1EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte1EditText == null) {
        break missingId;
      }

      id = R.id.byte1Layout;
      LinearLayout byte1Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte1Layout == null) {
        break missingId;
      }

      id = R.id.byte2CaptionTextView;
      TextView byte2CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte2CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte2EditText;
      EditText byte2EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte2EditText == null) {
        break missingId;
      }

      id = R.id.byte2Layout;
      LinearLayout byte2Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte2Layout == null) {
        break missingId;
      }

      id = R.id.byte3CaptionTextView;
      TextView byte3CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte3CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte3EditText;
      EditText byte3EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte3EditText == null) {
        break missingId;
      }

      id = R.id.byte3Layout;
      LinearLayout byte3Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte3Layout == null) {
        break missingId;
      }

      id = R.id.byte4CaptionTextView;
      TextView byte4CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte4CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte4EditText;
      EditText byte4EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte4EditText == null) {
        break missingId;
      }

      id = R.id.byte4Layout;
      LinearLayout byte4Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte4Layout == null) {
        break missingId;
      }

      id = R.id.byte5CaptionTextView;
      TextView byte5CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte5CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte5EditText;
      EditText byte5EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte5EditText == null) {
        break missingId;
      }

      id = R.id.byte5Layout;
      LinearLayout byte5Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte5Layout == null) {
        break missingId;
      }

      id = R.id.byte6CaptionTextView;
      TextView byte6CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte6CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte6EditText;
      EditText byte6EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte6EditText == null) {
        break missingId;
      }

      id = R.id.byte6Layout;
      LinearLayout byte6Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte6Layout == null) {
        break missingId;
      }

      id = R.id.byte7CaptionTextView;
      TextView byte7CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte7CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte7EditText;
      EditText byte7EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte7EditText == null) {
        break missingId;
      }

      id = R.id.byte7Layout;
      LinearLayout byte7Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte7Layout == null) {
        break missingId;
      }

      id = R.id.byte8CaptionTextView;
      TextView byte8CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte8CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte8EditText;
      EditText byte8EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte8EditText == null) {
        break missingId;
      }

      id = R.id.byte8Layout;
      LinearLayout byte8Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte8Layout == null) {
        break missingId;
      }

      id = R.id.byte9CaptionTextView;
      TextView byte9CaptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (byte9CaptionTextView == null) {
        break missingId;
      }

      id = R.id.byte9EditText;
      EditText byte9EditText = ViewBindings.findChildViewById(rootView, id);
      if (byte9EditText == null) {
        break missingId;
      }

      id = R.id.byte9Layout;
      LinearLayout byte9Layout = ViewBindings.findChildViewById(rootView, id);
      if (byte9Layout == null) {
        break missingId;
      }

      // From here the non-indexed views follow, again in name order: buttons, message views, then
      // the range-named layouts.
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.messageLayout;
      RelativeLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // Same pattern as cancelButton: an ID present with a non-Button view throws
      // ClassCastException at this assignment, not the missing-ID exception.
      id = R.id.okButton;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.pwdButtonLayout;
      LinearLayout pwdButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (pwdButtonLayout == null) {
        break missingId;
      }

      // The four range-named layouts are checked last. A layout that lacks only one of them fails
      // after all 53 earlier lookups have succeeded.
      id = R.id.pwdByte11To8Layout;
      LinearLayout pwdByte11To8Layout = ViewBindings.findChildViewById(rootView, id);
      if (pwdByte11To8Layout == null) {
        break missingId;
      }

      id = R.id.pwdByte15To12Layout;
      LinearLayout pwdByte15To12Layout = ViewBindings.findChildViewById(rootView, id);
      if (pwdByte15To12Layout == null) {
        break missingId;
      }

      id = R.id.pwdByte3To0Layout;
      LinearLayout pwdByte3To0Layout = ViewBindings.findChildViewById(rootView, id);
      if (pwdByte3To0Layout == null) {
        break missingId;
      }

      // Last of the 57 required lookups: 48 for indices 0 to 15 plus 9 others. Passing this check
      // is the only way into the return below.
      id = R.id.pwdByte7To4Layout;
      LinearLayout pwdByte7To4Layout = ViewBindings.findChildViewById(rootView, id);
      if (pwdByte7To4Layout == null) {
        break missingId;
      }

      // The cast of rootView to RelativeLayout happens only after every child was found. A root of
      // another type with all children present therefore fails with ClassCastException here rather
      // than with the missing-ID message.
      return new FragmentPwdDialogBinding((RelativeLayout) rootView, byte0CaptionTextView,
          byte0EditText, byte0Layout, byte10CaptionTextView, byte10EditText, byte10Layout,
          byte11CaptionTextView, byte11EditText, byte11Layout, byte12CaptionTextView,
          byte12EditText, byte12Layout, byte13CaptionTextView, byte13EditText, byte13Layout,
          byte14CaptionTextView, byte14EditText, byte14Layout, byte15CaptionTextView,
          byte15EditText, byte15Layout, byte1CaptionTextView, byte1EditText, byte1Layout,
          byte2CaptionTextView, byte2EditText, byte2Layout, byte3CaptionTextView, byte3EditText,
          byte3Layout, byte4CaptionTextView, byte4EditText, byte4Layout, byte5CaptionTextView,
          byte5EditText, byte5Layout, byte6CaptionTextView, byte6EditText, byte6Layout,
          byte7CaptionTextView, byte7EditText, byte7Layout, byte8CaptionTextView, byte8EditText,
          byte8Layout, byte9CaptionTextView, byte9EditText, byte9Layout, cancelButton,
          messageLayout, messageTextView, okButton, pwdButtonLayout, pwdByte11To8Layout,
          pwdByte15To12Layout, pwdByte3To0Layout, pwdByte7To4Layout);
    }
    // This line is reached only through a break, so id is always the first ID whose lookup
    // returned null. getResourceName turns it into a readable name such as
    // "com.dallatro.easysetnew:id/byte0EditText". The IDs come from R, so the name can be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so the @NonNull return type holds for every caller. The
    // message joins the fixed text with the resource name of the first missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
