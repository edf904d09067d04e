/*
 * Binds the reset_app_lock_dialog layout: a ConstraintLayout root with a message TextView and
 * cancel and ok Buttons. inflate creates the views and delegates to bind, which looks up the three
 * children in the order message, cancel, ok and constructs the binding only if all are found. The
 * fields are final and set once in the constructor, so a binding keeps pointing at the views of
 * the tree it was built from.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

/**
 * The root type is ConstraintLayout, so getRoot and getTypedRoot return the same object typed
 * differently.
 */
public final class ResetAppLockDialogBinding {
  public final TextView appLockMessage;

  public final Button cancel;

  public final Button ok;

  private final ConstraintLayout rootView;

  private ResetAppLockDialogBinding(ConstraintLayout rootView,
      TextView appLockMessage, Button cancel, Button ok) {
    this.rootView = rootView;
    this.appLockMessage = appLockMessage;
    this.cancel = cancel;
    this.ok = ok;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final ConstraintLayout getTypedRoot() {
    return rootView;
  }

  public static ResetAppLockDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the parent must not be null, since the root is added through
   * parent.addView rather than by the inflater; with false a non-null parent still lends its
   * layout parameters to the root.
   */
  public static ResetAppLockDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.reset_app_lock_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ResetAppLockDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.app_lock_message;
      TextView appLockMessage = ViewBindings.findChildViewById(rootView, id);
      if (appLockMessage == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ResetAppLockDialogBinding((ConstraintLayout) rootView, appLockMessage, cancel, ok);
    }
    // Reached only through a break, so any views already found before the failing lookup are
    // discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
