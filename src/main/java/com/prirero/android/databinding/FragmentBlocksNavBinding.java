/*
 * Binds a layout whose root is a BlocksScroller holding a blocks_container RelativeLayout, and
 * exposes both as fields. inflate passes the new root to bind, which requires the container and
 * throws, naming its id, if it is absent.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirero.copaa17.R;

import o.BlocksScroller;

import androidx.viewbinding.ViewBindings;

public final class FragmentBlocksNavBinding {
  private final BlocksScroller rootView;

  public final RelativeLayout blocksContainer;

  /**
   * Refers to the same object as rootView.
   */
  public final BlocksScroller scroller;

  private FragmentBlocksNavBinding(BlocksScroller rootView,
      RelativeLayout blocksContainer, BlocksScroller scroller) {
    this.rootView = rootView;
    this.blocksContainer = blocksContainer;
    this.scroller = scroller;
  }

  public final View getRoot() {
    return getRootLayout();
  }
 
  public final BlocksScroller getRootLayout() {
    return rootView;
  }

  public static FragmentBlocksNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, (ViewGroup)null, false);
  }

  public static FragmentBlocksNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the new root is returned. Attaching happens below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_blocks_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentBlocksNavBinding bind(View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.blocks_container;
      RelativeLayout blocksContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.blocks_container);
      if (blocksContainer == null) {
        break missingId;
      }

      // This cast runs after the container lookup, so a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      BlocksScroller scroller = (BlocksScroller) rootView;

      return new FragmentBlocksNavBinding(scroller, blocksContainer, scroller);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
