/*
 * Gives typed access to a text field and its input wrapper inside a card. inflate builds the
 * layout and hands its root to bind. bind looks up both children by id and fails with the missing
 * id's name, then wraps the children together with the root. Callers reach the children through
 * final fields and the card through getRoot.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;
import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

/**
 * Uses the same two child ids as BlockHintEditTextBinding, but inflates
 * block_hint_edit_text_elevated and has an CardView root.
 */
public final class BlockHintEditTextElevatedBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout editTextInput;

  /**
   * Private, so the only way in is bind, after both lookups succeeded.
   */
  private BlockHintEditTextElevatedBinding(@NonNull CardView rootView,
      @NonNull TextInputEditText editText, @NonNull TextInputLayout editTextInput) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextInput = editTextInput;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no layout params from the card's layout_ attributes,
   * so the caller sets them when attaching getRoot.
   */
  @NonNull
  public static BlockHintEditTextElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockHintEditTextElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the card itself is returned, then attaches it by hand only when
    // asked; a null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.block_hint_edit_text_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockHintEditTextElevatedBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out reports the first missing view.
    int id;
    missingId: {
      id = R.id.editText;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextInput;
      TextInputLayout editTextInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      // The CardView cast follows both lookups, so a root of another type passes them and throws
      // ClassCastException only here.
      return new BlockHintEditTextElevatedBinding((CardView) rootView, editText,
          editTextInput);
    }
    // Reached only by a break, with id holding the first failed lookup, e.g. R.id.editTextInput
    // when editText was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
