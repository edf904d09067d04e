/*
 * Binds the event policy dialog's bottom bar layout, whose root is a ConstraintLayout holding
 * cancel and OK buttons, to typed final fields. Both inflate overloads end in bind, which looks up
 * each required child by id and either builds the holder or throws when a child is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class EventPolicyDialogBottomBarBinding {
  private final ConstraintLayout rootView;

  /**
   * The same object as the root, not a separate child; bind casts rootView once and passes it in
   * for both this field and rootView.
   */
  public final ConstraintLayout buttonPanel;

  public final Button cancelButton;

  public final Button okButton;

  private EventPolicyDialogBottomBarBinding(ConstraintLayout rootView,
      ConstraintLayout buttonPanel, Button cancelButton,
      Button okButton) {
    this.rootView = rootView;
    this.buttonPanel = buttonPanel;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the layout_ attributes on the XML root are not turned into layout params
   * until the view is added to some container.
   */
  public static EventPolicyDialogBottomBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EventPolicyDialogBottomBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root rather than
    // the parent; attaching happens by hand below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.event_policy_dialog_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EventPolicyDialogBottomBarBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      ConstraintLayout buttonPanel = (ConstraintLayout) rootView;
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }
      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }
      return new EventPolicyDialogBottomBarBinding((ConstraintLayout) rootView, buttonPanel,
          cancelButton, okButton);
    }
    // When both buttons are absent the message names cancel_button, since it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
