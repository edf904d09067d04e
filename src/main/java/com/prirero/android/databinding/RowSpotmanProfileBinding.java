/*
 * Binds the row_spotman_profile layout, whose root is a RelativeLayout, to five required child
 * views exposed as final fields. The inflate overloads inflate the layout unattached, add it to
 * the parent when attachToParent is set, and then call bind. bind finds each child by id in a
 * fixed order and throws NullPointerException naming the first id it cannot resolve. The private
 * constructor runs only after every lookup succeeds, so a returned binding never has a null field.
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

public final class RowSpotmanProfileBinding {
  /**
   * Root of this row, returned by getRoot and getRootLayout.
   */
  private final RelativeLayout rootView;

  public final ImageView backgroundImage;

  /**
   * A plain View, so any view type under backgroundOverlay is accepted without a cast.
   */
  public final View backgroundOverlay;

  public final ImageView image;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanProfileBinding(RelativeLayout rootView,
      ImageView backgroundImage, View backgroundOverlay,
      ImageView image, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundOverlay = backgroundOverlay;
    this.image = image;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * The RelativeLayout root, widened to View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params from a parent.
   */
  public static RowSpotmanProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then attaches with addView, which fails if attachToParent is
    // true and parent is null.
    View root = inflater.inflate(R.layout.row_spotman_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * image must be an ImageView, or its cast throws. The root is cast to RelativeLayout only once
   * all five children are found.
   */
  public static RowSpotmanProfileBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.backgroundImage;
      // The cast runs only when a view is found, so a view of the wrong type gives
      // ClassCastException rather than the missing-view error.
      ImageView backgroundImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.backgroundOverlay;
      View backgroundOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backgroundOverlay == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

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

      return new RowSpotmanProfileBinding((RelativeLayout) rootView, backgroundImage,
          backgroundOverlay, image, subtitle, title);
    }
    // id holds the lookup that returned null, for example backgroundOverlay if backgroundImage was
    // found, and getResourceName turns it into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
