/*
 * Inflates or wraps a layout whose root is itself the SegmentGroup. The root and the
 * segmentedControl field refer to the same object, since bind does no child lookup and just casts
 * the root once for each field. Any inflate call ends in bind, and the constructor is private.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import o.SegmentGroup;

public final class SegmentedcontrolToolbarBinding {
  @NonNull
  private final SegmentGroup rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final SegmentGroup segmentedControl;

  private SegmentedcontrolToolbarBinding(@NonNull SegmentGroup rootView,
      @NonNull SegmentGroup segmentedControl) {
    this.rootView = rootView;
    this.segmentedControl = segmentedControl;
  }

  @NonNull
  public SegmentGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SegmentedcontrolToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SegmentedcontrolToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; with attachToParent true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.segmentedcontrol_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SegmentedcontrolToolbarBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with a message naming the argument, rather than failing later
    // at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    SegmentGroup segmentedControl = (SegmentGroup) rootView;

    return new SegmentedcontrolToolbarBinding((SegmentGroup) rootView, segmentedControl);
  }
}
