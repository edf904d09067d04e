/*
 * Binds the row_video_call_pax layout, exposing an image and two text views. inflate turns the
 * layout into a view tree and passes it to bind. bind looks up pax_img, pax_name and pax_name_img
 * in that order and builds the holder only when all three are found.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

/**
 * paxImg, paxName and paxNameImg must all exist beneath a root that is a ConstraintLayout.
 */
public final class RowVideoCallPaxBinding {
  private final ConstraintLayout rootView;

  public final ImageView paxImg;

  public final TextView paxName;

  public final TextView paxNameImg;

  public final View getRoot() {
    return getRootView();
  }

  private RowVideoCallPaxBinding(ConstraintLayout rootView, ImageView paxImg, TextView paxName,
      TextView paxNameImg) {
    this.rootView = rootView;
    this.paxImg = paxImg;
    this.paxName = paxName;
    this.paxNameImg = paxNameImg;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static RowVideoCallPaxBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout parameters to the inflated root. The row joins parent only when
   * attachToParent is true, and then parent must be non-null.
   */
  public static RowVideoCallPaxBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_video_call_pax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowVideoCallPaxBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    // Example: a root with pax_img and pax_name but no pax_name_img reaches the last check with id
    // equal to R.id.pax_name_img, and the message names that entry.
    missingId: {
      id = R.id.pax_img;
      ImageView paxImg = (ImageView) ViewBindings.findChildViewById(rootView, R.id.pax_img);
      if (paxImg == null) {
        break missingId;
      }

      id = R.id.pax_name;
      TextView paxName = (TextView) ViewBindings.findChildViewById(rootView, R.id.pax_name);
      if (paxName == null) {
        break missingId;
      }

      id = R.id.pax_name_img;
      TextView paxNameImg = (TextView) ViewBindings.findChildViewById(rootView, R.id.pax_name_img);
      if (paxNameImg == null) {
        break missingId;
      }

      // Casting the root last means a root other than a ConstraintLayout is caught only after the
      // three child lookups succeed.
      return new RowVideoCallPaxBinding((ConstraintLayout) rootView, paxImg, paxName, paxNameImg);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
