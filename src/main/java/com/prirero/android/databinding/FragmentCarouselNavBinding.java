/*
 * Binds a carousel layout with a RelativeLayout root: a pager with a circle indicator, a loading
 * spinner inside its own frame, a toolbar row and a button container of type
 * EqualWidthLinearLayout. inflate passes the new root to bind, which resolves six children in a
 * fixed order. The binding is built only if all six exist. A missing child stops the search and
 * the error names it; children after it are not looked up.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.prirero.copaa17.R;

import o.EqualWidthLinearLayout;
import com.viewpagerindicator.CirclePageIndicator;

import androidx.viewbinding.ViewBindings;

public final class FragmentCarouselNavBinding {
  private final RelativeLayout rootView;

  public final EqualWidthLinearLayout buttonContainer;

  public final CirclePageIndicator circlesIndicator;

  public final FrameLayout containerWithSpinner;

  public final ProgressBar loadingProgressBar;

  public final ViewPager pager;

  public final LinearLayout toolbar;

  private FragmentCarouselNavBinding(RelativeLayout rootView,
      EqualWidthLinearLayout buttonContainer,
      CirclePageIndicator circlesIndicator, FrameLayout containerWithSpinner,
      ProgressBar loadingProgressBar, ViewPager pager,
      LinearLayout toolbar) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.circlesIndicator = circlesIndicator;
    this.containerWithSpinner = containerWithSpinner;
    this.loadingProgressBar = loadingProgressBar;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  public final View getRoot() {
    return getRootLayout();
  }
 
  public final RelativeLayout getRootLayout() {
    return rootView;
  }

  public static FragmentCarouselNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentCarouselNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root is returned. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_carousel_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCarouselNavBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The order of lookups decides what gets reported. If both circles_indicator and pager are
      // absent, the search stops at circles_indicator and the message names only that view.
      id = R.id.button_container;
      EqualWidthLinearLayout buttonContainer = (EqualWidthLinearLayout) ViewBindings.findChildViewById(rootView,
          R.id.button_container);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.circles_indicator;
      CirclePageIndicator circlesIndicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView,
          R.id.circles_indicator);
      if (circlesIndicator == null) {
        break missingId;
      }

      id = R.id.container_with_spinner;
      FrameLayout containerWithSpinner = (FrameLayout) ViewBindings.findChildViewById(rootView,
          R.id.container_with_spinner);
      if (containerWithSpinner == null) {
        break missingId;
      }

      id = R.id.loading_progressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView,
          R.id.loading_progressBar);
      if (loadingProgressBar == null) {
        break missingId;
      }

      // Typed as the classic support ViewPager, so the layout must declare that class for this
      // cast to succeed.
      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes last, after all six lookups succeed. A root that is not a
      // RelativeLayout passes every check and only then throws ClassCastException.
      return new FragmentCarouselNavBinding((RelativeLayout) rootView, buttonContainer,
          circlesIndicator, containerWithSpinner, loadingProgressBar, pager, toolbar);
    }
    // id holds the last lookup attempted, which is the one that returned null, because every break
    // directly follows a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
