/*
 * Maps the edit_text layout onto typed fields: a ConstraintLayout root holding a LinearLayout
 * container, a divider, an AutoCompleteTextView, an icon and a progress bar. inflate creates the
 * views and passes the root to bind, which looks up the five children by id and either builds the
 * binding or throws NullPointerException for the first one not found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the container, divider, input field, icon and progress bar under one root. All five are
 * required, and the root must be a ConstraintLayout.
 */
public final class EditTextBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout container;

  /**
   * Kept as plain View: bind applies no cast, so the divider id may sit on a view of any type.
   */
  public final View divider;

  /**
   * Bound from the edit_text id; being an AutoCompleteTextView, it can show suggestions as well as
   * take typed input.
   */
  public final AutoCompleteTextView editText;

  public final ImageView icon;

  public final ProgressBar progressBar;

  /**
   * Returns the same root as getRootView, typed as View.
   */
  public final View getRoot() {
    return getRootView();
  }

  private EditTextBinding(ConstraintLayout rootView, LinearLayout container,
      View divider, AutoCompleteTextView editText, ImageView icon,
      ProgressBar progressBar) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.editText = editText;
    this.icon = icon;
    this.progressBar = progressBar;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static EditTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params without attaching; attachToParent true with a
    // null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditTextBinding bind(View rootView) {
    int id;
    // Lookups run container, divider, edit_text, icon, progressBar; a break keeps id on the failed
    // one, so with container and divider present but edit_text absent the message names edit_text.
    missingId: {
      id = R.id.container;
      LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.edit_text;
      AutoCompleteTextView editText = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after every lookup, so a root of another type throws
      // ClassCastException and not the missing-view message.
      return new EditTextBinding((ConstraintLayout) rootView, container, divider, editText, icon,
          progressBar);
    }
    // Converts the failed id back to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
