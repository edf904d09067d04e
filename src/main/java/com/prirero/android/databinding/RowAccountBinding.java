/*
 * Binds the row_account layout, a ConstraintLayout root holding an account TextView and a trash
 * ImageView. The inflate overloads and direct bind calls produce the binding the same way: bind
 * searches the root's descendants for each ID and wraps the root with the two found views.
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

public final class RowAccountBinding {
  public final TextView account;

  public final ImageView trash;

  private final ConstraintLayout rootView;

  private RowAccountBinding(ConstraintLayout rootView, TextView account,
      ImageView trash) {
    this.rootView = rootView;
    this.account = account;
    this.trash = trash;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final ConstraintLayout getTypedRoot() {
    return rootView;
  }

  public static RowAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent here even when not attaching lets the inflater build LayoutParams
    // matching the parent's type.
    View root = inflater.inflate(R.layout.row_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAccountBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      // If account is found but trash is not, id now holds R.id.trash, so the exception after the
      // block names trash rather than account.
      id = R.id.trash;
      ImageView trash = ViewBindings.findChildViewById(rootView, id);
      if (trash == null) {
        break missingId;
      }

      return new RowAccountBinding((ConstraintLayout) rootView, account, trash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
