/*
 * Holds the row_text_double layout's arrow image, subtitle and title beneath a RelativeLayout
 * root. Inflating goes through inflate into bind, and binding an existing view calls bind
 * directly. Either path returns a holder whose final fields do not change afterward.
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

public final class RowTextDoubleBinding {
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final TextView subtitle;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowTextDoubleBinding(RelativeLayout rootView, ImageView imageArrow, TextView subtitle,
      TextView title) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root gets no layout parameters from a container and is not
   * attached.
   */
  public static RowTextDoubleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextDoubleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_text_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTextDoubleBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Lookup order is image_arrow, subtitle, title. With subtitle and title both missing, id is
    // R.id.subtitle when the break runs, so only subtitle is named.
    missingId: {
      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_arrow);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new RowTextDoubleBinding((RelativeLayout) rootView, imageArrow, subtitle, title);
    }
    // getResourceName turns the integer id into its package:type/entry form, so the message names
    // the view rather than a number.
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
