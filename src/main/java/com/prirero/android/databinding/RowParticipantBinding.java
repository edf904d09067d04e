/*
 * Gives typed access to the row_participant layout, whose root is a ConstraintLayout holding an
 * image and two text views. Either inflate overload builds the tree and passes it to bind. bind
 * resolves each child by ID in a fixed order and returns an instance holding direct references.
 * Instances come only through bind, since the constructor is private.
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

public final class RowParticipantBinding {
  private final ConstraintLayout rootView;

  public final ImageView participantImage;

  public final TextView participantName;

  public final TextView subtitle;

  private RowParticipantBinding(ConstraintLayout rootView,
      ImageView participantImage, TextView participantName,
      TextView subtitle) {
    this.rootView = rootView;
    this.participantImage = participantImage;
    this.participantName = participantName;
    this.subtitle = subtitle;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached anywhere.
   */
  public static RowParticipantBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowParticipantBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_participant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowParticipantBinding bind(View rootView) {
    int id;
    // id always holds the ID being looked up, so when a lookup misses, the code after this block
    // reports that ID. The checks run in field order, so only the first missing view is named.
    missingId: {
      id = R.id.participant_image;
      ImageView participantImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (participantImage == null) {
        break missingId;
      }

      id = R.id.participant_name;
      TextView participantName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (participantName == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new RowParticipantBinding((ConstraintLayout) rootView, participantImage,
          participantName, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
