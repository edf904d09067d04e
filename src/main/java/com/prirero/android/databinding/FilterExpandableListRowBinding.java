/*
 * Binds the filter expandable list row layout, a RelativeLayout root with a clear-group container,
 * a header label, a clear label and an icon. inflate builds the view tree, optionally adds it to a
 * parent, then bind resolves the four children by id and stores them in final fields. Any absent
 * child aborts the bind with a NullPointerException instead of yielding a holder with null fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FilterExpandableListRowBinding {
  private final RelativeLayout rootView;

  public final LinearLayout clearGroupContainer;

  public final TextView headerLabel;

  public final TextView labelClear;

  public final ImageView textIcon;

  private FilterExpandableListRowBinding(RelativeLayout rootView,
      LinearLayout clearGroupContainer, TextView headerLabel,
      TextView labelClear, ImageView textIcon) {
    this.rootView = rootView;
    this.clearGroupContainer = clearGroupContainer;
    this.headerLabel = headerLabel;
    this.labelClear = labelClear;
    this.textIcon = textIcon;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FilterExpandableListRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Calling with attachToParent true and a null parent fails at addView with a
   * NullPointerException.
   */
  public static FilterExpandableListRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filter_expandable_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order clear_group_container, header_label, label_clear, text_icon; if
   * label_clear and text_icon are both absent, the exception names label_clear.
   */
  public static FilterExpandableListRowBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.clear_group_container;
      LinearLayout clearGroupContainer = ViewBindings.findChildViewById(rootView, id);
      if (clearGroupContainer == null) {
        break missingId;
      }
      id = R.id.header_label;
      TextView headerLabel = ViewBindings.findChildViewById(rootView, id);
      if (headerLabel == null) {
        break missingId;
      }
      id = R.id.label_clear;
      TextView labelClear = ViewBindings.findChildViewById(rootView, id);
      if (labelClear == null) {
        break missingId;
      }
      id = R.id.text_icon;
      ImageView textIcon = ViewBindings.findChildViewById(rootView, id);
      if (textIcon == null) {
        break missingId;
      }
      // rootView must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new FilterExpandableListRowBinding((RelativeLayout) rootView, clearGroupContainer,
          headerLabel, labelClear, textIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
