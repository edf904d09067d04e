/*
 * Gives typed access to the body, subtitle and title texts and the image placeholder of the
 * row_text_api layout. Callers inflate through inflate, which feeds bind, or bind an existing
 * view. bind checks the four children in field order before building the holder.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class RowTextApiBinding {
  private final ConstraintLayout rootView;

  public final TextView body;

  public final ImageView imagePlace;

  public final TextView subtitle;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowTextApiBinding(ConstraintLayout rootView, TextView body, ImageView imagePlace,
      TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.imagePlace = imagePlace;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static RowTextApiBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowTextApiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates without attaching, so the caller's attachToParent flag alone decides whether
    // addView runs; with true, parent must be non-null.
    View root = inflater.inflate(R.layout.row_text_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowTextApiBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Example: if body exists but image_place does not, id holds R.id.image_place at the break.
    // The thrown message then ends with that resource's name, such as "...:id/image_place", and
    // subtitle and title are not looked up.
    missingId: {
      id = R.id.body;
      // A view found under this id that is not a TextView raises ClassCastException here instead
      // of the missing-view error.
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, R.id.body);
      if (body == null) {
        break missingId;
      }

      id = R.id.image_place;
      ImageView imagePlace = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_place);
      if (imagePlace == null) {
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

      // The root must be a ConstraintLayout; this cast runs only after all four children are
      // found.
      return new RowTextApiBinding((ConstraintLayout) rootView, body, imagePlace, subtitle, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
