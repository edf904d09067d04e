/*
 * Wraps the block_image_elevated layout, binding only its CardView root. bind checks for null and
 * casts the root; it looks up no children.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;

public final class BlockImageElevatedBinding {
  @NonNull
  private final CardView rootView;

  private BlockImageElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockImageElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockImageElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the card itself is returned; with attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.block_image_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockImageElevatedBinding bind(@NonNull View rootView) {
    // Nothing else here dereferences rootView before the cast, so this check gives a null argument
    // a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root type other than CardView throws ClassCastException.
    return new BlockImageElevatedBinding((CardView) rootView);
  }
}
