package com.prirero.android.models.block

/**
 * Base of the block creators whose blocks carry no actions of their own.
 */
abstract class NewBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> : BlockCreator<C, Any, H>() {

    override fun setupActions(): BlockCreator<*, *, *> = this
}
