package com.prirero.android.modules.feed

import android.view.View
import android.view.ViewGroup
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.MultipleActionBlockData

/**
 * Base of the feed's post blocks: their actions are the app-script buttons of a
 * MultipleActionBlockData (left, right, footer, moderator, links, load previous), and they hold
 * inline blocks (the comments) that createInnerBlocks builds.
 */
abstract class BaseFeedBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> :
    BlockCreator<C, MultipleActionBlockData<C>.Actions, H>() {

    override fun setupActions(): BlockCreator<*, *, *> = this

    abstract fun createInnerBlocks()

    fun isActionListEmpty(actions: List<*>?): Boolean = actions == null || actions.isEmpty()

    fun cleanActionsContainer(container: ViewGroup?) {
        container?.removeAllViews()
    }

    /** The container shows only when it has actions to hold. */
    fun showOrHideActionContainer(actions: List<*>?, container: ViewGroup) {
        container.visibility = if (isActionListEmpty(actions)) View.GONE else View.VISIBLE
    }

    fun hasBlockActions(toolbarActions: MultipleActionBlockData.FeedToolbarActions?): Boolean =
        toolbarActions != null && !isActionListEmpty(toolbarActions.footerBlock)

    fun hasFooterActions(toolbarActions: MultipleActionBlockData.FeedToolbarActions?): Boolean =
        toolbarActions != null && !isActionListEmpty(toolbarActions.footerActions)
}
