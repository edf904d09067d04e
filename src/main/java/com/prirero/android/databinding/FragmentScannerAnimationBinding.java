/*
 * Binds the fragment_scanner_animation layout, whose single FrameLayout root is exposed both
 * through getRoot() and as cameraSurfaceFrame; bind performs no child lookups, so no missing-ID
 * error can arise.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prirero.copaa17.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class FragmentScannerAnimationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraSurfaceFrame;

  private FragmentScannerAnimationBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraSurfaceFrame) {
    this.rootView = rootView;
    this.cameraSurfaceFrame = cameraSurfaceFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scanner_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerAnimationBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a null root would be stored
    // silently; here it fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The frame is the root itself. A root that is not a FrameLayout fails with a
    // ClassCastException here.
    FrameLayout cameraSurfaceFrame = (FrameLayout) rootView;

    return new FragmentScannerAnimationBinding((FrameLayout) rootView, cameraSurfaceFrame);
  }
}
