/*
 * Wraps the fragment_scan_nav layout, whose RelativeLayout root holds a camera area, a progress
 * bar, two image views, two QR containers and a web-view container. The inflate overloads create
 * the tree and hand it to bind. bind finds each of the eight children by ID below the root and
 * stores them in final public fields. A binding is only created when every child is present.
 * Otherwise bind throws before construction, naming the first absent ID, so callers never receive
 * a holder with null fields.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.prirero.copaa17.R;

import o.DashedSquareView;

import androidx.viewbinding.ViewBindings;

public final class FragmentScanNavBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cameraContainer;

  @NonNull
  public final DashedSquareView cameraCrosshairs;

  /**
   * Filled with the root view itself rather than a child, so it and getRoot() refer to one object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView imageQrCode;

  @NonNull
  public final ImageView imageQrCodeScreen;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout qrContainer;

  @NonNull
  public final LinearLayout qrContainerScreen;

  @NonNull
  public final LinearLayout scanWebviewContainer;

  private FragmentScanNavBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cameraContainer, @NonNull DashedSquareView cameraCrosshairs,
      @NonNull RelativeLayout container, @NonNull ImageView imageQrCode,
      @NonNull ImageView imageQrCodeScreen, @NonNull ProgressBar loadingProgressBar,
      @NonNull LinearLayout qrContainer, @NonNull LinearLayout qrContainerScreen,
      @NonNull LinearLayout scanWebviewContainer) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.cameraCrosshairs = cameraCrosshairs;
    this.container = container;
    this.imageQrCode = imageQrCode;
    this.imageQrCodeScreen = imageQrCodeScreen;
    this.loadingProgressBar = loadingProgressBar;
    this.qrContainer = qrContainer;
    this.qrContainerScreen = qrContainerScreen;
    this.scanWebviewContainer = scanWebviewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachment happens separately, and only
    // when attachToParent is true. In that case the parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_scan_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanNavBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its ID.
    int id;
    // The lookups run in declaration order: camera_container, camera_crosshairs, image_qr_code,
    // image_qr_code_screen, loading_progressBar, qr_container, qr_container_screen,
    // scan_webview_container. A break leaves id at the failing entry. For example, if only
    // qr_container_screen is absent, the previous six lookups succeed and the message names
    // qr_container_screen.
    missingId: {
      id = R.id.camera_container;
      LinearLayout cameraContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_crosshairs;
      DashedSquareView cameraCrosshairs = (DashedSquareView) ViewBindings.findChildViewById(rootView, id);
      if (cameraCrosshairs == null) {
        break missingId;
      }

      // The root cast sits between lookups. A wrong root type therefore surfaces as a
      // ClassCastException, but only after the two camera children were found.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.image_qr_code;
      ImageView imageQrCode = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageQrCode == null) {
        break missingId;
      }

      id = R.id.image_qr_code_screen;
      ImageView imageQrCodeScreen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageQrCodeScreen == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.qr_container;
      LinearLayout qrContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (qrContainer == null) {
        break missingId;
      }

      id = R.id.qr_container_screen;
      LinearLayout qrContainerScreen = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (qrContainerScreen == null) {
        break missingId;
      }

      id = R.id.scan_webview_container;
      LinearLayout scanWebviewContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scanWebviewContainer == null) {
        break missingId;
      }

      // rootView and container are passed as the same object, once for getRoot() and once for the
      // public field.
      return new FragmentScanNavBinding((RelativeLayout) rootView, cameraContainer, cameraCrosshairs,
          container, imageQrCode, imageQrCodeScreen, loadingProgressBar, qrContainer, qrContainerScreen,
          scanWebviewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
