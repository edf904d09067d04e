/*
 * Binds the fragment_scanner_camera layout: a FrameLayout root that is also exposed as
 * cameraSurfaceFrame, plus one required SurfaceView child. The inflate overloads build the tree
 * and delegate to bind, which performs the single lookup and either returns the holder or throws
 * naming the missing ID.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentScannerCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraSurfaceFrame;

  @NonNull
  public final SurfaceView cameraSurfaceView;

  private FragmentScannerCameraBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraSurfaceFrame, @NonNull SurfaceView cameraSurfaceView) {
    this.rootView = rootView;
    this.cameraSurfaceFrame = cameraSurfaceFrame;
    this.cameraSurfaceView = cameraSurfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards only on request; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_scanner_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerCameraBinding bind(@NonNull View rootView) {
    // Looks up the required child; if it is missing, it is reported by its ID.
    int id;
    // With only one lookup, a break here always means cameraSurfaceView was not found below the
    // root.
    missingId: {
      // The root is cast before the lookup, so a root of the wrong type fails with a
      // ClassCastException even if the SurfaceView is also absent.
      FrameLayout cameraSurfaceFrame = (FrameLayout) rootView;

      id = R.id.cameraSurfaceView;
      SurfaceView cameraSurfaceView = (SurfaceView) ViewBindings.findChildViewById(rootView, id);
      if (cameraSurfaceView == null) {
        break missingId;
      }

      return new FragmentScannerCameraBinding((FrameLayout) rootView, cameraSurfaceFrame,
          cameraSurfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
