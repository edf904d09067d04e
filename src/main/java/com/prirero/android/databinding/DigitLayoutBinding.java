/*
 * Gives typed access to the digit_layout views: six EditText boxes, digit0 to digit5, a
 * hiddenDigitText EditText and the LinearLayout root. The root is exposed twice, as rootView and
 * as digitViewLayout. inflate builds the views and hands the root to bind. bind checks the
 * required ids under the root in order, digit0 through digit5 and then hiddenDigitText, and throws
 * NullPointerException naming the first one absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class DigitLayoutBinding {
  private final LinearLayout rootView;

  public final EditText digit0;

  public final EditText digit1;

  public final EditText digit2;

  public final EditText digit3;

  public final EditText digit4;

  public final EditText digit5;

  /**
   * Same object as rootView: bind takes it from the root itself, not from an id lookup, so it can
   * never be reported missing.
   */
  public final LinearLayout digitViewLayout;

  public final EditText hiddenDigitText;

  /**
   * Returns the root widened to View, for callers that only need a View.
   */
  public final View getRoot() {
    return getRootView();
  }

  private DigitLayoutBinding(LinearLayout rootView, EditText digit0,
      EditText digit1, EditText digit2, EditText digit3,
      EditText digit4, EditText digit5,
      LinearLayout digitViewLayout, EditText hiddenDigitText) {
    this.rootView = rootView;
    this.digit0 = digit0;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.digit5 = digit5;
    this.digitViewLayout = digitViewLayout;
    this.hiddenDigitText = hiddenDigitText;
  }

  public final LinearLayout getRootView() {
    return rootView;
  }

  public static DigitLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DigitLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the inflater size the root for that
    // parent; attachToParent true needs a non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.digit_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DigitLayoutBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's id, so the exception names
    // the first gap: with digit0 to digit4 present and digit5 absent, it reports digit5 and never
    // checks hiddenDigitText.
    missingId: {
      id = R.id.digit0;
      EditText digit0 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (digit0 == null) {
        break missingId;
      }

      id = R.id.digit1;
      EditText digit1 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      EditText digit2 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      EditText digit3 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      EditText digit4 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.digit5;
      EditText digit5 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (digit5 == null) {
        break missingId;
      }

      // This cast runs before the hiddenDigitText lookup, so a root that is not a LinearLayout
      // throws ClassCastException here even when hiddenDigitText is also missing.
      LinearLayout digitViewLayout = (LinearLayout) rootView;

      id = R.id.hiddenDigitText;
      EditText hiddenDigitText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (hiddenDigitText == null) {
        break missingId;
      }

      return new DigitLayoutBinding((LinearLayout) rootView, digit0, digit1, digit2, digit3,
          digit4, digit5, digitViewLayout, hiddenDigitText);
    }
    // getResourceName turns the stored id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
