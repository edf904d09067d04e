/*
 * Inflates the new-message layout and keeps its views as typed final fields, so callers reach them
 * without repeated lookups. Both inflate overloads end in bind. bind finds each required child by
 * ID and throws a NullPointerException naming the first one that is absent. Otherwise it builds
 * the holder. The root ScrollView is stored twice, as the private rootView and as the public
 * newMessageSV.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.prirero.android.ui.views.PrireRoEditText;
import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;
import o.MessageInputView;

public final class FragmentNewMessageBinding {
  private final ScrollView rootView;

  public final MessageInputView actionEditText;

  public final PrireRoEditText autocompleteContainer;

  public final ScrollView newMessageSV;

  private FragmentNewMessageBinding(ScrollView rootView,
      MessageInputView actionEditText, PrireRoEditText autocompleteContainer,
      ScrollView newMessageSV) {
    this.rootView = rootView;
    this.actionEditText = actionEditText;
    this.autocompleteContainer = autocompleteContainer;
    this.newMessageSV = newMessageSV;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no container supplies layout params and nothing is attached.
   */
  public static FragmentNewMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNewMessageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout params. Attachment, if requested, happens on the next line, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNewMessageBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.action_edit_text;
      MessageInputView actionEditText = (MessageInputView) ViewBindings.findChildViewById(rootView, R.id.action_edit_text);
      if (actionEditText == null) {
        break missingId;
      }

      id = R.id.autocompleteContainer;
      PrireRoEditText autocompleteContainer = (PrireRoEditText) ViewBindings.findChildViewById(rootView, R.id.autocompleteContainer);
      if (autocompleteContainer == null) {
        break missingId;
      }

      // The root is cast directly, not looked up by ID. A root that is not a ScrollView fails here
      // with ClassCastException, after both lookups have succeeded.
      ScrollView newMessageSV = (ScrollView) rootView;

      return new FragmentNewMessageBinding((ScrollView) rootView, actionEditText,
          autocompleteContainer, newMessageSV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
