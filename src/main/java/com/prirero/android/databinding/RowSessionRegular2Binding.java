/*
 * Binds the row_session_regular2 layout, the largest of these rows. Its RelativeLayout root holds
 * a checkmark image, an hours LinearLayout, start, end, subtitle, tag and title texts, and
 * separator and side_bar views. bind looks up all nine children in field order and builds the
 * binding through the private constructor only when every one is present. Both inflate overloads
 * end in bind, so the same checks apply whether the caller inflates a new row or binds an existing
 * view.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowSessionRegular2Binding {
  private final RelativeLayout rootView;

  public final ImageView checkmark;

  public final TextView end;

  /**
   * Bound as a LinearLayout, so the view carrying layout_hours must be one, or the cast in bind
   * fails.
   */
  public final LinearLayout layoutHours;

  public final View separator;

  public final View sideBar;

  public final TextView start;

  public final TextView subtitle;

  public final TextView tag;

  public final TextView title;

  /**
   * Receives only references that bind has already checked as non-null; the constructor itself
   * does no checking.
   */
  private RowSessionRegular2Binding(RelativeLayout rootView, ImageView checkmark,
      TextView end, LinearLayout layoutHours, View separator,
      View sideBar, TextView start, TextView subtitle,
      TextView tag, TextView title) {
    this.rootView = rootView;
    this.checkmark = checkmark;
    this.end = end;
    this.layoutHours = layoutHours;
    this.separator = separator;
    this.sideBar = sideBar;
    this.start = start;
    this.subtitle = subtitle;
    this.tag = tag;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowSessionRegular2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionRegular2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // At this step parent, when given, is used only for layout params; attaching happens
    // afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.row_session_regular2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionRegular2Binding bind(View rootView) {
    int id;
    // Each failed check jumps past the return with id still set to the failing lookup. For
    // example, with tag absent, the checks through subtitle pass, id is R.id.tag, and the
    // exception names tag.
    missingId: {
      id = R.id.checkmark;
      ImageView checkmark = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkmark == null) {
        break missingId;
      }

      id = R.id.end;
      TextView end = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.layout_hours;
      LinearLayout layoutHours = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutHours == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.side_bar;
      View sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.start;
      TextView start = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.tag;
      TextView tag = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowSessionRegular2Binding((RelativeLayout) rootView, checkmark, end, layoutHours,
          separator, sideBar, start, subtitle, tag, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
