/*
 * Binds the header_filters layout, whose LinearLayout root is exposed both by getRoot and as
 * headerFiltersContainer, alongside the headerFilterLayout and headerFilterScrollView children.
 * inflate builds the tree and passes it to bind, which checks the children in that order and stops
 * at the first missing one with a NullPointerException.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class HeaderFiltersBinding {
  private final LinearLayout rootView;

  public final LinearLayout headerFilterLayout;

  public final HorizontalScrollView headerFilterScrollView;

  public final LinearLayout headerFiltersContainer;

  private HeaderFiltersBinding(LinearLayout rootView, LinearLayout headerFilterLayout,
      HorizontalScrollView headerFilterScrollView, LinearLayout headerFiltersContainer) {
    this.rootView = rootView;
    this.headerFilterLayout = headerFilterLayout;
    this.headerFilterScrollView = headerFilterScrollView;
    this.headerFiltersContainer = headerFiltersContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static HeaderFiltersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static HeaderFiltersBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params without adding the view;
    // addView then attaches it only when attachToParent is true, and that call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.header_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderFiltersBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.header_filter_layout;
      LinearLayout headerFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerFilterLayout == null) {
        break missingId;
      }

      id = R.id.header_filter_scroll_view;
      HorizontalScrollView headerFilterScrollView = ViewBindings.findChildViewById(rootView, id);
      if (headerFilterScrollView == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported ahead of
      // any ClassCastException from a root that is not a LinearLayout.
      LinearLayout headerFiltersContainer = (LinearLayout) rootView;

      return new HeaderFiltersBinding((LinearLayout) rootView, headerFilterLayout,
          headerFilterScrollView, headerFiltersContainer);
    }
    // getResourceName returns a full name such as package:id/header_filter_scroll_view, which is
    // appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
