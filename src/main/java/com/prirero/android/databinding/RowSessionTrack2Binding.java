/*
 * Binds the row_session_track2 layout, whose root is a RelativeLayout, to nine required child
 * views held as final fields. Both inflate overloads inflate the layout unattached, optionally add
 * it to a parent, and then hand the root to bind. bind finds each child by id in declaration
 * order, checks it for null, and only then builds the binding through the private constructor. A
 * missing child stops the lookups at once and becomes a NullPointerException carrying that id's
 * resource name, so a returned binding never has a null field.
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

public final class RowSessionTrack2Binding {
  /**
   * Root view of the row; getRoot and getRootLayout both return this same object.
   */
  private final RelativeLayout rootView;

  public final ImageView checkmark;

  public final TextView end;

  /**
   * Typed as LinearLayout, so the view under layout_hours must be a LinearLayout or its subclass,
   * or the cast in bind throws.
   */
  public final LinearLayout layoutHours;

  public final View separator;

  /**
   * Kept as a plain View, so any view type under side_bar is accepted without a cast.
   */
  public final View sideBar;

  public final TextView start;

  public final TextView subtitle;

  public final TextView tag;

  public final TextView title;

  private RowSessionTrack2Binding(RelativeLayout rootView, ImageView checkmark,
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

  /**
   * Same object as getRootLayout, widened to View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Uses a null parent with attachment off; with no parent, the inflater gives the root no
   * parent-derived layout params.
   */
  public static RowSessionTrack2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionTrack2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attaching is done by addView after the root exists, and a
    // true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.row_session_track2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionTrack2Binding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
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
      // The cast is applied only to a found view, so a wrong type throws ClassCastException rather
      // than the missing-view error.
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

      // Reached only when all nine lookups returned non-null; the root cast to RelativeLayout
      // happens here, last.
      return new RowSessionTrack2Binding((RelativeLayout) rootView, checkmark, end, layoutHours,
          separator, sideBar, start, subtitle, tag, title);
    }
    // id is the one whose lookup just failed; for example, if checkmark and end are found but
    // layout_hours is not, the message names layout_hours.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
