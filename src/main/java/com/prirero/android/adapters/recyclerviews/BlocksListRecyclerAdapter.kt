/*
 * Binds each block of a blocks list to a RecyclerView row. Holders come from BlockCreators for the
 * block's type and elevation, and each bind gives the holder a fresh creator from the BlockInfo,
 * registers its reload triggers and loads its lazy data; the view is set up and themed once that
 * data arrives. A rebound or recycled holder first unregisters its old creator. setLoading adds or
 * removes a single progress row after the blocks.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.block.BlockContent
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.BlockCreators
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.BlockType
import o.ErrorLog
import o.StickyHeaderAdapter

/**
 * The blocks of a blocks list, one row each, through each block type's creator; while a page
 * loads, a progress row follows the blocks. Blocks carry no section headers, so the sticky
 * header decoration finds none.
 */
class BlocksListRecyclerAdapter(
    private val list: MutableList<BlockInfo<*, *>>,
    private val navThemeDirectives: JsonNode?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Whether the progress row is counted; it always sits at index list.size, one past the last
     * block.
     */
    private var loading = false

    fun getList(): MutableList<BlockInfo<*, *>> = list

    fun setLoading(loading: Boolean) {
        // Only a real change notifies, so a repeated call never inserts or removes a second
        // progress row.
        if (this.loading == loading) return
        this.loading = loading
        // Either way the progress row's index is list.size, e.g. with 5 blocks it is inserted or
        // removed at position 5.
        if (loading) notifyItemInserted(list.size) else notifyItemRemoved(list.size)
    }

    /** As the block's creator decides it: the theme's "card" flag, else the block type's default. */
    fun isElevated(position: Int): Boolean {
        val info = list.getOrNull(position) ?: return false
        // A theme that cannot be read counts as no theme, so the block type's default decides.
        val theme = try { info.embeddedBlockData?.blockTheme } catch (e: Exception) { null }
        return if (theme != null && theme.has("card")) theme.get("card").asBoolean() else info.blockType?.isDefaultElevation == true
    }

    override fun getItemCount(): Int = list.size + if (loading) 1 else 0

    override fun getItemViewType(position: Int): Int {
        if (position >= list.size) return LOADING
        val type = list[position].blockType ?: return UNKNOWN
        // Packs block type and elevation into one view type, e.g. type 3 elevated gives 3 * 2 + 1
        // = 7, which onCreateViewHolder splits back into 7 / 2 = 3 and 7 % 2 = 1.
        return type.viewType * 2 + if (isElevated(position)) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LOADING) return PlainHolder(ProgressBar(parent.context))
        // If building the holder throws, the error is logged and an empty row stands in, so the
        // list still shows.
        return try {
            BlockCreators.createViewHolder(BlockType.fromViewType(viewType / 2), parent, viewType % 2 == 1)
        } catch (e: Exception) {
            ErrorLog.log(e, "No view for block type: $viewType")
            PlainHolder(FrameLayout(parent.context))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress and fallback rows hold no creator, so there is nothing to bind.
        if (holder !is BlockCreator.BlockViewHolder) return
        // The holder's earlier creator stops listening before the holder moves to the new one, so
        // its change notices no longer reach this row.
        holder.blockCreator?.unregisterFromChanges()
        val creator = list[position].newBlockCreator as BlockCreator<BlockContent, Any?, BlockCreator.BlockViewHolder>
        holder.blockCreator = creator
        creator.withViewHolder(holder).withNavThemeDirectives(navThemeDirectives)
        creator.registerReloadTriggers()
        // Lazy data can arrive after the row was given to another block; then it is not shown.
        creator.loadLazyBlockData(object : BlockCreator.BlockDataLoadedListener {
            override fun onBlockDataLoaded() {
                if (holder.blockCreator === creator) creator.setupBlockView().themeBlockView()
            }
        })
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is BlockCreator.BlockViewHolder) {
            // A recycled row drops its creator, so late change notices and the lazy-data check in
            // onBindViewHolder no longer touch it.
            holder.blockCreator?.unregisterFromChanges()
            holder.blockCreator = null
            holder.onViewRecycled()
        }
    }

    override fun getHeaderId(position: Int): Long = NO_HEADER

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = PlainHolder(FrameLayout(parent.context))

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    private class PlainHolder(view: android.view.View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val LOADING = -1
        private const val UNKNOWN = -2
        private const val NO_HEADER = -1L
    }
}
