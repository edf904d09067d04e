/*
 * Binds the row_session_regular layout, whose root is a RelativeLayout, to its seven required
 * child views and exposes them as final fields. Callers either inflate the layout through an
 * inflate overload, which always ends in bind, or pass an already inflated view straight to bind.
 * bind looks up each child by id in a fixed order and throws NullPointerException naming the first
 * id it cannot find. The constructor is private and called only from bind after every check
 * passes, so every field of a returned binding is non-null.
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

public final class RowSessionRegularBinding {
  /**
   * Root of the inflated row, kept private and reached through getRoot or getRootLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final ImageView imageOrangeCheck;

  public final View separator;

  public final TextView start;

  public final TextView subtitle;

  public final TextView tag;

  public final TextView title;

  private RowSessionRegularBinding(RelativeLayout rootView, ImageView imageArrow,
      ImageView imageOrangeCheck, View separator, TextView start,
      TextView subtitle, TextView tag, TextView title) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageOrangeCheck = imageOrangeCheck;
    this.separator = separator;
    this.start = start;
    this.subtitle = subtitle;
    this.tag = tag;
    this.title = title;
  }

  /**
   * Returns the same object as getRootLayout, typed as a plain View for callers that only need a
   * View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment, so the inflater builds no parent layout params
   * for the root.
   */
  public static RowSessionRegularBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSessionRegularBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the root with addView, so bind sees the same
    // detached root either way; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.row_session_regular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSessionRegularBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.image_arrow;
      // The cast runs only on a non-null result, so a child of the wrong type throws
      // ClassCastException here instead of being reported as missing.
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_orange_check;
      ImageView imageOrangeCheck = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOrangeCheck == null) {
        break missingId;
      }

      id = R.id.separator;
      // separator is kept as a plain View, so any view type under that id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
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

      // The root is cast to RelativeLayout only after all seven lookups succeed.
      return new RowSessionRegularBinding((RelativeLayout) rootView, imageArrow, imageOrangeCheck,
          separator, start, subtitle, tag, title);
    }
    // id still holds the last id tried, which is the missing one; getResourceName turns it into a
    // readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
