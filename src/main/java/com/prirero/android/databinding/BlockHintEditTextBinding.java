/*
 * Binds block_hint_edit_text, a FrameLayout root that holds a TextInputLayout and a
 * TextInputEditText. Both children are required. inflate builds the tree and delegates to bind,
 * which finds both by id, casts them, and throws with the id's resource name if either is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.prirero.copaa17.R;

import com.google.android.material.textfield.TextInputEditText;
import androidx.viewbinding.ViewBindings;

public final class BlockHintEditTextBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextInputLayout editTextInput;

  private BlockHintEditTextBinding(@NonNull FrameLayout rootView, @NonNull TextInputEditText editText,
      @NonNull TextInputLayout editTextInput) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextInput = editTextInput;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockHintEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params; addView runs before bind, so a failing bind still leaves the
   * root attached, and a null parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static BlockHintEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_hint_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockHintEditTextBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out reports the first missing view.
    int id;
    missingId: {
      id = R.id.editText;
      TextInputEditText editText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // Checked only after editText was found, so when both ids are absent the message names
      // editText.
      id = R.id.editTextInput;
      TextInputLayout editTextInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      // The FrameLayout cast comes after both lookups, so a wrong root type surfaces only when
      // both children are present.
      return new BlockHintEditTextBinding((FrameLayout) rootView, editText, editTextInput);
    }
    // id still holds the lookup that failed, and its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
