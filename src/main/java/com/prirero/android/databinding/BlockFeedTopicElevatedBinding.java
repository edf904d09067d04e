/*
 * Wraps the block_feed_topic_elevated layout, whose only bound view is its CardView root. With no
 * children to look up, bind just checks for null, casts the root and wraps it.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.cardview.widget.CardView;

public final class BlockFeedTopicElevatedBinding {
  @NonNull
  private final CardView rootView;

  private BlockFeedTopicElevatedBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockFeedTopicElevatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockFeedTopicElevatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_feed_topic_elevated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockFeedTopicElevatedBinding bind(@NonNull View rootView) {
    // No lookup here touches rootView, so this explicit check is what turns a null argument into a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CardView throws ClassCastException at this cast.
    return new BlockFeedTopicElevatedBinding((CardView) rootView);
  }
}
