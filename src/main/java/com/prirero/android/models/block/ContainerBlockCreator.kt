package com.prirero.android.models.block

import android.view.ViewGroup

/**
 * Base of the blocks that hold other blocks (list rows, slider pages): it makes a creator and a
 * view for each nested block, themed like the container, set up once its data is loaded.
 */
abstract class ContainerBlockCreator<C : BlockContent, H : BlockCreator.BlockViewHolder> : BlockCreator<C, Any, H>() {

    override fun setupActions(): BlockCreator<*, *, *> = this

    protected fun buildNestedBlockCreators(blockInfos: List<BlockInfo<*, *>>, parent: ViewGroup): List<BlockCreator<*, *, *>> =
        blockInfos.mapIndexed { index, blockInfo ->
            val creator = blockInfo.newBlockCreator
                .createNewBlockView(parent, index + 1)
                .withNavThemeDirectives(navThemeDirectives)
                .adjustViewHeight()
            creator.loadLazyBlockData(object : BlockDataLoadedListener {
                override fun onBlockDataLoaded() {
                    creator.setupBlockView().themeBlockView()
                }
            })
            creator
        }
}
