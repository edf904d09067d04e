/*
 * Wraps the view tree of the block_feed_inline layout in one object whose public final fields
 * point at its ten child views. inflate builds the tree, optionally adds it to a parent, and
 * passes the root to bind. bind looks up each child id in a fixed order, throws with the resource
 * name of the first one missing, and otherwise builds the object through the private constructor.
 * Unlike BlockFeedCommentBinding, no field aliases the root; the root is reachable only through
 * getRoot and getRootView.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class BlockFeedInlineBinding {
  /**
   * Returned by both getRoot and getRootView; bind casts it to ConstraintLayout only after all
   * child lookups succeed.
   */
  private final ConstraintLayout rootView;

  public final ProgressBar imageProgress;

  public final ImageView ivCommentImage;

  public final ImageView ivProfile;

  public final LinearLayout llActions;

  public final LinearLayout llInnerBlocks;

  public final ImageView playFullScreenVideo;

  public final ConstraintLayout rlImage;

  public final TextView tvComment;

  public final TextView tvName;

  public final TextView tvTime;

  /**
   * Only bind calls this, after every lookup has returned a view, so no argument is null when
   * stored.
   */
  private BlockFeedInlineBinding(ConstraintLayout rootView,
      ProgressBar imageProgress, ImageView ivCommentImage,
      ImageView ivProfile, LinearLayout llActions,
      LinearLayout llInnerBlocks, ImageView playFullScreenVideo,
      ConstraintLayout rlImage, TextView tvComment, TextView tvName,
      TextView tvTime) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
    this.ivCommentImage = ivCommentImage;
    this.ivProfile = ivProfile;
    this.llActions = llActions;
    this.llInnerBlocks = llInnerBlocks;
    this.playFullScreenVideo = playFullScreenVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  public final View getRoot() {
    return getRootView();
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  public static BlockFeedInlineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlockFeedInlineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root LayoutParams from the parent without attaching it;
    // attachToParent true with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.block_feed_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view already inflated from block_feed_inline. Each of the ten ids must resolve under
   * rootView to a view of its cast type, and the root must be a ConstraintLayout.
   */
  public static BlockFeedInlineBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Only the first absent id is reported. For example, if imageProgress is found but
    // ivCommentImage is not, id holds R.id.ivCommentImage when control leaves the block, and the
    // eight later lookups are skipped.
    missingId: {
      id = R.id.imageProgress;
      // A view found under this id but of another class throws ClassCastException before the null
      // check.
      ProgressBar imageProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivCommentImage;
      ImageView ivCommentImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCommentImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.llActions;
      LinearLayout llActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.playFullScreenVideo;
      ImageView playFullScreenVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playFullScreenVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      ConstraintLayout rlImage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong class fails with ClassCastException
      // after all ten lookups have passed rather than before them.
      return new BlockFeedInlineBinding((ConstraintLayout) rootView, imageProgress, ivCommentImage,
          ivProfile, llActions, llInnerBlocks, playFullScreenVideo, rlImage, tvComment, tvName,
          tvTime);
    }
    // Reached only through a break; getResourceName turns the int id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
