/*
 * Wraps the block_list_elevated layout, binding only its CardView root. bind checks for null,
 * casts the root and wraps it; there are no child fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;

public final class BlockListElevatedBinding {
  @NonNull
  private final CardView rootView;

  private BlockListElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card itself is returned; a null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.block_list_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListElevatedBinding bind(@NonNull View rootView) {
    // No lookup here would dereference rootView, so this check is what rejects a null argument,
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than CardView throws ClassCastException.
    return new BlockListElevatedBinding((CardView) rootView);
  }
}
