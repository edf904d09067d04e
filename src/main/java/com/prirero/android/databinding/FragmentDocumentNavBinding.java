/*
 * Binds the fragment_document_nav layout: inflate builds the view tree, and bind finds three
 * required descendants by id, takes the root itself as containerWithSpinner, and passes them all
 * to the private constructor. The root is cast to RelativeLayout twice, once for
 * containerWithSpinner and once for rootView, so both fields hold the same object. A missing
 * descendant ends bind with a NullPointerException that names its resource id.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import o.EqualWidthLinearLayout;

import androidx.viewbinding.ViewBindings;

public final class FragmentDocumentNavBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EqualWidthLinearLayout buttonContainer;

  /**
   * Same object as rootView; bind assigns the root here instead of looking a view up by id.
   */
  @NonNull
  public final RelativeLayout containerWithSpinner;

  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout toolbar;

  private FragmentDocumentNavBinding(@NonNull RelativeLayout rootView,
      @NonNull EqualWidthLinearLayout buttonContainer,
      @NonNull RelativeLayout containerWithSpinner, @NonNull ProgressBar loadingProgressBar,
      @NonNull LinearLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.containerWithSpinner = containerWithSpinner;
    this.loadingProgressBar = loadingProgressBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public final View getRoot() {
    return getRootView();
  }

  @NonNull
  public final RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumentNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the parent supply LayoutParams without attaching the
    // root; attaching is done only below, and a null parent with attachToParent true fails in
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_document_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentNavBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by name.
    int id;
    // Checks run in the order button_container, loading_progressBar, toolbar, and the first null
    // breaks out with id still set to that view's id. For example, if only toolbar is missing, id
    // is R.id.toolbar when the block is left.
    missingId: {
      id = R.id.button_container;
      EqualWidthLinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      // Not looked up, so no id is recorded for it; if the root is not a RelativeLayout, this cast
      // throws ClassCastException before loading_progressBar is checked, and no missing-view
      // message is produced.
      RelativeLayout containerWithSpinner = (RelativeLayout) rootView;

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentDocumentNavBinding((RelativeLayout) rootView, buttonContainer,
          containerWithSpinner, loadingProgressBar, toolbar);
    }
    // getResourceName maps the saved id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
