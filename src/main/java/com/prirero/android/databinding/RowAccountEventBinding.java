/*
 * Binds the row_account_event layout: a ConstraintLayout root with TextViews event_name, info and
 * info2 and a trash ImageView. bind checks the four IDs one after another, reusing the single id
 * variable so the failure path knows which lookup came back null, and only a complete set reaches
 * the private constructor. getRoot and getTypedRoot return the same root, one typed as View and
 * one as ConstraintLayout.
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

public final class RowAccountEventBinding {
  public final TextView eventName;

  public final TextView info;

  public final TextView info2;

  public final ImageView trash;

  private final ConstraintLayout rootView;

  private RowAccountEventBinding(ConstraintLayout rootView, TextView eventName,
      TextView info, TextView info2, ImageView trash) {
    this.rootView = rootView;
    this.eventName = eventName;
    this.info = info;
    this.info2 = info2;
    this.trash = trash;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final ConstraintLayout getTypedRoot() {
    return rootView;
  }

  public static RowAccountEventBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAccountEventBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_account_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a row_account_event tree; a null rootView ends in a
   * NullPointerException, and a root that is not a ConstraintLayout fails at the cast only after
   * all four lookups succeed.
   */
  public static RowAccountEventBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.event_name;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.info2;
      TextView info2 = ViewBindings.findChildViewById(rootView, id);
      if (info2 == null) {
        break missingId;
      }

      id = R.id.trash;
      ImageView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      return new RowAccountEventBinding((ConstraintLayout) rootView, eventName, info, info2, trash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
