package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import o.AudioAttributesImplApi26Parcelizer;
import o.BindingRootView;
import o.SenderImageView;

/**
 * Message row with body, orb image, sender image, time and title under a BindingRootView root. All
 * five children are required.
 */
public final class RowMessageBinding {
  @NonNull
  private final BindingRootView rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final TextView body;

  @NonNull
  public final ImageView imageOrb;

  @NonNull
  public final SenderImageView imageSender;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private RowMessageBinding(@NonNull BindingRootView rootView, @NonNull TextView body,
      @NonNull ImageView imageOrb, @NonNull SenderImageView imageSender, @NonNull TextView time,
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
  public final BindingRootView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The row is added to it below just when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(2131624365, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMessageBinding bind(@NonNull View rootView) {
    // Keeps the ID in progress so the exception names the first missing view, in the order body,
    // image_orb, image_sender, time, title.
    int id;
    missingId: {
      id = R.id.body;
      TextView body = (TextView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image_orb;
      ImageView imageOrb = (ImageView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, id);
      if (imageOrb == null) {
        break missingId;
      }

      id = R.id.image_sender;
      // A view under image_sender must be a SenderImageView. Any other type throws
      // ClassCastException rather than the missing-view error.
      SenderImageView imageSender = (SenderImageView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, id);
      if (imageSender == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) AudioAttributesImplApi26Parcelizer.AudioAttributesCompatParcelizer(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a BindingRootView, even if every child was
      // found.
      return new RowMessageBinding((BindingRootView) rootView, body, imageOrb, imageSender, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
