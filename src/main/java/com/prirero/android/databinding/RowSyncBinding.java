/*
 * Exposes the row_sync layout's divider, image and title, plus the root itself, as fields filled
 * once by bind. The inflate overloads create the view tree and hand it to bind. bind looks up each
 * child in a fixed order and throws on the first one that is absent.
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

public final class RowSyncBinding {
  private final ConstraintLayout rootView;

  public final View horizontalDivider;

  public final ImageView image;

  /**
   * Same object as rootView: bind casts the root once and passes it for both arguments.
   */
  public final ConstraintLayout relativeLayout;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowSyncBinding(ConstraintLayout rootView, View horizontalDivider, ImageView image,
      ConstraintLayout relativeLayout, TextView title) {
    this.rootView = rootView;
    this.horizontalDivider = horizontalDivider;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.title = title;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static RowSyncBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSyncBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // A null parent here works only while attachToParent is false, because addView is called on
    // parent otherwise.
    View root = inflater.inflate(R.layout.row_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSyncBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.horizontalDivider;
      // Kept as a plain View, so a view of any type with this id passes; only a null result fails.
      View horizontalDivider = ViewBindings.findChildViewById(rootView, R.id.horizontalDivider);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image);
      if (image == null) {
        break missingId;
      }

      // The root is cast here, after two lookups, so a root that is not a ConstraintLayout raises
      // ClassCastException only once the divider and image were found.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new RowSyncBinding(relativeLayout, horizontalDivider, image, relativeLayout, title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
