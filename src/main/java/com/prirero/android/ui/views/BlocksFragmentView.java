/*
 * Lays out a fragment's content blocks in a RelativeLayout, as one column on phones and as two
 * balanced columns on tablets. refreshBlocks is the entry point: it clears the container, reuses
 * or builds a BlockCreator for each BlockInfo in order, and places each block view with
 * RelativeLayout rules through the align helpers. Those helpers share the column state in
 * blocksState (last view and running height for each column, plus a pending side), so calls must
 * follow block order. After the pass, the fragment's creator list is swapped for the creators just
 * placed, and the stale ones are unregistered.
 */
package com.prirero.android.ui.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.BlocksNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.block.BlockCreator;
import com.prirero.android.models.block.BlockInfo;
import com.prirero.android.models.block.common.HintEditTextBlockCreator;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.NavView;
import o.BlocksScroller;
import o.ErrorLog;
import o.App;

public final class BlocksFragmentView extends NavView<NavDoc, BlocksNavFragment> {

    /**
     * Blocks to show, in display order; refreshBlocks does nothing while this is null.
     */
    public List<BlockInfo<?, ?>> blockInfos;

    /**
     * Field initializers run after the superclass constructor returns, so this reads whatever
     * getView() yields at that point; the constructor's applyTheme call relies on this field being
     * set already.
     */
    private BlocksState blocksState = new BlocksState(getView());

    public BlocksFragmentView(BlocksNavFragment fragment, NavDoc navDoc, View view) {
        super(fragment, navDoc, view);
        applyTheme();
    }

    /**
     * Column the next block is forced into after a block whose UiInfo requires the next block
     * below it; NONE means the normal balancing applies.
     */
    public enum GroupBelowPrevious {
        NONE, LEFT, RIGHT
    }

    /**
     * Covers exactly the six RelativeLayout rules the align helpers add, so refreshBlocks can
     * strip all of them from reused layout params before placing views again.
     */
    public enum HomePositionRules {
        ALIGN_PARENT_LEFT(RelativeLayout.ALIGN_PARENT_LEFT),
        ALIGN_PARENT_RIGHT(RelativeLayout.ALIGN_PARENT_RIGHT),
        LEFT_OF(RelativeLayout.LEFT_OF),
        RIGHT_OF(RelativeLayout.RIGHT_OF),
        ALIGN_PARENT_TOP(RelativeLayout.ALIGN_PARENT_TOP),
        BELOW(RelativeLayout.BELOW);

        final int rule;

        HomePositionRules(int rule) {
            this.rule = rule;
        }
    }

    public final class BlocksState extends NavView.State {

        protected final BlocksScroller scroller;
        protected final RelativeLayout blocksContainer;

        ViewGroup leftColumnLast;
        ViewGroup rightColumnLast;

        /**
         * Set at the end of one block's layout and consumed (reset to NONE) by the next tablet
         * block.
         */
        GroupBelowPrevious pendingSide = GroupBelowPrevious.NONE;

        /**
         * Running column heights in block units (sums of each block's height multiplier), used
         * only to pick a column; a full-width block sets both to the taller one plus its own
         * height.
         */
        int leftHeight = 0;
        int rightHeight = 0;
        /**
         * Child of blocksContainer whose id the half-width blocks are placed LEFT_OF or RIGHT_OF,
         * so it separates the two columns.
         */
        View anchorView;

        public BlocksState(View fragmentView) {
            super(fragmentView);
            scroller = (BlocksScroller) fragmentView.findViewById(R.id.scroller);
            blocksContainer = (RelativeLayout) fragmentView.findViewById(R.id.blocks_container);
        }
    }

    /**
     * Synchronized on this view, and reads blockInfos once into a local, so one call works on a
     * single snapshot of the list.
     */
    public final void refreshBlocks() {
        synchronized (this) {
            final List<BlockInfo<?, ?>> blockInfos = this.blockInfos;
            if (blockInfos == null) {
                return;
            }
            blocksState.blocksContainer.removeAllViews();
            blocksState.scroller.reset();
            blocksState.leftColumnLast = null;
            blocksState.rightColumnLast = null;
            blocksState.leftHeight = 0;
            blocksState.rightHeight = 0;
            blocksState.pendingSide = GroupBelowPrevious.NONE;

            // addRule only adds to the existing rules, so a reused view would otherwise keep its
            // old ones, for example both LEFT_OF and RIGHT_OF; only creators still in the
            // fragment's list are cleared here.
            for (BlockCreator blockCreator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList()) {
                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blockCreator.viewHolder.getBlockView().getLayoutParams();
                for (HomePositionRules layoutRule : HomePositionRules.values()) {
                    layoutParams.removeRule(layoutRule.rule);
                }
            }
            final LayoutInflater inflater = getFragmentView().getActivity().getLayoutInflater();

            blocksState.anchorView = inflater.inflate(R.layout.blocks_col_anchor, blocksState.blocksContainer, false);
            blocksState.blocksContainer.addView(blocksState.anchorView);

            final List<BlockCreator<?, ?, ?>> creatorsForRemoval = new ArrayList<>();
            final JsonNode navTheme = ThemeHelper.getInstance().getTheme().getNav(navDoc);
            for (int i = 0, blockInfosSize = blockInfos.size(); i < blockInfosSize; i++) {
                final BlockInfo<?, ?> bi = blockInfos.get(i);
                // Positive, 1-based position in blockInfos, passed to the creator as its view id.
                final int viewId = i + 1;
                // The first existing creator that matches bi is reused with updated info; when
                // none matches, a new view is built, themed and wired up.
                final BlockCreator<?, ?, ?> creatorFound = findCreator(bi);
                BlockCreator<?, ?, ?> placedCreator = null;
                try {
                    final BlockCreator<?, ?, ?> blockCreator =
                            creatorFound == null
                                    ? bi
                                    .getNewBlockCreator()
                                    .createNewBlockView(blocksState.blocksContainer, viewId)
                                    .withNavThemeDirectives(navTheme)
                                    .registerReloadTriggers()
                                    .adjustViewHeight()
                                    : ((BlockCreator) creatorFound)
                                    .withUpdatedBlockInfo((BlockInfo) bi)
                                    .withNewViewId(viewId);
                    // Kept so the catch block can unregister a newly built creator that fails
                    // later in this iteration.
                    placedCreator = blockCreator;
                    blockCreator.loadLazyBlockData(() -> blockCreator.setupBlockView().themeBlockView());

                    final ViewGroup blockView = blockCreator.viewHolder.getBlockView();
                    final BlockInfo.UiInfo uiInfo = blockCreator.getUiInfo();
                    layoutBlock:
                    if (uiInfo != null) {
                        final BlockInfo.UiInfo.Width blockWidth = uiInfo.getWidth();
                        final int blockHeightInBlocks = uiInfo.getHeight().getHeightMultiplier();
                        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) blockView.getLayoutParams();
                        // Tablet trace with both heights 0: a HALF block of height 2 goes left
                        // (left=2); a HALF of height 1 goes right because left>right (right=1);
                        // another HALF goes right again (right=2); a FULL block of height 3 then
                        // sees equal heights, hangs below the left column and sets both heights to
                        // 5.
                        if (App.instance.isTablet()) {
                            // A pending side overrides balancing; only a FULL block escapes it,
                            // and it is placed full width.
                            if (blocksState.pendingSide != GroupBelowPrevious.NONE) {
                                if (blockWidth == BlockInfo.UiInfo.Width.FULL) {
                                    alignFullWidth(layoutParams, blockView, blockHeightInBlocks);
                                } else {
                                    if (blocksState.pendingSide == GroupBelowPrevious.LEFT) {
                                        alignLeft(layoutParams, blockView, blockHeightInBlocks);
                                    } else {
                                        alignRight(layoutParams, blockView, blockHeightInBlocks);
                                    }
                                }
                                blocksState.pendingSide = GroupBelowPrevious.NONE;
                            } else if (blocksState.leftHeight == blocksState.rightHeight) {
                                // With equal heights any width other than FULL starts on the left,
                                // but in the two unequal branches any width other than HALF is
                                // placed full width.
                                if (blockWidth != BlockInfo.UiInfo.Width.FULL) {
                                    alignLeft(layoutParams, blockView, blockHeightInBlocks);
                                } else {
                                    alignFullWidth(layoutParams, blockView, blockHeightInBlocks);
                                }
                            } else if (blocksState.leftHeight > blocksState.rightHeight) {
                                if (blockWidth == BlockInfo.UiInfo.Width.HALF) {
                                    alignRight(layoutParams, blockView, blockHeightInBlocks);
                                } else {
                                    alignFullWidth(layoutParams, blockView, blockHeightInBlocks);
                                }
                            } else if (blocksState.leftHeight < blocksState.rightHeight) {
                                if (blockWidth == BlockInfo.UiInfo.Width.HALF) {
                                    alignLeft(layoutParams, blockView, blockHeightInBlocks);
                                } else {
                                    alignFullWidth(layoutParams, blockView, blockHeightInBlocks);
                                }
                            }
                        } else {
                            // Phones always stack blocks in a single full-width column.
                            alignFullWidth(layoutParams, blockView, blockHeightInBlocks);
                        }

                        final BlockInfo blockInfo = blockCreator.getBlockInfo();
                        if (blockInfo != null) {
                            // margins are changed in place; these block types skip the rest of the layout setup
                            switch (blockInfo.getBlockType()) {
                                case BANNER_IMAGE:
                                    layoutParams.leftMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    break layoutBlock;
                                case SEPARATOR:
                                case TOGGLE:
                                case LIST_HEADER:
                                    layoutParams.leftMargin = 0;
                                    layoutParams.rightMargin = 0;
                                    layoutParams.topMargin = 0;
                                    layoutParams.bottomMargin = 0;
                                    break layoutBlock;
                                default:
                                    break;
                            }
                        }

                        blockView.setLayoutParams(layoutParams);
                        if (uiInfo.isNextBlockBelowRequired()) {
                            // After a full-width block both columnLast fields point to it, so this
                            // marks RIGHT in that case.
                            if (blockView == blocksState.rightColumnLast) {
                                blocksState.pendingSide = GroupBelowPrevious.RIGHT;
                            } else {
                                blocksState.pendingSide = GroupBelowPrevious.LEFT;
                            }
                        }
                    }
                    // ViewGroup.addView throws if the child already has a parent, so a reused view
                    // is detached first.
                    if (blockCreator.viewHolder.getBlockView().getParent() != null) {
                        ((ViewGroup) blockCreator.viewHolder.getBlockView().getParent()).removeView(blockCreator.viewHolder.getBlockView());
                    }

                    blocksState.blocksContainer.addView(blockCreator.viewHolder.getBlockView());

                    // Despite the name, this collects the creators placed in this pass, which
                    // become the fragment's new list.
                    creatorsForRemoval.add(blockCreator);
                } catch (Exception e) {
                    // A reused creator stays registered, since it is still in the fragment's list
                    // and is unregistered with the stale ones below if it was not placed.
                    if (creatorFound == null && placedCreator != null) {
                        placedCreator.unregisterFromChanges();
                    }
                    ErrorLog.log(e, "Malformed block's data found for: " + bi.getId());
                }
            }

            (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList()).removeAll(creatorsForRemoval);
            // Only creators that were not placed in this pass remain here, so only stale ones are
            // unregistered.
            for (BlockCreator blockCreator :  (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList())) {
                blockCreator.unregisterFromChanges();
            }
            (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList()).clear();

            //put fresh creators
            ((List) (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList())).addAll(creatorsForRemoval);

            focusHintEditText();
        }
    }

    /**
     * Linear scan returning the first creator for which isFromBlockInfo(bi) holds, or null.
     */
    private BlockCreator<?, ?, ?> findCreator(BlockInfo<?, ?> bi) {
        for (BlockCreator<?, ?, ?> creator :  (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList())) {
            if (creator.isFromBlockInfo(bi)) {
                return creator;
            }
        }
        return null;
    }

    /**
     * Focuses and opens the keyboard only when exactly one hint edit-text block exists; with none
     * or several nothing is focused.
     */
    private void focusHintEditText() {
        final List<BlockCreator> hintCreators = new ArrayList<>();
        for (BlockCreator blockCreator : (getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList())) {
            if (blockCreator instanceof HintEditTextBlockCreator) {
                hintCreators.add(blockCreator);
            }
        }
        if (hintCreators.size() == 1) {
            ((HintEditTextBlockCreator) hintCreators.get(0)).focusEditTextAndShowSoftKeyboard();
        }
    }

    /**
     * Spans from the parent's left edge to the anchor, with the outer margin base_x2 and half of
     * blocks_margin on the inner side, then stacks under the left column's last view.
     */
    private void alignLeft(RelativeLayout.LayoutParams layoutParams, ViewGroup blockView, int height) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, blocksState.anchorView.getId());
        layoutParams.leftMargin = (int) blockView.getContext().getResources().getDimension(R.dimen.base_x2);
        layoutParams.rightMargin = (int) blockView.getContext().getResources().getDimension(R.dimen.blocks_margin) / 2;
        alignBelowLeft(layoutParams);
        blocksState.leftColumnLast = blockView;
        blocksState.leftHeight += height;
    }

    /**
     * The first block in a column, with no previous view, is pinned to the top of the container.
     */
    private void alignBelowLeft(RelativeLayout.LayoutParams layoutParams) {
        if (blocksState.leftColumnLast != null) {
            layoutParams.addRule(RelativeLayout.BELOW, blocksState.leftColumnLast.getId());
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    /**
     * Mirror of alignLeft for the column between the anchor and the parent's right edge.
     */
    private void alignRight(RelativeLayout.LayoutParams layoutParams, ViewGroup blockView, int height) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, blocksState.anchorView.getId());
        layoutParams.rightMargin = (int) blockView.getContext().getResources().getDimension(R.dimen.base_x2);
        layoutParams.leftMargin = (int) blockView.getContext().getResources().getDimension(R.dimen.blocks_margin) / 2;
        alignBelowRight(layoutParams);
        blocksState.rightColumnLast = blockView;
        blocksState.rightHeight += height;
    }

    private void alignBelowRight(RelativeLayout.LayoutParams layoutParams) {
        if (blocksState.rightColumnLast != null) {
            layoutParams.addRule(RelativeLayout.BELOW, blocksState.rightColumnLast.getId());
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
    }

    /**
     * Hangs below the taller column (the left one when both are equal) and then evens both
     * heights, so the next half-width blocks start level; example: left=2, right=1 and height 3
     * give 5 and 5.
     */
    private void alignFullWidth(RelativeLayout.LayoutParams layoutParams, ViewGroup blockView, int height) {
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.leftMargin = layoutParams.rightMargin = (int) blockView.getContext().getResources().getDimension(R.dimen.blocks_margin);
        if (blocksState.leftHeight >= blocksState.rightHeight) {
            alignBelowLeft(layoutParams);
            blocksState.leftHeight += height;
            blocksState.rightHeight = blocksState.leftHeight;
        } else {
            alignBelowRight(layoutParams);
            blocksState.rightHeight += height;
            blocksState.leftHeight = blocksState.rightHeight;
        }
        // Both columns now end at this view, so blocks after it stack below it on either side.
        blocksState.leftColumnLast = blockView;
        blocksState.rightColumnLast = blockView;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        final JsonNode navTheme = ThemeHelper.getInstance().getTheme().getNav(navDoc);
        // Only the container gets the Background4 contrast color; the scroller is themed with no
        // contrast color.
        Themer.themeView("view", blocksState.blocksContainer, navTheme, ContrastModeColor.Background4);
        Themer.themeView("view", blocksState.scroller, navTheme, null);
    }

    @Override
    public final void reTheme() {
        // Each creator is rethemed with the current nav theme before the container and scroller
        // are rethemed.
        final JsonNode navTheme = ThemeHelper.getInstance().getTheme().getNav(navDoc);
        for (BlockCreator creator : getFragment() != null ? getFragment().blockCreators : Collections.<BlockCreator>emptyList()) {
            creator.withNavThemeDirectives(navTheme).reThemeBlockView();
        }
        applyTheme();
    }

    /**
     * Empties the container without resetting the column state or the creator list; refreshBlocks
     * resets both itself before laying out.
     */
    public final void clearViews() {
        blocksState.blocksContainer.removeAllViews();
        blocksState.scroller.reset();
    }

    @Override
    public final NavView.State getState() {
        return blocksState;
    }
}
