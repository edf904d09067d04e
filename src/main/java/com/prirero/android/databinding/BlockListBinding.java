/*
 * Binds block_list, a RelativeLayout root that is also exposed as blockListContainer. Its other
 * children are a button, a title and a LinearLayout for row blocks. inflate delegates to bind,
 * which casts the root, looks up the three children by id and throws with the name of the first
 * one missing.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.viewbinding.ViewBindings;

public final class BlockListBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as getRoot(); bind fills it from rootView without any id lookup.
   */
  @NonNull
  public final RelativeLayout blockListContainer;

  @NonNull
  public final Button blockRightButton;

  @NonNull
  public final TextView blockTitle;

  @NonNull
  public final LinearLayout listRowBlocksContainer;

  private BlockListBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout blockListContainer, @NonNull Button blockRightButton,
      @NonNull TextView blockTitle, @NonNull LinearLayout listRowBlocksContainer) {
    this.rootView = rootView;
    this.blockListContainer = blockListContainer;
    this.blockRightButton = blockRightButton;
    this.blockTitle = blockTitle;
    this.listRowBlocksContainer = listRowBlocksContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlockListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out reports the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a RelativeLayout throws ClassCastException
      // at once, before any missing-id check can run.
      RelativeLayout blockListContainer = (RelativeLayout) rootView;

      id = R.id.block_right_button;
      Button blockRightButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (blockRightButton == null) {
        break missingId;
      }

      id = R.id.block_title;
      TextView blockTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (blockTitle == null) {
        break missingId;
      }

      id = R.id.list_row_blocks_container;
      // Checked last; if all three ids are absent, the message names block_right_button because
      // that lookup fails first.
      LinearLayout listRowBlocksContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (listRowBlocksContainer == null) {
        break missingId;
      }

      // rootView is cast again, so the root and blockListContainer hold the same RelativeLayout.
      return new BlockListBinding((RelativeLayout) rootView, blockListContainer, blockRightButton,
          blockTitle, listRowBlocksContainer);
    }
    // id still holds the failed lookup, and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
