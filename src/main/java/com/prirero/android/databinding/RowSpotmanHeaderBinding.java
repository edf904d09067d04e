/*
 * Binds the row_spotman_header layout, whose root is a RelativeLayout, to its image and title
 * children. The inflate overloads inflate the layout unattached, add it to the parent only if
 * asked, and then call bind. bind checks image first, then title, and throws NullPointerException
 * naming the first id it fails to find, so a returned binding has both fields set.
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

public final class RowSpotmanHeaderBinding {
  private final RelativeLayout rootView;

  /**
   * Must be an ImageView, or the cast in bind throws ClassCastException.
   */
  public final ImageView image;

  public final TextView title;

  private RowSpotmanHeaderBinding(RelativeLayout rootView, ImageView image,
      TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static RowSpotmanHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanHeaderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.row_spotman_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanHeaderBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Both children were found; the root is cast to RelativeLayout only at this point.
      return new RowSpotmanHeaderBinding((RelativeLayout) rootView, image, title);
    }
    // id names the failed lookup: image if the first check fails, otherwise title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
