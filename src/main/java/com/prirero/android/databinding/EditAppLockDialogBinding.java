/*
 * Holds the views of edit_app_lock_dialog: a ScrollView root with a subtitle, old, new and
 * confirmation password entries, and OK and cancel buttons. Each password entry is bound as two
 * fields, a TextInputLayout and a TextInputEditText, each under its own id. inflate creates the
 * views and passes the root to bind. bind resolves nine ids in a fixed order and returns a binding
 * only when all nine are found; otherwise it throws NullPointerException naming the first id it
 * missed.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class EditAppLockDialogBinding {
  private final ScrollView rootView;

  public final Button cancel;

  public final TextView editLockSubtitle;

  /**
   * Confirmation entry; its edit text and its layout are separate lookups, so the layout must
   * carry both ids, not only one per entry.
   */
  public final TextInputEditText newPasswordConfirmTextInputEditText;

  public final TextInputLayout newPasswordConfirmTextInputLayout;

  public final TextInputEditText newPasswordTextInputEditText;

  public final TextInputLayout newPasswordTextInputLayout;

  public final Button ok;

  public final TextInputEditText oldPasswordTextInputEditText;

  public final TextInputLayout oldPasswordTextInputLayout;

  /**
   * Same object as getRootView, typed as View.
   */
  public final View getRoot() {
    return getRootView();
  }

  private EditAppLockDialogBinding(ScrollView rootView, Button cancel,
      TextView editLockSubtitle,
      TextInputEditText newPasswordConfirmTextInputEditText,
      TextInputLayout newPasswordConfirmTextInputLayout,
      TextInputEditText newPasswordTextInputEditText,
      TextInputLayout newPasswordTextInputLayout, Button ok,
      TextInputEditText oldPasswordTextInputEditText,
      TextInputLayout oldPasswordTextInputLayout) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.editLockSubtitle = editLockSubtitle;
    this.newPasswordConfirmTextInputEditText = newPasswordConfirmTextInputEditText;
    this.newPasswordConfirmTextInputLayout = newPasswordConfirmTextInputLayout;
    this.newPasswordTextInputEditText = newPasswordTextInputEditText;
    this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    this.ok = ok;
    this.oldPasswordTextInputEditText = oldPasswordTextInputEditText;
    this.oldPasswordTextInputLayout = oldPasswordTextInputLayout;
  }

  public final ScrollView getRootView() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent, so the root carries no parent-derived layout params and
   * is never attached.
   */
  public static EditAppLockDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditAppLockDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent shape the layout params;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.edit_app_lock_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditAppLockDialogBinding bind(View rootView) {
    int id;
    // Lookups run cancel, subtitle, confirmation pair, new pair, ok, then old pair; a null result
    // breaks to the throw with id left on that view, so if ok is absent the message names ok even
    // when the old password pair is missing too.
    missingId: {
      id = R.id.cancel;
      Button cancel = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.edit_lock_subtitle;
      TextView editLockSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editLockSubtitle == null) {
        break missingId;
      }

      id = R.id.newPasswordConfirmTextInputEditText;
      TextInputEditText newPasswordConfirmTextInputEditText =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (newPasswordConfirmTextInputEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordConfirmTextInputLayout;
      TextInputLayout newPasswordConfirmTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (newPasswordConfirmTextInputLayout == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputEditText;
      TextInputEditText newPasswordTextInputEditText =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.newPasswordTextInputLayout;
      TextInputLayout newPasswordTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (newPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = (Button) ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.oldPasswordTextInputEditText;
      TextInputEditText oldPasswordTextInputEditText =
          (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTextInputEditText == null) {
        break missingId;
      }

      id = R.id.oldPasswordTextInputLayout;
      TextInputLayout oldPasswordTextInputLayout =
          (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordTextInputLayout == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all nine lookups succeed, so a root of another type
      // throws ClassCastException instead of the missing-view message.
      return new EditAppLockDialogBinding((ScrollView) rootView, cancel, editLockSubtitle,
          newPasswordConfirmTextInputEditText, newPasswordConfirmTextInputLayout,
          newPasswordTextInputEditText, newPasswordTextInputLayout, ok,
          oldPasswordTextInputEditText, oldPasswordTextInputLayout);
    }
    // Converts the id of the failed lookup back into its package:type/entry resource name, which
    // the next line appends to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
