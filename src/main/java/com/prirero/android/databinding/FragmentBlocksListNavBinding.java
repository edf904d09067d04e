/*
 * Binds a fragment layout whose root is a CoordinatorLayout to typed fields, so callers can reach
 * the app bar, collapsing toolbar, header image, new-blocks button, list and refresh layout
 * without repeating id lookups. Callers either inflate the layout, which passes the new root to
 * bind, or give an already inflated root straight to bind. bind resolves each required child in a
 * fixed order and builds the object only when all of them are found. Otherwise it throws, naming
 * the first id it could not find.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirero.copaa17.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import o.RefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class FragmentBlocksListNavBinding {
  /**
   * Same object as blocksCoordinatorLayout, because bind passes the root into both constructor
   * slots.
   */
  private final CoordinatorLayout rootView;

  public final AppBarLayout appbar;

  public final CoordinatorLayout blocksCoordinatorLayout;

  public final TextView btnNewBlocks;

  public final CollapsingToolbarLayout collapsingLayout;

  public final ImageView headerImage;

  public final RecyclerView rvBlocks;

  public final RefreshLayout swipeRefreshLayout;

  private FragmentBlocksListNavBinding(CoordinatorLayout rootView,
      AppBarLayout appbar, CoordinatorLayout blocksCoordinatorLayout,
      TextView btnNewBlocks, CollapsingToolbarLayout collapsingLayout,
      ImageView headerImage, RecyclerView rvBlocks,
      RefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.blocksCoordinatorLayout = blocksCoordinatorLayout;
    this.btnNewBlocks = btnNewBlocks;
    this.collapsingLayout = collapsingLayout;
    this.headerImage = headerImage;
    this.rvBlocks = rvBlocks;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Returns the same root as getRootLayout, typed as a plain View for callers that need nothing
   * more specific.
   */
  public final View getRoot() {
    return getRootLayout();
  }
 
  public final CoordinatorLayout getRootLayout() {
    return rootView;
  }

  public static FragmentBlocksListNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentBlocksListNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so that the new root is returned rather than the
    // parent. Attaching is done by hand below when asked for, and that step needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_blocks_list_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBlocksListNavBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.appbar;
      // Suppose appbar is found but btnNewBlocks is not: id still holds R.id.btnNewBlocks when the
      // break lands, so the message names that view.
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appbar);
      if (appbar == null) {
        break missingId;
      }

      // The root itself serves as this view. The cast throws ClassCastException if the root is
      // some other type, and it runs only after appbar was found.
      CoordinatorLayout blocksCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.btnNewBlocks;
      TextView btnNewBlocks = (TextView) ViewBindings.findChildViewById(rootView, R.id.btnNewBlocks);
      if (btnNewBlocks == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView,
          R.id.collapsing_layout);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, R.id.header_image);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.rvBlocks;
      RecyclerView rvBlocks = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.rvBlocks);
      if (rvBlocks == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      RefreshLayout swipeRefreshLayout = (RefreshLayout) ViewBindings.findChildViewById(rootView,
          R.id.swipeRefreshLayout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new FragmentBlocksListNavBinding(blocksCoordinatorLayout, appbar,
          blocksCoordinatorLayout, btnNewBlocks, collapsingLayout, headerImage, rvBlocks,
          swipeRefreshLayout);
    }
    // Reached only through a break, and each break follows an assignment to id, so id holds the id
    // that failed. getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
