/*
 * Binds the row_agenda_filter_category_header layout, whose root is a RelativeLayout. Unlike the
 * other views, headerLayout is not looked up by ID; bind casts the root itself, so headerLayout
 * and getTypedRoot refer to the same object and only the title TextView is required as a child.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaFilterCategoryHeaderBinding {
  public final RelativeLayout headerLayout;

  public final TextView title;

  private final RelativeLayout rootView;

  private RowAgendaFilterCategoryHeaderBinding(RelativeLayout rootView,
      RelativeLayout headerLayout, TextView title) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.title = title;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final RelativeLayout getTypedRoot() {
    return rootView;
  }

  public static RowAgendaFilterCategoryHeaderBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterCategoryHeaderBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_agenda_filter_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAgendaFilterCategoryHeaderBinding bind(View rootView) {
    int id;
    missingId: {
      // Use root as the binding root view
      RelativeLayout headerLayout = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new RowAgendaFilterCategoryHeaderBinding((RelativeLayout) rootView, headerLayout,
          title);
    }
    // The only ID that can reach this point is R.id.title, so the message always ends in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
