/*
 * Gives callers typed, non-null access to the views of the block_feed_topic layout, so they avoid
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind can also take a tree that was inflated elsewhere. It finds each required child by id, casts
 * it to its field type and passes them all to the private constructor. A binding is therefore
 * either complete or never created, because the first absent id aborts bind with that id's name.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirero.copaa17.R;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import views.VideoView;
import androidx.viewbinding.ViewBindings;

public final class BlockFeedTopicBinding {
  /**
   * Kept private and exposed through getRoot. bind passes the same root object again as
   * tvMainLayout, so both references point to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnExpand;

  @NonNull
  public final View footerBlockLineSeparator;

  /**
   * A ConstraintLayout Guideline, looked up and null-checked like every other child, so a layout
   * without it also stops bind.
   */
  @NonNull
  public final Guideline gCenter;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView ivContextualMenu;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivSupplementary;

  @NonNull
  public final LinearLayout llAttachments;

  @NonNull
  public final LinearLayout llFooterBlock;

  @NonNull
  public final LinearLayout llInnerBlocks;

  @NonNull
  public final LinearLayout llLeftActions;

  @NonNull
  public final LinearLayout llModeratorFooter;

  @NonNull
  public final LinearLayout llRightActions;

  @NonNull
  public final View moderatorBarBlockLineSeparator;

  /**
   * This VideoView type comes from the views package imported above, not from android.widget, so
   * the cast in bind requires the layout to declare that class for pvVideo.
   */
  @NonNull
  public final VideoView pvVideo;

  @NonNull
  public final ConstraintLayout rlImage;

  @NonNull
  public final TextView tvDescription;

  /**
   * Not found by id: bind fills it with the root view itself, so tvMainLayout and getRoot() return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout tvMainLayout;

  @NonNull
  public final TextView tvSupplementary;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which has already found and cast every argument;
   * the constructor just stores the references.
   */
  private BlockFeedTopicBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnExpand,
      @NonNull View footerBlockLineSeparator, @NonNull Guideline gCenter,
      @NonNull ProgressBar imageProgress, @NonNull ImageView ivContextualMenu,
      @NonNull ImageView ivImage, @NonNull ImageView ivSupplementary,
      @NonNull LinearLayout llAttachments, @NonNull LinearLayout llFooterBlock,
      @NonNull LinearLayout llInnerBlocks, @NonNull LinearLayout llLeftActions,
      @NonNull LinearLayout llModeratorFooter, @NonNull LinearLayout llRightActions,
      @NonNull View moderatorBarBlockLineSeparator, @NonNull VideoView pvVideo,
      @NonNull ConstraintLayout rlImage, @NonNull TextView tvDescription,
      @NonNull ConstraintLayout tvMainLayout, @NonNull TextView tvSupplementary,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnExpand = btnExpand;
    this.footerBlockLineSeparator = footerBlockLineSeparator;
    this.gCenter = gCenter;
    this.imageProgress = imageProgress;
    this.ivContextualMenu = ivContextualMenu;
    this.ivImage = ivImage;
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
    this.tvDescription = tvDescription;
    this.tvMainLayout = tvMainLayout;
    this.tvSupplementary = tvSupplementary;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the top of the bound tree, which the caller places in its container; children are
   * reached through the public fields, not through this view.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so LayoutInflater has no parent to build layout params from the root's
   * layout_ attributes; the caller supplies params when it attaches the root.
   */
  @NonNull
  public static BlockFeedTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so LayoutInflater returns the layout's own root
   * rather than parent, which bind needs; parent only lends layout params. With attachToParent
   * true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static BlockFeedTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.block_feed_topic, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws, the root is already attached
      // to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A lookup that finds a view of the wrong type throws ClassCastException at its cast, not the
   * NullPointerException thrown below for absent views.
   */
  @NonNull
  public static BlockFeedTopicBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so breaking out reports the first missing view.
    int id;
    // A null result jumps past the return to the error code below, so the return runs only after
    // every check succeeds. Example: if btnExpand and footerBlockLineSeparator are found but
    // gCenter is not, id still holds R.id.gCenter and the message names gCenter.
    missingId: {
      id = R.id.btnExpand;
      TextView btnExpand = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.footerBlockLineSeparator;
      // Bound as a plain View with no cast, so any view type carrying this id is accepted.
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
      // Like footerBlockLineSeparator, kept as a plain View, so only its presence is checked.
      View moderatorBarBlockLineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (moderatorBarBlockLineSeparator == null) {
        break missingId;
      }

      id = R.id.pvVideo;
      VideoView pvVideo = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (pvVideo == null) {
        break missingId;
      }

      id = R.id.rlImage;
      ConstraintLayout rlImage = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlImage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // Needs no lookup or null check, because the root was already used by the lookups above. A
      // root that is not a ConstraintLayout fails here with ClassCastException, but only after the
      // seventeen earlier children were found.
      ConstraintLayout tvMainLayout = (ConstraintLayout) rootView;

      id = R.id.tvSupplementary;
      TextView tvSupplementary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSupplementary == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded; rootView is cast again here and passed
      // both as the root and through tvMainLayout.
      return new BlockFeedTopicBinding((ConstraintLayout) rootView, btnExpand, footerBlockLineSeparator, gCenter, imageProgress, ivContextualMenu, ivImage, ivSupplementary, llAttachments, llFooterBlock, llInnerBlocks, llLeftActions, llModeratorFooter, llRightActions, moderatorBarBlockLineSeparator, pvVideo, rlImage, tvDescription, tvMainLayout, tvSupplementary, tvTime, tvTitle);
    }
    // getResourceName turns the int id into its resource name, so the message shows a readable id
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so this failure reaches callers of bind or inflate
    // without any declared throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
