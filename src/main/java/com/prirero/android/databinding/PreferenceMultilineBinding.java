/*
 * Holds typed references to the views of the preference_multiline layout, whose root is a
 * LinearLayout with the framework's standard summary, title and widget_frame IDs. Callers either
 * inflate the layout through one of the inflate overloads, which both end in bind, or pass an
 * already inflated view to bind directly. bind looks up each child in a fixed order and either
 * returns a binding holding all three or throws naming the first missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class PreferenceMultilineBinding {
  public final TextView summary;

  public final TextView title;

  public final LinearLayout widgetFrame;

  private final LinearLayout rootView;

  private PreferenceMultilineBinding(LinearLayout rootView, TextView summary,
      TextView title, LinearLayout widgetFrame) {
    this.rootView = rootView;
    this.summary = summary;
    this.title = title;
    this.widgetFrame = widgetFrame;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  public static PreferenceMultilineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PreferenceMultilineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false so the parent only supplies layout parameters;
    // attaching is done by addView below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.preference_multiline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PreferenceMultilineBinding bind(View rootView) {
    int id;
    missingId: {
      id = android.R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = android.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = android.R.id.widget_frame;
      LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
      if (widgetFrame == null) {
        break missingId;
      }

      return new PreferenceMultilineBinding((LinearLayout) rootView, summary, title, widgetFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
