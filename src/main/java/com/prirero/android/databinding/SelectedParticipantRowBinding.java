/*
 * Inflates or wraps the selected-participant row layout, a ConstraintLayout root holding an icon
 * and a text view. Both inflate overloads pass the inflated root to bind, which finds the two
 * children by id and throws naming the first missing one. The constructor is private, so bind is
 * the only way to get an instance, and every returned instance has both views set.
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

public final class SelectedParticipantRowBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private SelectedParticipantRowBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectedParticipantRowBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectedParticipantRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; attachment, when asked
    // for, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.selected_participant_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectedParticipantRowBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up, so a break reports that one. Icon is checked first, so
    // if both are missing the message names icon.
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text);
      if (text == null) {
        break missingId;
      }

      // Only reached with both children found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new SelectedParticipantRowBinding(
          (ConstraintLayout) rootView, icon, text);
    }
    // Gives the resource name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
