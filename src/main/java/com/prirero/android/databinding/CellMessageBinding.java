/*
 * Binds a message cell whose LinearLayout root contains a card, a sender image and two text views,
 * and returns the root both as rootView and as cellMessageLayout. bind checks the card first, then
 * casts the root, then looks up the image, label and title in that order. Any absent child stops
 * the walk and raises an exception naming that child's id. A child or root of the wrong type
 * throws ClassCastException instead.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import androidx.cardview.widget.CardView;

public final class CellMessageBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cellMessageCard;

  /**
   * Same object as rootView, taken from the root by cast rather than found by lookup.
   */
  @NonNull
  public final LinearLayout cellMessageLayout;

  @NonNull
  public final ImageView imageSender;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView title;

  private CellMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cellMessageCard, @NonNull LinearLayout cellMessageLayout,
      @NonNull ImageView imageSender, @NonNull TextView label, @NonNull TextView title) {
    this.rootView = rootView;
    this.cellMessageCard = cellMessageCard;
    this.cellMessageLayout = cellMessageLayout;
    this.imageSender = imageSender;
    this.label = label;
    this.title = title;
  }

  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static CellMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout attributes can be resolved against it. Attachment
    // happens in the next step, and only if requested.
    View root = inflater.inflate(R.layout.cell_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cellMessageCard;
      // The view with this id must be a CardView, or the cast throws ClassCastException
      // rather than the missing-view error.
      CardView cellMessageCard = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cellMessageCard == null) {
        break missingId;
      }

      // Cast after the card check, so a layout missing the card reports the missing id even if its
      // root is of the wrong type.
      LinearLayout cellMessageLayout = (LinearLayout) rootView;

      id = R.id.image_sender;
      ImageView imageSender = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSender == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CellMessageBinding((LinearLayout) rootView, cellMessageCard, cellMessageLayout,
          imageSender, label, title);
    }
    // For instance, with label absent the walk has already passed cellMessageCard and
    // image_sender, id equals R.id.label, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
