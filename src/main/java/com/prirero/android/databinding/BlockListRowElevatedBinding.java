/*
 * Wraps the block_list_row_elevated layout, whose root is a CardView and which exposes no child
 * views, so the binding carries only that root. The inflate overloads inflate the layout and hand
 * it to bind, which checks for null and casts.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.cardview.widget.CardView;

public final class BlockListRowElevatedBinding {
  @NonNull
  private final CardView rootView;

  private BlockListRowElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListRowElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListRowElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to addView below when
    // attachToParent is true, so a null parent combined with true throws there.
    View root = inflater.inflate(R.layout.block_list_row_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListRowElevatedBinding bind(@NonNull View rootView) {
    // Unlike the other bind methods here, this one does no child lookups. Its only checks are this
    // explicit null test and the CardView cast, which throws ClassCastException for any other root
    // type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockListRowElevatedBinding((CardView) rootView);
  }
}
