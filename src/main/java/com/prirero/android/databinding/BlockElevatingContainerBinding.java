/*
 * Inflates block_elevating_container and wraps its CardView root. With no children to look up,
 * bind reduces to a null check and a cast, and both inflate overloads lead there.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;

/**
 * This layout binds no child views, so the binding wraps only its CardView root.
 */
public final class BlockElevatingContainerBinding {
  @NonNull
  private final CardView rootView;

  private BlockElevatingContainerBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockElevatingContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockElevatingContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the layout root itself, sized using params
    // from parent if one is given.
    View root = inflater.inflate(R.layout.block_elevating_container, parent, false);
    // If parent is null here, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockElevatingContainerBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so without this check a binding with a null root could be built;
    // instead it fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a CardView.
    return new BlockElevatingContainerBinding((CardView) rootView);
  }
}
