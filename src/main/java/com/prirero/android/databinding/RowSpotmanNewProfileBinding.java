/*
 * Binds the row_spotman_new_profile layout to a FrameLayout root and its five required children,
 * exposed as final fields along with the root. The inflate overloads inflate the layout
 * unattached, add it to the parent only on request, and then call bind. bind resolves each child
 * by id in order and throws NullPointerException naming the first one it cannot find.
 * profileContainer is not looked up but is the root itself, so a returned binding has every field
 * non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowSpotmanNewProfileBinding {
  /**
   * Root of the row, shared by getRoot and getRootLayout.
   */
  private final FrameLayout rootView;

  public final ImageView backgroundImage;

  /**
   * backgroundOverlay is kept as a plain View, so any view type with that id satisfies bind.
   */
  public final View backgroundOverlay;

  public final ImageView image;

  /**
   * Holds the root itself, not a separate child; bind fills it by casting rootView.
   */
  public final FrameLayout profileContainer;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanNewProfileBinding(FrameLayout rootView,
      ImageView backgroundImage, View backgroundOverlay,
      ImageView image, FrameLayout profileContainer, TextView subtitle,
      TextView title) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.backgroundOverlay = backgroundOverlay;
    this.image = image;
    this.profileContainer = profileContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final FrameLayout getRootLayout() {
    return rootView;
  }

  /**
   * No parent and no attachment, so the inflater creates no parent-derived layout params for the
   * root.
   */
  public static RowSpotmanNewProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanNewProfileBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches; addView does, and it throws if attachToParent is true while
    // parent is null.
    View root = inflater.inflate(R.layout.row_spotman_new_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * image is cast to ImageView, so a plain ImageView under that id throws ClassCastException
   * rather than being reported missing.
   */
  public static RowSpotmanNewProfileBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.backgroundImage;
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

      // Taken from the root by cast rather than by id, so there is no missing-view check for it.
      FrameLayout profileContainer = (FrameLayout) rootView;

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

      // Casts rootView to FrameLayout again, so the root field and profileContainer are the same
      // instance.
      return new RowSpotmanNewProfileBinding((FrameLayout) rootView, backgroundImage,
          backgroundOverlay, image, profileContainer, subtitle, title);
    }
    // id stays at the failed lookup; for example, if only subtitle is absent, its resource name
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
