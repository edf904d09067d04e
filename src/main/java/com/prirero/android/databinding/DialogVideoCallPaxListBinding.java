/*
 * Wraps the views of the dialog_video_call_pax_list layout so callers reach them through final
 * fields instead of repeated lookups: a ConstraintLayout root holding a close button, a
 * RecyclerView and a title. Both inflate overloads turn the layout into views and pass the root to
 * bind. bind looks up each child id in a fixed order and either builds the binding or throws for
 * the first id it cannot find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class DialogVideoCallPaxListBinding {
  private final ConstraintLayout rootView;

  public final FloatingActionButton close;

  public final RecyclerView list;

  public final TextView title;

  /**
   * Returns the same object as getRootView, widened to plain View.
   */
  public final View getRoot() {
    return getRootView();
  }

  private DialogVideoCallPaxListBinding(ConstraintLayout rootView,
      FloatingActionButton close, RecyclerView list, TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.list = list;
    this.title = title;
  }

  public final ConstraintLayout getRootView() {
    return rootView;
  }

  public static DialogVideoCallPaxListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogVideoCallPaxListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it; attaching is
    // left to addView, so attachToParent true with a null parent ends in NullPointerException.
    View root = inflater.inflate(R.layout.dialog_video_call_pax_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogVideoCallPaxListBinding bind(View rootView) {
    int id;
    // A break leaves id on the lookup that failed, so the message names the first missing view:
    // with close found but list absent, it reports the list id.
    missingId: {
      id = R.id.close;
      FloatingActionButton close = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogVideoCallPaxListBinding((ConstraintLayout) rootView, close, list, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
