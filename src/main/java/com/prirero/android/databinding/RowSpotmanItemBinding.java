/*
 * Binds the row_spotman_item layout to a ConstraintLayout root and its five required children,
 * exposed as final fields alongside the root itself. The inflate overloads inflate the layout
 * unattached, optionally add it to a parent, and pass the root to bind. bind finds each child by
 * id in order and throws NullPointerException naming the first missing one. The relativeLayout
 * field is not looked up at all but is the root cast to ConstraintLayout, so it can never be
 * reported as missing.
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
 * Holds this item's root and required children. Its root type is ConstraintLayout rather than a
 * platform layout.
 */
public final class RowSpotmanItemBinding {
  /**
   * Root of the row, returned by both getRoot and getRootLayout.
   */
  private final ConstraintLayout rootView;

  public final TextView badge;

  public final View horizontalDivider;

  public final ImageView image;

  /**
   * The same object as rootView, held under a second name; bind does no lookup for it.
   */
  public final ConstraintLayout relativeLayout;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanItemBinding(ConstraintLayout rootView, TextView badge,
      View horizontalDivider, ImageView image,
      ConstraintLayout relativeLayout, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.horizontalDivider = horizontalDivider;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  /**
   * Returns the ConstraintLayout root widened to View.
   */
  public final View getRoot() {
    return getRootLayout();
  }

  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * With a null parent and no attachment, the root gets no layout params from a parent.
   */
  public static RowSpotmanItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; addView attaches it afterwards and throws if attachToParent is
    // true with a null parent.
    View root = inflater.inflate(R.layout.row_spotman_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; otherwise a cast throws ClassCastException after the
   * lookups succeed.
   */
  public static RowSpotmanItemBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      // horizontalDivider is a plain View, so any view type under that id passes.
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Cast from the root rather than found by id, so this step has no null check.
      ConstraintLayout relativeLayout = (ConstraintLayout) rootView;

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast again here for rootView, so rootView and relativeLayout refer to one
      // instance.
      return new RowSpotmanItemBinding((ConstraintLayout) rootView, badge, horizontalDivider, image,
          relativeLayout, subtitle, title);
    }
    // id still holds the last lookup that returned null, and its resource name forms the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
