/*
 * Binds the row_text layout, whose root is a RelativeLayout holding an arrow image and a title.
 * inflate creates the tree and passes it to bind. bind resolves image_arrow before title, so when
 * both are absent the error names image_arrow.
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

public final class RowTextBinding {
  private final RelativeLayout rootView;

  public final ImageView imageArrow;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowTextBinding(RelativeLayout rootView, ImageView imageArrow, TextView title) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.title = title;
  }

  /**
   * Returns the root with its RelativeLayout type, while getRoot returns the same object as a
   * plain View.
   */
  public final RelativeLayout getRootView() {
    return rootView;
  }

  public static RowTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters here; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.row_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTextBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_arrow);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      // The root cast happens last, so a root of another type is reported only after both children
      // are found.
      return new RowTextBinding((RelativeLayout) rootView, imageArrow, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
