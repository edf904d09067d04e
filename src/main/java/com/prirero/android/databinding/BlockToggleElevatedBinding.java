/*
 * Binds the block_toggle_elevated layout, exposing only its CardView root; no children are looked
 * up, so whatever the root holds is accepted.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.cardview.widget.CardView;

public final class BlockToggleElevatedBinding {
  @NonNull
  private final CardView rootView;

  private BlockToggleElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockToggleElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockToggleElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; addView attaches when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.block_toggle_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockToggleElevatedBinding bind(@NonNull View rootView) {
    // Fails fast with the message rootView when given null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CardView.
    return new BlockToggleElevatedBinding((CardView) rootView);
  }
}
