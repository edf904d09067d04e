/*
 * Binds the row_mail_message layout: seven children (text views, two images and a LinearLayout)
 * under a RelativeLayout root. inflate builds the tree and hands its root to bind. bind looks up
 * body, image_arrow, image_orb, mail_text, subtitle, time and title in that order. The binding is
 * built only when every one is found; otherwise bind throws with the first missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowMailMessageBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageOrb;

  @NonNull
  public final LinearLayout mailText;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private RowMailMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView body,
      @NonNull ImageView imageArrow, @NonNull ImageView imageOrb, @NonNull LinearLayout mailText,
      @NonNull TextView subtitle, @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.imageArrow = imageArrow;
    this.imageOrb = imageOrb;
    this.mailText = mailText;
    this.subtitle = subtitle;
    this.time = time;
    this.title = title;
  }

  /**
   * The underlying layout root.
   */
  @NonNull
  public final RelativeLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static RowMailMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMailMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, and parent only lends layout params. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.row_mail_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMailMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each search, so a break leaves id on the first missing child, and later
    // children are not searched.
    missingId: {
      id = R.id.body;
      TextView body = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_orb;
      ImageView imageOrb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageOrb == null) {
        break missingId;
      }

      id = R.id.mail_text;
      // mail_text must be a LinearLayout; a view of another type throws ClassCastException here
      // instead of the missing-view error.
      LinearLayout mailText = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mailText == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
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

      // Throws ClassCastException if the root is not a RelativeLayout, even when all seven
      // children were found.
      return new RowMailMessageBinding((RelativeLayout) rootView, body, imageArrow, imageOrb, mailText, subtitle, time, title);
    }
    // For example, if body through mail_text are found but subtitle is missing, id holds
    // R.id.subtitle, and the message names subtitle even if time and title are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
