package com.prirero.android.modules.feed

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
}
