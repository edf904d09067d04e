/*
 * Binds the row_person layout. bind resolves image, image_arrow, position, subtitle and title
 * under the root and keeps them with the root, which it also exposes as rowPersonContainer. Both
 * inflate overloads end in bind, so a layout that has lost any of these IDs fails at binding
 * rather than later, when the field is used.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RowPersonBinding {
  private final ConstraintLayout rootView;

  public final ImageView image;

  public final ImageView imageArrow;

  public final TextView position;

  /**
   * This is the same object as rootView; bind takes it from the root rather than by an ID lookup.
   */
  public final ConstraintLayout rowPersonContainer;

  public final TextView subtitle;

  public final TextView title;

  private RowPersonBinding(ConstraintLayout rootView, ImageView image,
      ImageView imageArrow, TextView position,
      ConstraintLayout rowPersonContainer, TextView subtitle,
      TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.imageArrow = imageArrow;
    this.position = position;
    this.rowPersonContainer = rowPersonContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static RowPersonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowPersonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowPersonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      // No lookup and no null check here: the root itself is the container. id is left unchanged
      // because this step cannot miss.
      ConstraintLayout rowPersonContainer = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a wrong root type shows up as a
      // ClassCastException, not as a missing-ID error.
      return new RowPersonBinding((ConstraintLayout) rootView, image, imageArrow, position,
          rowPersonContainer, subtitle, title);
    }
    // For example, if position is absent but image and image_arrow were found, id is R.id.position
    // and the message ends with that ID's resource name, such as "...:id/position".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
