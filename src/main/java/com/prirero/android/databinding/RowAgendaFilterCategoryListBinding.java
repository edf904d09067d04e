/*
 * Binds the row_agenda_filter_category_list layout: a LinearLayout root with one nested
 * LinearLayout, options. inflate builds the tree and calls bind, which finds options below the
 * root and wraps both, throwing with the ID's resource name when options is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RowAgendaFilterCategoryListBinding {
  public final LinearLayout options;

  private final LinearLayout rootView;

  private RowAgendaFilterCategoryListBinding(LinearLayout rootView,
      LinearLayout options) {
    this.rootView = rootView;
    this.options = options;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  public static RowAgendaFilterCategoryListBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterCategoryListBinding inflate(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_agenda_filter_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAgendaFilterCategoryListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.options;
      // findChildViewById searches only below the root, so a root that itself carries the options
      // ID is not matched and still counts as missing.
      LinearLayout options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      return new RowAgendaFilterCategoryListBinding((LinearLayout) rootView, options);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
