/*
 * Connects code to the row_session_master layout, whose root is a LinearLayout holding expander
 * and arrow images, a separator view, and start and title texts. bind resolves those five children
 * in field order and caches them with the root. inflate only creates the tree and, if asked,
 * attaches it before handing off to bind.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowSessionMasterBinding {
  private final LinearLayout rootView;

  public final ImageView expander;

  public final ImageView imageArrow;

  public final View separator;

  public final TextView start;

  public final TextView title;

  private RowSessionMasterBinding(LinearLayout rootView, ImageView expander,
      ImageView imageArrow, View separator, TextView start,
      TextView title) {
    this.rootView = rootView;
    this.expander = expander;
    this.imageArrow = imageArrow;
    this.separator = separator;
    this.start = start;
    this.title = title;
  }

  /**
   * Returns the same object as getRootLayout, typed as View for callers that only need a generic
   * root.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final LinearLayout getRootLayout() {
    return rootView;
  }

  public static RowSessionMasterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionMasterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_session_master, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionMasterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.expander;
      // ViewBindings.findChildViewById searches below rootView, so a null result means it found no
      // child view with this ID.
      ImageView expander = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (expander == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      // The root is cast to LinearLayout only here, after every lookup has passed; a root of
      // another type throws ClassCastException instead of the missing-ID error.
      return new RowSessionMasterBinding((LinearLayout) rootView, expander, imageArrow, separator,
          start, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
