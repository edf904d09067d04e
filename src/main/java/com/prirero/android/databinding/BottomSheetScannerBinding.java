/*
 * Wraps an inflated bottom sheet layout whose root is a NestedScrollView and gives typed access to
 * its close button, header frame and fragment container. Callers get an instance from either
 * inflate overload or from bind on an existing view, and inflate always ends in bind. bind looks
 * up each required child and fails fast if one is absent. The root is exposed twice, as the
 * private rootView behind getRoot and as the public bottomSheetNestedScrollView field, and both
 * hold the same object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class BottomSheetScannerBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView bottomSheetNestedScrollView;

  @NonNull
  public final ImageButton closeSheetButton;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final FragmentContainerView nav;

  private BottomSheetScannerBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView bottomSheetNestedScrollView,
      @NonNull ImageButton closeSheetButton, @NonNull FrameLayout header,
      @NonNull FragmentContainerView nav) {
    this.rootView = rootView;
    this.bottomSheetNestedScrollView = bottomSheetNestedScrollView;
    this.closeSheetButton = closeSheetButton;
    this.header = header;
    this.nav = nav;
  }

  @NonNull
  public final View getRoot() {
    return getTypedRoot();
  }

  @NonNull
  public final NestedScrollView getTypedRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the add stays under this method's control. With attachToParent true the parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetScannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself serves as bottomSheetNestedScrollView, so it is cast instead of looked up.
      // A root of another type throws ClassCastException here, before any child is checked.
      NestedScrollView bottomSheetNestedScrollView = (NestedScrollView) rootView;

      // id is assigned before each lookup so that, after a break, it names the view that was
      // missing. The checks run in order, so only the first absent view is reported.
      id = R.id.closeSheetButton;
      ImageButton closeSheetButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeSheetButton == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.nav;
      FragmentContainerView nav = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (nav == null) {
        break missingId;
      }

      return new BottomSheetScannerBinding((NestedScrollView) rootView, bottomSheetNestedScrollView,
          closeSheetButton, header, nav);
    }
    // For a missing header, id still holds R.id.header, and getResourceName turns it into a name
    // of the form package:id/header for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
