/*
 * Binds the fingerprint dialog layout, a ConstraintLayout root with cancel and use-master buttons,
 * a hint, an icon and an alert text, into one holder. inflate creates the tree and delegates to
 * bind, which checks five children by id in declaration order and stops at the first one absent.
 * fingerprintDialog is not looked up: it is the root itself, so the holder refers to the same
 * ConstraintLayout twice.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FingerprintDialogBinding {
  private final ConstraintLayout rootView;

  public final Button cancel;

  /**
   * Same object as rootView, exposed as a public field while rootView is reached through getRoot.
   */
  public final ConstraintLayout fingerprintDialog;

  public final TextView fingerprintHint;

  public final ImageView fingerprintIcon;

  public final TextView noFingerprintAlertTextView;

  public final Button useMasterButton;

  private FingerprintDialogBinding(ConstraintLayout rootView, Button cancel,
      ConstraintLayout fingerprintDialog, TextView fingerprintHint,
      ImageView fingerprintIcon, TextView noFingerprintAlertTextView,
      Button useMasterButton) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.fingerprintDialog = fingerprintDialog;
    this.fingerprintHint = fingerprintHint;
    this.fingerprintIcon = fingerprintIcon;
    this.noFingerprintAlertTextView = noFingerprintAlertTextView;
    this.useMasterButton = useMasterButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FingerprintDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FingerprintDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as this layout's root, which bind
    // needs for its casts; the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.fingerprint_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FingerprintDialogBinding bind(View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      // The cast sits between lookups, so with a root that is not a ConstraintLayout a missing
      // cancel view is still reported first; otherwise ClassCastException is thrown here.
      ConstraintLayout fingerprintDialog = (ConstraintLayout) rootView;
      id = R.id.fingerprintHint;
      TextView fingerprintHint = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintHint == null) {
        break missingId;
      }
      id = R.id.fingerprintIcon;
      ImageView fingerprintIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerprintIcon == null) {
        break missingId;
      }
      id = R.id.noFingerprintAlertTextView;
      TextView noFingerprintAlertTextView = ViewBindings.findChildViewById(rootView, id);
      if (noFingerprintAlertTextView == null) {
        break missingId;
      }
      id = R.id.use_master_button;
      Button useMasterButton = ViewBindings.findChildViewById(rootView, id);
      if (useMasterButton == null) {
        break missingId;
      }
      return new FingerprintDialogBinding((ConstraintLayout) rootView, cancel, fingerprintDialog,
          fingerprintHint, fingerprintIcon, noFingerprintAlertTextView, useMasterButton);
    }
    // For example, if fingerprintIcon and use_master_button are both absent, the message names
    // fingerprintIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
