/*
 * Exposes the views of edit_lock_code_dialog: a ScrollView root with a subtitle and old, new and
 * confirmation password entries. Each entry is bound twice, as a TextInputLayout and as a
 * TextInputEditText, under separate ids. inflate builds the views and hands the root to bind. bind
 * resolves seven ids in a fixed order and returns a binding only when every one is found;
 * otherwise it throws NullPointerException naming the first one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class EditLockCodeDialogBinding {
  private final ScrollView rootView;

  public final TextView eventLockSubtitle;

  /**
   * Confirmation entry; the edit text and its layout are looked up independently, so both ids must
   * exist for bind to succeed.
   */
  public final TextInputEditText newPasswordConfirmTextInputEditText;

  public final TextInputLayout newPasswordConfirmTextInputLayout;

  public final TextInputEditText newPasswordTextInputEditText;

  public final TextInputLayout newPasswordTextInputLayout;

  public final TextInputEditText oldPasswordTextInputEditText;

  public final TextInputLayout oldPasswordTextInputLayout;

  /**
   * Returns getRootView widened to View.
   */
  public final View getRoot() {
    return getRootView();
  }

  private EditLockCodeDialogBinding(ScrollView rootView,
      TextView eventLockSubtitle,
      TextInputEditText newPasswordConfirmTextInputEditText,
      TextInputLayout newPasswordConfirmTextInputLayout,
      TextInputEditText newPasswordTextInputEditText,
      TextInputLayout newPasswordTextInputLayout,
      TextInputEditText oldPasswordTextInputEditText,
      TextInputLayout oldPasswordTextInputLayout) {
    this.rootView = rootView;
    this.eventLockSubtitle = eventLockSubtitle;
    this.newPasswordConfirmTextInputEditText = newPasswordConfirmTextInputEditText;
    this.newPasswordConfirmTextInputLayout = newPasswordConfirmTextInputLayout;
    this.newPasswordTextInputEditText = newPasswordTextInputEditText;
    this.newPasswordTextInputLayout = newPasswordTextInputLayout;
    this.oldPasswordTextInputEditText = oldPasswordTextInputEditText;
    this.oldPasswordTextInputLayout = oldPasswordTextInputLayout;
  }

  public final ScrollView getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root's layout params are not derived from any
   * container.
   */
  public static EditLockCodeDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EditLockCodeDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation; attaching happens through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.edit_lock_code_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditLockCodeDialogBinding bind(View rootView) {
    int id;
    // Lookup order is subtitle, confirmation pair, new pair, then old pair; a null result breaks
    // out with id still set, so a layout missing both the subtitle and the old password pair
    // reports only the subtitle.
    missingId: {
      id = R.id.event_lock_subtitle;
      TextView eventLockSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (eventLockSubtitle == null) {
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

      // The cast to ScrollView comes after all seven lookups, so a root of another type fails with
      // ClassCastException, not with the missing-view message.
      return new EditLockCodeDialogBinding((ScrollView) rootView, eventLockSubtitle,
          newPasswordConfirmTextInputEditText, newPasswordConfirmTextInputLayout,
          newPasswordTextInputEditText, newPasswordTextInputLayout, oldPasswordTextInputEditText,
          oldPasswordTextInputLayout);
    }
    // Turns the id of the failed lookup into its package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
