/*
 * Wraps the view tree of the block_feed_comment layout in one object whose public final fields
 * point straight at its child views, so callers reach them without repeated id lookups. The
 * inflate overloads build the tree from that layout, optionally attach it to a parent, and hand
 * the root to bind. bind resolves each child id in a fixed order and either builds the object
 * through the private constructor or throws naming the first id it could not find. Every field is
 * final, so the references never change after construction.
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
import androidx.constraintlayout.widget.Guideline;
import o.VideoPlayerView;
import androidx.viewbinding.ViewBindings;

public final class BlockFeedCommentBinding {
  /**
   * The inflated layout's top view; getRoot and getRootView both return it, and tvMainLayout
   * refers to the same object.
   */
  private final ConstraintLayout rootView;

  public final TextView btnExpand;

  public final View footerBlockLineSeparator;

  public final Guideline gCenter;

  public final ProgressBar imageProgress;

  public final ImageView ivContextualMenu;

  public final ImageView ivImage;

  public final ImageView ivProfile;

  public final ImageView ivSupplementary;

  public final LinearLayout llAttachments;

  public final LinearLayout llFooterBlock;

  public final LinearLayout llInnerBlocks;

  public final LinearLayout llLeftActions;

  public final LinearLayout llModeratorFooter;

  public final LinearLayout llRightActions;

  public final View moderatorBarBlockLineSeparator;

  /**
   * bind casts whatever view sits under R.id.pvVideo to this type, so a view of another class
   * there throws ClassCastException.
   */
  public final VideoPlayerView pvVideo;

  public final ConstraintLayout rlImage;

  public final TextView tvComment;

  public final TextView tvInfo;

  /**
   * Not found by id: bind assigns the root view itself here, so this is always the same
   * ConstraintLayout as rootView.
   */
  public final ConstraintLayout tvMainLayout;

  public final TextView tvName;

  public final TextView tvSupplementary;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so no argument is null
   * when stored.
   */
  private BlockFeedCommentBinding(ConstraintLayout rootView, TextView btnExpand,
      View footerBlockLineSeparator, Guideline gCenter,
      ProgressBar imageProgress, ImageView ivContextualMenu,
      ImageView ivImage, ImageView ivProfile,
      ImageView ivSupplementary, LinearLayout llAttachments,
      LinearLayout llFooterBlock, LinearLayout llInnerBlocks,
      LinearLayout llLeftActions, LinearLayout llModeratorFooter,
      LinearLayout llRightActions, View moderatorBarBlockLineSeparator,
      VideoPlayerView pvVideo, ConstraintLayout rlImage,
      TextView tvComment, TextView tvInfo,
      ConstraintLayout tvMainLayout, TextView tvName,
      TextView tvSupplementary) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.footerBlockLineSeparator = footerBlockLineSeparator;
    this.gCenter = gCenter;
    this.imageProgress = imageProgress;
    this.ivContextualMenu = ivContextualMenu;
    this.ivImage = ivImage;
    this.ivProfile = ivProfile;
    this.ivSupplementary = ivSupplementary;
    this.llAttachments = llAttachments;
    this.llFooterBlock = llFooterBlock;
    this.llInnerBlocks = llInnerBlocks;
    this.llLeftActions = llLeftActions;
    this.llModeratorFooter = llModeratorFooter;
    this.llRightActions = llRightActions;
    this.moderatorBarBlockLineSeparator = moderatorBarBlockLineSeparator;
    this.pvVideo = pvVideo;
    this.rlImage = rlImage;
    this.tvComment = tvComment;
    this.tvInfo = tvInfo;
    this.tvMainLayout = tvMainLayout;
    this.tvName = tvName;
    this.tvSupplementary = tvSupplementary;
  }

  /**
   * Same object as getRootView, typed as a plain View for callers that only need a View.
   */
  public final View getRoot() {
    return getRootView();
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no LayoutParams from a parent,
   * and nothing is attached.
   */
  public static BlockFeedCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BlockFeedCommentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's LayoutParams from the parent's
    // type while leaving it detached; attaching, if asked for, is the next step.
    View root = inflater.inflate(R.layout.block_feed_comment, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException;
    // the root is added before bind runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a view already inflated from this layout. The root must be a ConstraintLayout, and every
   * id below must resolve to a view of its cast type, or this throws.
   */
  public static BlockFeedCommentBinding bind(View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and only the first absent id is reported, even when several are
    // missing. For example, if btnExpand and footerBlockLineSeparator are found but gCenter is
    // not, id holds R.id.gCenter when control leaves the block and the later lookups never run.
    missingId: {
      id = R.id.btnExpand;
      // A view found under this id but of another class throws ClassCastException here, before the
      // null check is reached.
      TextView btnExpand = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.footerBlockLineSeparator;
      // Kept as a plain View, so any view class under this id passes; only its absence fails.
      View footerBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.gCenter;
      Guideline gCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (gCenter == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ProgressBar imageProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivContextualMenu;
      ImageView ivContextualMenu = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivContextualMenu == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivSupplementary;
      ImageView ivSupplementary = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSupplementary == null) {
        break missingId;
      }

      id = R.id.llAttachments;
      LinearLayout llAttachments = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llAttachments == null) {
        break missingId;
      }

      id = R.id.llFooterBlock;
      LinearLayout llFooterBlock = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llFooterBlock == null) {
        break missingId;
      }

      id = R.id.llInnerBlocks;
      LinearLayout llInnerBlocks = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llInnerBlocks == null) {
        break missingId;
      }

      id = R.id.llLeftActions;
      LinearLayout llLeftActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llLeftActions == null) {
        break missingId;
      }

      id = R.id.llModeratorFooter;
      LinearLayout llModeratorFooter = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llModeratorFooter == null) {
        break missingId;
      }

      id = R.id.llRightActions;
      LinearLayout llRightActions = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llRightActions == null) {
        break missingId;
      }

      id = R.id.moderatorBarBlockLineSeparator;
      View moderatorBarBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (moderatorBarBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      VideoPlayerView pvVideo = (VideoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (pvVideo == null) {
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

      id = R.id.tvInfo;
      TextView tvInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      // No lookup or null check: the root itself is used, so a root that is not a ConstraintLayout
      // throws ClassCastException here, before tvName and tvSupplementary are looked up.
      ConstraintLayout tvMainLayout = (ConstraintLayout) rootView;

      id = R.id.tvName;
      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSupplementary;
      TextView tvSupplementary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSupplementary == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned a view; rootView and tvMainLayout are
      // passed as the same object.
      return new BlockFeedCommentBinding((ConstraintLayout) rootView, btnExpand,
          footerBlockLineSeparator, gCenter, imageProgress, ivContextualMenu, ivImage, ivProfile,
          ivSupplementary, llAttachments, llFooterBlock, llInnerBlocks, llLeftActions,
          llModeratorFooter, llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage,
          tvComment, tvInfo, tvMainLayout, tvName, tvSupplementary);
    }
    // Reached only through a break. getResourceName turns the int id into its full name, of the
    // form package:id/entry, so the message shows which layout id was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown although nothing was dereferenced, so a caller that wants
    // to handle a missing view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
