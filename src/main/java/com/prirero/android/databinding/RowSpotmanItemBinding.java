package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import o.BindingRootView;
import common.ViewFinder;

/**
 * Holds this item's root and required children. Its root type is BindingRootView rather than a
 * platform layout.
 */
public final class RowSpotmanItemBinding {
  private final BindingRootView rootView;

  public final TextView badge;

  public final View horizontalDivider;

  public final ImageView image;

  public final BindingRootView relativeLayout;

  public final TextView subtitle;

  public final TextView title;

  private RowSpotmanItemBinding(BindingRootView rootView, TextView badge,
      View horizontalDivider, ImageView image,
      BindingRootView relativeLayout, TextView subtitle, TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.horizontalDivider = horizontalDivider;
    this.image = image;
    this.relativeLayout = relativeLayout;
    this.subtitle = subtitle;
    this.title = title;
  }

  public final View getRoot() {
    return getRootLayout();
  }

  public final BindingRootView getRootLayout() {
    return rootView;
  }

  public static RowSpotmanItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds to parent only when asked. parent must be non-null in that case.
   */
  public static RowSpotmanItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624377, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a BindingRootView; otherwise a cast throws ClassCastException after the
   * lookups succeed.
   */
  public static RowSpotmanItemBinding bind(View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.badge;
      TextView badge = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      View horizontalDivider = ViewFinder.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // relativeLayout is the root itself, not a child. No id is checked for it, so it can never
      // be reported missing, and it always equals rootView.
      BindingRootView relativeLayout = (BindingRootView) rootView;

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowSpotmanItemBinding((BindingRootView) rootView, badge, horizontalDivider, image,
          relativeLayout, subtitle, title);
    }
    // id is left from the last lookup, which is the one that found nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
