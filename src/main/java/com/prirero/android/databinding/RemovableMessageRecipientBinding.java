/*
 * Binds the removable_message_recipient layout, a LinearLayout root with an ImageButton
 * delete_button and a TextView recipient_name. Both inflate overloads route through bind, so a
 * binding can only be constructed once both required children have been found below the root.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class RemovableMessageRecipientBinding {
  public final ImageButton deleteButton;

  public final TextView recipientName;

  private final LinearLayout rootView;

  private RemovableMessageRecipientBinding(LinearLayout rootView,
      ImageButton deleteButton, TextView recipientName) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.recipientName = recipientName;
  }

  public final View getRoot() {
    return getTypedRoot();
  }

  public final LinearLayout getTypedRoot() {
    return rootView;
  }

  public static RemovableMessageRecipientBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RemovableMessageRecipientBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.removable_message_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RemovableMessageRecipientBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookups run in declaration order, delete_button first, so if both views are missing the
      // exception names delete_button.
      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.recipient_name;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      return new RemovableMessageRecipientBinding((LinearLayout) rootView, deleteButton,
          recipientName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the exception
    // message is readable, for example ending in id/recipient_name when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
