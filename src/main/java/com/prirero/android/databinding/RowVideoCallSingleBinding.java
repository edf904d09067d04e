/*
 * Binds the row_video_call_single layout into a holder of two frames and two text views under a
 * ConstraintLayout root. The inflate overloads create the tree and call bind. bind checks active,
 * name, short_name and video_container in that order and throws for the first one missing.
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
 * Binds one video-call row. active, name, shortName and videoContainer are all required, and
 * videoContainer must be a FrameLayout.
 */
public final class RowVideoCallSingleBinding {
  private final ConstraintLayout rootView;

  public final FrameLayout active;

  public final TextView name;

  public final TextView shortName;

  public final FrameLayout videoContainer;

  public final View getRoot() {
    return getRootView();
  }

  /**
   * Private, so instances come only from bind, which ensures the four child fields are non-null.
   */
  private RowVideoCallSingleBinding(ConstraintLayout rootView, FrameLayout active, TextView name,
      TextView shortName, FrameLayout videoContainer) {
    this.rootView = rootView;
    this.active = active;
    this.name = name;
    this.shortName = shortName;
    this.videoContainer = videoContainer;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are dropped and nothing is attached.
   */
  public static RowVideoCallSingleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowVideoCallSingleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation here does not attach; the addView below is the only attachment path, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.row_video_call_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowVideoCallSingleBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Example: if only active is absent, the first check breaks with id R.id.active even when
    // name, short_name and video_container exist, because no later lookup runs.
    missingId: {
      id = R.id.active;
      // A view with this id but of another type throws ClassCastException here rather than the
      // missing-view exception.
      FrameLayout active = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.active);
      if (active == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) ViewBindings.findChildViewById(rootView, R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.short_name;
      TextView shortName = (TextView) ViewBindings.findChildViewById(rootView, R.id.short_name);
      if (shortName == null) {
        break missingId;
      }

      id = R.id.video_container;
      FrameLayout videoContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.video_container);
      if (videoContainer == null) {
        break missingId;
      }

      return new RowVideoCallSingleBinding((ConstraintLayout) rootView, active, name, shortName,
          videoContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
