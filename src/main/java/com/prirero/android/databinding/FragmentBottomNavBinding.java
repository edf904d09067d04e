/*
 * Binds a layout whose ConstraintLayout root holds a bottom navigation view and a
 * CoordinatorLayout used as a snackbar container. Inflation goes through bind, which checks the
 * two children in order and throws for the first one that is missing. The root is exposed both
 * through getRootLayout and as bottomLayoutContainer.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentBottomNavBinding {
  private final ConstraintLayout rootView;

  /**
   * Same instance as rootView.
   */
  public final ConstraintLayout bottomLayoutContainer;

  public final BottomNavigationView bottomNavigation;

  public final CoordinatorLayout snackbarContainer;

  private FragmentBottomNavBinding(ConstraintLayout rootView,
      ConstraintLayout bottomLayoutContainer,
      BottomNavigationView bottomNavigation,
      CoordinatorLayout snackbarContainer) {
    this.rootView = rootView;
    this.bottomLayoutContainer = bottomLayoutContainer;
    this.bottomNavigation = bottomNavigation;
    this.snackbarContainer = snackbarContainer;
  }

  public final View getRoot() {
    return getRootLayout();
  }
 
  public final ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static FragmentBottomNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentBottomNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root is returned. When attachToParent is true,
    // the view is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bottom_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBottomNavBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The root is cast before any lookup and before id is set, and no break can occur at this
      // point. A root of the wrong type therefore fails with ClassCastException, not with the
      // missing-view error.
      ConstraintLayout bottomLayoutContainer = (ConstraintLayout) rootView;

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView,
          R.id.bottom_navigation);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.snackbarContainer;
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) ViewBindings.findChildViewById(rootView,
          R.id.snackbarContainer);
      if (snackbarContainer == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as bottomLayoutContainer.
      return new FragmentBottomNavBinding(bottomLayoutContainer, bottomLayoutContainer,
          bottomNavigation, snackbarContainer);
    }
    // Reached only through a break. id then holds bottom_navigation or snackbarContainer,
    // whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
