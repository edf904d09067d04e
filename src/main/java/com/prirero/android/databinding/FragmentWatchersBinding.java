/*
 * Binds the fragment_watchers layout, a ConstraintLayout root holding an emptyView TextView and a
 * RecyclerView. inflate builds the tree and hands it to bind, which finds both children by id and
 * fails with a NullPointerException that names the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentWatchersBinding {
  private final ConstraintLayout rootView;

  public final TextView emptyView;

  public final RecyclerView recyclerView;

  private FragmentWatchersBinding(ConstraintLayout rootView, TextView emptyView,
      RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentWatchersBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWatchersBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is false here so the parent only supplies layout params; the optional addView below
    // is the single point of attachment, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_watchers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWatchersBinding bind(View rootView) {
    // On the first missing child, leave the block with its id to report it.
    int id;
    missingId: {
      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast comes only after both lookups pass, so a missing child is reported before a
      // wrong root type would throw ClassCastException.
      return new FragmentWatchersBinding((ConstraintLayout) rootView, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
