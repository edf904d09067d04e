/*
 * Binds the row_agenda_filter_item layout, whose root is itself a CheckBox with no children to
 * look up. bind skips ID lookups entirely: it rejects a null root and casts it, so the checkbox
 * field and getTypedRoot both return that same CheckBox.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.CheckBox;

import com.prirero.copaa17.R;

public final class RowAgendaFilterItemBinding {
  public final CheckBox checkbox;

  private final CheckBox rootView;

  private RowAgendaFilterItemBinding(CheckBox rootView,
      CheckBox checkbox) {
    this.rootView = rootView;
    this.checkbox = checkbox;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final CheckBox getTypedRoot() {
    return rootView;
  }

  public static RowAgendaFilterItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAgendaFilterItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_agenda_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAgendaFilterItemBinding bind(View rootView) {
    // With no lookup or getResources call on the way, a null root would otherwise pass both casts
    // and be stored, so it is rejected here with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CheckBox checkbox = (CheckBox) rootView;

    return new RowAgendaFilterItemBinding((CheckBox) rootView, checkbox);
  }
}
