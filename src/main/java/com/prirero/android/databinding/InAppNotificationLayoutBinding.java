/*
 * Binds the in_app_notification_layout, whose LinearLayout root is exposed both by getRoot and as
 * inAppNotificationBottomSheet, together with a RelativeLayout container, an image and title and
 * subtitle TextViews. inflate inflates the tree, optionally attaches it and calls bind. bind
 * checks container, image, subtitle and title in that order and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class InAppNotificationLayoutBinding {
  private final LinearLayout rootView;

  public final LinearLayout inAppNotificationBottomSheet;

  public final RelativeLayout inAppNotificationContainer;

  public final ImageView inAppNotificationImage;

  public final TextView inAppNotificationSubtitle;

  public final TextView inAppNotificationTitle;

  private InAppNotificationLayoutBinding(LinearLayout rootView,
      LinearLayout inAppNotificationBottomSheet, RelativeLayout inAppNotificationContainer,
      ImageView inAppNotificationImage, TextView inAppNotificationSubtitle,
      TextView inAppNotificationTitle) {
    this.rootView = rootView;
    this.inAppNotificationBottomSheet = inAppNotificationBottomSheet;
    this.inAppNotificationContainer = inAppNotificationContainer;
    this.inAppNotificationImage = inAppNotificationImage;
    this.inAppNotificationSubtitle = inAppNotificationSubtitle;
    this.inAppNotificationTitle = inAppNotificationTitle;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static InAppNotificationLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InAppNotificationLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false during inflation so the parent only lends layout params; the addView below
    // does the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.in_app_notification_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InAppNotificationLayoutBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      // Unlike in the sibling bindings, the root cast is the first step, so a root that is not a
      // LinearLayout throws ClassCastException before any child is looked up, even if every child
      // is missing.
      LinearLayout inAppNotificationBottomSheet = (LinearLayout) rootView;

      // Lookups run in a fixed order, so when both the image and the title are missing, only the
      // image id appears in the exception.
      id = R.id.inAppNotificationContainer;
      RelativeLayout inAppNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationContainer == null) {
        break missingId;
      }

      id = R.id.inAppNotificationImage;
      ImageView inAppNotificationImage = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationImage == null) {
        break missingId;
      }

      id = R.id.inAppNotificationSubtitle;
      TextView inAppNotificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationSubtitle == null) {
        break missingId;
      }

      id = R.id.inAppNotificationTitle;
      TextView inAppNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (inAppNotificationTitle == null) {
        break missingId;
      }

      return new InAppNotificationLayoutBinding((LinearLayout) rootView,
          inAppNotificationBottomSheet, inAppNotificationContainer, inAppNotificationImage,
          inAppNotificationSubtitle, inAppNotificationTitle);
    }
    // For a missing subtitle, id still holds R.id.inAppNotificationSubtitle here, so the message
    // ends in a name of the form package:id/inAppNotificationSubtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
