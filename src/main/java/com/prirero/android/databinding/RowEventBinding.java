/*
 * Wraps the views of the row_event layout so callers read eight typed child fields instead of
 * looking each one up by ID. Either inflate method builds the view tree and hands its root to
 * bind. bind finds each child once, checks it, and passes all of them with the ConstraintLayout
 * root to the private constructor. A binding therefore exists only when every child was found, and
 * its final fields stay fixed to that one inflated row.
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
import androidx.constraintlayout.widget.ConstraintLayout;

public final class RowEventBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The underlying layout root.
   */
  @NonNull
  public final View getRoot() {
    // Delegates to getTypedRoot, so both getters return the same root object; this one only widens
    // its type to View.
    return getTypedRoot();
  }

  @NonNull
  public final TextView eventDates;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventLocation;

  @NonNull
  public final TextView eventUsername;

  @NonNull
  public final LinearLayout llEventDates;

  @NonNull
  public final LinearLayout llEventLocation;

  /**
   * Held as a plain View, so bind takes whatever view type carries the notInstalledOverlay ID
   * without a cast.
   */
  @NonNull
  public final View notInstalledOverlay;

  @NonNull
  public final TextView title;

  private RowEventBinding(@NonNull ConstraintLayout rootView, @NonNull TextView eventDates,
      @NonNull ImageView eventIcon, @NonNull TextView eventLocation,
      @NonNull TextView eventUsername, @NonNull LinearLayout llEventDates,
      @NonNull LinearLayout llEventLocation, @NonNull View notInstalledOverlay,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.eventDates = eventDates;
    this.eventIcon = eventIcon;
    this.eventLocation = eventLocation;
    this.eventUsername = eventUsername;
    this.llEventDates = llEventDates;
    this.llEventLocation = llEventLocation;
    this.notInstalledOverlay = notInstalledOverlay;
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
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the row gets no layout params from a container
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, and parent is used only so the inflater can build layout
    // params for the root. Attaching is done by hand below, so parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.row_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowEventBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the first missing child. Lookups run
    // in field order and stop at the first miss.
    missingId: {
      id = R.id.eventDates;
      TextView eventDates = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventDates == null) {
        break missingId;
      }

      id = R.id.eventIcon;
      ImageView eventIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.eventLocation;
      TextView eventLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLocation == null) {
        break missingId;
      }

      id = R.id.eventUsername;
      TextView eventUsername = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventUsername == null) {
        break missingId;
      }

      id = R.id.llEventDates;
      LinearLayout llEventDates = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEventDates == null) {
        break missingId;
      }

      id = R.id.llEventLocation;
      LinearLayout llEventLocation = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llEventLocation == null) {
        break missingId;
      }

      id = R.id.notInstalledOverlay;
      View notInstalledOverlay = ViewBindings.findChildViewById(rootView, id);
      if (notInstalledOverlay == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even if every child
      // was found.
      return new RowEventBinding((ConstraintLayout) rootView, eventDates, eventIcon, eventLocation, eventUsername, llEventDates, llEventLocation, notInstalledOverlay, title);
    }
    // Turns the int ID into a readable resource name for the message. For example, if eventDates
    // and eventIcon are found but eventLocation is not, id still holds R.id.eventLocation, and the
    // name ends in id/eventLocation.
    String missingId = rootView.getResources().getResourceName(id);
    // A child that is present but of the wrong type fails earlier, with ClassCastException at its
    // cast, so it never reaches this point.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
