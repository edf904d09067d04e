/*
 * Binds the row_video_call_active_speaker layout, giving callers a main area and a top area, each
 * with a container, a full name and a short name, plus an embedded label and the top_active frame.
 * inflate builds the view tree and hands it to bind. bind resolves the children in field order and
 * stops at the first one absent, so the error names only that one.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

/**
 * Binds nine required children of one active-speaker row. Each must exist and match its cast type,
 * or bind throws. wrapTopContainer must be a FrameLayout; the rest are framework TextView
 * or FrameLayout instances.
 */
public final class RowVideoCallActiveSpeakerBinding {
  private final ConstraintLayout rootView;

  public final TextView embeddedLabel;

  public final FrameLayout mainContainer;

  public final TextView mainName;

  public final TextView mainShortName;

  public final FrameLayout topActive;

  public final FrameLayout topContainer;

  public final TextView topName;

  public final TextView topShortName;

  public final FrameLayout wrapTopContainer;

  /**
   * Returns the same object as getRootView, typed as View.
   */
  public final View getRoot() {
    return getRootView();
  }

  private RowVideoCallActiveSpeakerBinding(ConstraintLayout rootView, TextView embeddedLabel,
      FrameLayout mainContainer, TextView mainName, TextView mainShortName,
      FrameLayout topActive, FrameLayout topContainer, TextView topName,
      TextView topShortName, FrameLayout wrapTopContainer) {
    this.rootView = rootView;
    this.embeddedLabel = embeddedLabel;
    this.mainContainer = mainContainer;
    this.mainName = mainName;
    this.mainShortName = mainShortName;
    this.topActive = topActive;
    this.topContainer = topContainer;
    this.topName = topName;
    this.topShortName = topShortName;
    this.wrapTopContainer = wrapTopContainer;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not applied and the row stays
   * detached.
   */
  public static RowVideoCallActiveSpeakerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with parent but attach false, then adds to parent only when attachToParent is true,
   * which requires a non-null parent.
   */
  public static RowVideoCallActiveSpeakerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_video_call_active_speaker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowVideoCallActiveSpeakerBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Example: with embedded_label and main_container present but main_name absent, id is
    // R.id.main_name at the break. The exception names main_name, and the six later ids go
    // unchecked.
    missingId: {
      id = R.id.embedded_label;
      TextView embeddedLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.embedded_label);
      if (embeddedLabel == null) {
        break missingId;
      }

      id = R.id.main_container;
      // A view under main_container that is not a FrameLayout throws ClassCastException on this
      // cast, before the null check.
      FrameLayout mainContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.main_container);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.main_name;
      TextView mainName = (TextView) ViewBindings.findChildViewById(rootView, R.id.main_name);
      if (mainName == null) {
        break missingId;
      }

      id = R.id.main_short_name;
      TextView mainShortName = (TextView) ViewBindings.findChildViewById(rootView, R.id.main_short_name);
      if (mainShortName == null) {
        break missingId;
      }

      id = R.id.top_active;
      FrameLayout topActive = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.top_active);
      if (topActive == null) {
        break missingId;
      }

      id = R.id.top_container;
      FrameLayout topContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.top_container);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.top_name;
      TextView topName = (TextView) ViewBindings.findChildViewById(rootView, R.id.top_name);
      if (topName == null) {
        break missingId;
      }

      id = R.id.top_short_name;
      TextView topShortName = (TextView) ViewBindings.findChildViewById(rootView, R.id.top_short_name);
      if (topShortName == null) {
        break missingId;
      }

      id = R.id.wrap_top_container;
      // Checked last, so a missing wrap_top_container is reported only when all eight earlier
      // children are present.
      FrameLayout wrapTopContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.wrap_top_container);
      if (wrapTopContainer == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child is found, so a root of another
      // type surfaces here as ClassCastException.
      return new RowVideoCallActiveSpeakerBinding((ConstraintLayout) rootView, embeddedLabel,
          mainContainer, mainName, mainShortName, topActive, topContainer, topName, topShortName,
          wrapTopContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
