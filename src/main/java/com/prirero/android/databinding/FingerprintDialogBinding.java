package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.copaa17.R;

import o.BindingRootView;
import support.ViewFinder;

/**
 * Binds the dialog layout. fingerprintDialog and getRoot() return the same root view.
 */
public final class FingerprintDialogBinding {
  private final BindingRootView rootView;

  public final Button cancel;

  public final BindingRootView fingerprintDialog;

  public final TextView fingerprintHint;

  public final ImageView fingerprintIcon;

  public final TextView noFingerprintAlertTextView;

  public final Button useMasterButton;

  private FingerprintDialogBinding(BindingRootView rootView, Button cancel,
      BindingRootView fingerprintDialog, TextView fingerprintHint,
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

  public BindingRootView getRoot() {
    return rootView;
  }

  public static FingerprintDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FingerprintDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflated view is attached by hand afterwards, so the returned view is always the layout
    // root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(2131624068, parent, false);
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
      Button cancel = ViewFinder.findView(rootView, id);
      if (cancel == null) {
        break missingId;
      }
      // The root is cast after the cancel lookup, so a missing cancel view is reported even when
      // the root has the wrong type.
      BindingRootView fingerprintDialog = (BindingRootView) rootView;
      id = R.id.fingerprintHint;
      TextView fingerprintHint = ViewFinder.findView(rootView, id);
      if (fingerprintHint == null) {
        break missingId;
      }
      id = R.id.fingerprintIcon;
      ImageView fingerprintIcon = ViewFinder.findView(rootView, id);
      if (fingerprintIcon == null) {
        break missingId;
      }
      id = R.id.noFingerprintAlertTextView;
      TextView noFingerprintAlertTextView = ViewFinder.findView(rootView, id);
      if (noFingerprintAlertTextView == null) {
        break missingId;
      }
      id = R.id.use_master_button;
      Button useMasterButton = ViewFinder.findView(rootView, id);
      if (useMasterButton == null) {
        break missingId;
      }
      // rootView is passed twice, once as the root and once as fingerprintDialog.
      return new FingerprintDialogBinding((BindingRootView) rootView, cancel, fingerprintDialog,
          fingerprintHint, fingerprintIcon, noFingerprintAlertTextView, useMasterButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
