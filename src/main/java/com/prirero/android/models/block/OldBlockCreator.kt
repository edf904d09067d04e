package com.prirero.android.models.block

/**
 * Base of the first block creators (text blocks): no actions of their own.
 */
abstract class OldBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> : BlockCreator<C, Any, H>() {

    override fun setupActions(): BlockCreator<*, *, *> = this
}
