/*
 * Binds the row_session_master2 layout, which has a RelativeLayout root. bind finds the expander
 * image, the number, start and title texts, and two plain views, separator and side_bar, and keeps
 * them for the caller. Both inflate overloads create the tree and hand it to bind, so every path
 * checks the same six IDs in the same order.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowSessionMaster2Binding {
  private final RelativeLayout rootView;

  public final ImageView expander;

  public final TextView number;

  /**
   * Typed as plain View, so bind applies no cast and accepts any view type with this ID.
   */
  public final View separator;

  public final View sideBar;

  public final TextView start;

  public final TextView title;

  private RowSessionMaster2Binding(RelativeLayout rootView, ImageView expander,
      TextView number, View separator, View sideBar,
      TextView start, TextView title) {
    this.rootView = rootView;
    this.expander = expander;
    this.number = number;
    this.separator = separator;
    this.sideBar = sideBar;
    this.start = start;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Convenience form for a row created with no parent.
   */
  public static RowSessionMaster2Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionMaster2Binding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below keeps the return value equal to the inflated row;
    // inflating straight into the parent would return the parent instead.
    View root = inflater.inflate(R.layout.row_session_master2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionMaster2Binding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.expander;
      ImageView expander = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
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

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowSessionMaster2Binding((RelativeLayout) rootView, expander, number, separator,
          sideBar, start, title);
    }
    // getResourceName turns the int ID back into its full package:type/entry name for the message,
    // resolved against the Resources of rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
