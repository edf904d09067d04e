/*
 * Wraps the block_feed_comment_elevated layout, whose root is a CardView and which exposes no
 * child views. inflate builds the root and optionally attaches it, and bind only rejects null and
 * casts it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;

public final class BlockFeedCommentElevatedBinding {
  private final CardView rootView;

  private BlockFeedCommentElevatedBinding(CardView rootView) {
    this.rootView = rootView;
  }

  public final View getRoot() {
    return getRootView();
  }

  public CardView getRootView() {
    return rootView;
  }

  public static BlockFeedCommentElevatedBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlockFeedCommentElevatedBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root while attaching is left to the next step;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.block_feed_comment_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BlockFeedCommentElevatedBinding bind(View rootView) {
    // With no child lookups to fail first, null is rejected explicitly. A root that is not an
    // CardView throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BlockFeedCommentElevatedBinding((CardView) rootView);
  }
}
