/*
 * Wraps a layout whose ConstraintLayout root has no children that are looked up, so the binding
 * holds only the root. Inflate passes the new view to bind, which checks for null and casts
 * without any child lookups.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewPlayerControlsEmptyBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Takes only the root, because no child views are bound.
   */
  private ViewPlayerControlsEmptyBinding(
      @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; attaching below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_player_controls_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerControlsEmptyBinding bind(@NonNull View rootView) {
    // Fails fast with a named message; with no child lookups this is the only check bind makes
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException.
    return new ViewPlayerControlsEmptyBinding((ConstraintLayout) rootView);
  }
}
