package com.prirero.android.models.block

/**
 * Base of the form and layout block creators: their actions are the scripts of BlockActions.
 */
abstract class NewBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> : BlockCreator<C, BlockActions?, H>() {

    override fun setupActions(): BlockCreator<*, *, *> = this
}
