/*
 * Wraps the row_spotman_section_header layout so callers reach its title text view and root
 * through fields instead of repeated lookups. Either inflate the layout through inflate, which
 * ends in bind, or call bind on an already inflated view. Both paths yield one holder whose root
 * is a ConstraintLayout.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class RowSpotmanSectionHeaderBinding {
  private final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the cast root for both arguments.
   */
  public final ConstraintLayout linearLayout2;

  public final TextView title;

  public final View getRoot() {
    return getRootView();
  }

  private RowSpotmanSectionHeaderBinding(ConstraintLayout rootView,
      ConstraintLayout linearLayout2, TextView title) {
    this.rootView = rootView;
    this.linearLayout2 = linearLayout2;
    this.title = title;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static RowSpotmanSectionHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowSpotmanSectionHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the parent supply layout parameters without attaching.
    // Attachment happens only below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.row_spotman_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowSpotmanSectionHeaderBinding bind(View rootView) {
    // On a missing view, break out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      return new RowSpotmanSectionHeaderBinding((ConstraintLayout) rootView,
          ((ConstraintLayout) rootView), title);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
  }
}
