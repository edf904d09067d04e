/*
 * Binds the row_agenda_filter_category_tags layout, a LinearLayout root with a FlexboxLayout
 * options container and a showMoreTextView TextView. FlexboxLayout comes from Google's flexbox
 * library; bind resolves it the same way as platform views, by ID below the root. Both inflate
 * overloads end in bind, and bind throws naming the first of the two IDs it cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaFilterCategoryTagsBinding {
  public final FlexboxLayout options;

  public final TextView showMoreTextView;

  private final LinearLayout rootView;

  private RowAgendaFilterCategoryTagsBinding(LinearLayout rootView,
      FlexboxLayout options, TextView showMoreTextView) {
    this.rootView = rootView;
    this.options = options;
    this.showMoreTextView = showMoreTextView;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  public static RowAgendaFilterCategoryTagsBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterCategoryTagsBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_agenda_filter_category_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAgendaFilterCategoryTagsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.options;
      // findChildViewById is generic, so the assignment casts the found view to FlexboxLayout; a
      // view with this ID of another type fails with ClassCastException here instead of breaking
      // out.
      FlexboxLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.showMoreTextView;
      TextView showMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (showMoreTextView == null) {
        break missingId;
      }

      return new RowAgendaFilterCategoryTagsBinding((LinearLayout) rootView, options,
          showMoreTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
