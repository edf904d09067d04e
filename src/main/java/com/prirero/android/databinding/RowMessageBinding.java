/*
 * Exposes the row_message children as typed final fields. Either inflate method builds the view
 * tree and passes its root to bind. bind searches for body, image_orb, image_sender, time and
 * title in that order and stops at the first one it cannot find. Only when all are present does it
 * cast the root and call the private constructor.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Message row with body, orb image, sender image, time and title under a ConstraintLayout root. All
 * five children are required.
 */
public final class RowMessageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    // Same object as getTypedRoot, widened to View.
    return getTypedRoot();
  }

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView imageOrb;

  @NonNull
  public final ImageView imageSender;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private RowMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView body,
      @NonNull ImageView imageOrb, @NonNull ImageView imageSender, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.imageOrb = imageOrb;
    this.imageSender = imageSender;
    this.time = time;
    this.title = title;
  }

  /**
   * The underlying layout root.
   */
  @NonNull
  public final ConstraintLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, and parent only supplies layout params. parent must be
    // non-null when attachToParent is true, since the code calls addView on it.
    View root = inflater.inflate(R.layout.row_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so a break leaves id on the first missing child and skips the
    // remaining searches.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image_orb;
      ImageView imageOrb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOrb == null) {
        break missingId;
      }

      id = R.id.image_sender;
      // A view under image_sender must be a ImageView. Any other type throws
      // ClassCastException rather than the missing-view error.
      ImageView imageSender = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSender == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even if every child was
      // found.
      return new RowMessageBinding((ConstraintLayout) rootView, body, imageOrb, imageSender, time, title);
    }
    // For example, if body, image_orb and image_sender are found but time is missing, id holds
    // R.id.time, and the message names time even if title is also absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing children are reported as NullPointerException, while a child of the wrong type has
    // already failed with ClassCastException at its cast.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
