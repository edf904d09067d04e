package com.prirero.android.models.block

/** A feed post's BlockInfo: its embedded data holds the post's content and its many actions. */
open class AdjustableSizeBlockInfo<C : BlockContent> : BlockInfo<C, MultipleActionBlockData<C>.Actions>() {

    @Suppress("UNCHECKED_CAST")
    override val embeddedBlockData: MultipleActionBlockData<C>
        get() = super.embeddedBlockData as MultipleActionBlockData<C>
}
