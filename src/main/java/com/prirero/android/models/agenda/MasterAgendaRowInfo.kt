/*
 * Binds an agenda row that expands in place to show child rows inside its own list container. The
 * expanded flag and the slot data source come from JSON, and inlineRows is filled by a load.
 * bindToViewHolder and onClick both go through displaySlotRows, which fills the list from cached
 * rows or, when none are cached, starts an async load that calls it again once rows arrive. The
 * arrow is at 180 degrees when expanded and at 0 when collapsed.
 */
package com.prirero.android.models.agenda

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.RowAgendaMasterBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.ds.SourceLoader
import common.ErrorReporter
import o.Injection
import o.NavEventDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MasterAgendaRowInfo : BaseAgendaRowInfo() {

    /**
     * Child rows shown when expanded; stays null until a load returns a non-empty list, then is
     * reused so later expansions skip the data source.
     */
    var inlineRows: List<BaseAgendaRowInfo>? = null
        private set
    /**
     * Source of the child rows; when null, expanding shows the progress bar briefly and falls back
     * to collapsed.
     */
    private var slotDs: DataSource? = null

    /**
     * Kept across rebinding, so a recycled view restores this row's open or closed state in
     * bindToViewHolder.
     */
    private var expanded: Boolean = false

    @JsonProperty("in_slots_ds")
    fun setSlotDs(slotDs: DataSource?) {
        this.slotDs = slotDs
    }

    @JsonProperty("expanded")
    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * Holders of any other type are ignored. If expanded is true but no rows are cached, binding
     * starts a load.
     */
    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        if (holder is AgendaDayRecyclerAdapter.MasterAgendaViewHolder) {
            val binding = holder.binding
            binding.startTime.text = start
            binding.endTime.text = end
            binding.title.text = title
            binding.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
            hideSubtitleIfNullOrEmpty(binding)
            // Clearing first keeps child views of a previously bound row off a recycled holder.
            binding.list.removeAllViews()

            if (expanded) {
                binding.expandCollapse.rotation = 180f
                displaySlotRows(inlineRows, binding)
            } else {
                binding.expandCollapse.rotation = 0f
                hideSlots(binding)
            }

            binding.progressBar.indeterminateDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)

            themeForContrastMode(binding)
        }
    }

    /**
     * Gives each view a fixed contrast colour role with an empty JSON node as its style: the title
     * gets Foreground1, and the times and subtitle share Foreground2.
     */
    private fun themeForContrastMode(binding: RowAgendaMasterBinding) {
        Themer.themeView(binding.rowAgendaContainer, NullNode.instance, ContrastModeColor.Background1)
        Themer.applyTextTheme(null, binding.startTime, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextTheme(null, binding.endTime, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextTheme(null, binding.subtitle, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextTheme(null, binding.title, NullNode.instance, ContrastModeColor.Foreground1)
    }

    private fun hideSubtitleIfNullOrEmpty(binding: RowAgendaMasterBinding) {
        if (!TextUtils.isEmpty(subtitle)) {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = subtitle
        } else {
            binding.subtitle.visibility = View.GONE
        }
    }

    /**
     * Opening sets expanded before displaySlotRows, so a load that returns nothing can reset it to
     * false. Closing animates the arrow back and clears the child views but keeps inlineRows
     * cached.
     */
    fun onClick(binding: RowAgendaMasterBinding) {
        if (!expanded) {
            expanded = true
            displaySlotRows(inlineRows, binding)
        } else {
            expanded = false
            // A second click while a load is running lands here, so the arrow hidden by
            // loadSlotsFromDs must be shown again.
            binding.expandCollapse.visibility = View.VISIBLE
            binding.expandCollapse.animate().rotation(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
            hideSlots(binding)
        }
    }

    private fun hideSlots(binding: RowAgendaMasterBinding) {
        binding.list.removeAllViews()
    }

    /**
     * A null or empty list means the rows are not loaded yet and triggers loadSlotsFromDs. That
     * method calls back here only with a non-empty list, so the two cannot loop.
     */
    private fun displaySlotRows(agendaRows: List<BaseAgendaRowInfo>?, binding: RowAgendaMasterBinding) {
        if (agendaRows != null && agendaRows.isNotEmpty()) {
            binding.list.removeAllViews()
            for (i in agendaRows.indices) {
                val info = agendaRows[i]
                val type = AgendaRowType.fromTypeString(info.rowType)
                // Each child gets a fresh view holder picked by its row type string and created
                // against the list container, so child views are not recycled.
                val holder = AgendaRowType.fromViewType(type.viewType).createViewHolder(binding.list)
                info.bindToViewHolder(holder, i)
                // A nested master row toggles itself within its own binding, so expansion can
                // nest. Any other row dispatches each action separately, copied into a HashMap and
                // wrapped in a one-element list.
                holder.itemView.setOnClickListener { v: View ->
                    if (holder is AgendaDayRecyclerAdapter.MasterAgendaViewHolder) {
                        (info as MasterAgendaRowInfo).onClick(holder.binding)
                    } else if (info.actions != null) {
                        for (map: Map<String, Any?> in info.actions!!) {
                            NavEventDispatcher.run(listOf(HashMap(map)), v.context)
                        }
                    }
                }
                binding.list.addView(holder.itemView)
            }

            binding.expandCollapse.animate().rotation(180f)
                .setInterpolator(AccelerateDecelerateInterpolator())

        } else {
            loadSlotsFromDs(binding)
        }
    }

    // Fetches the slot rows from the slot data source, then shows them expanded
    private fun loadSlotsFromDs(binding: RowAgendaMasterBinding) {
        binding.progressBar.visibility = View.VISIBLE
        // The arrow is hidden while the progress bar shows and is restored when the load ends.
        binding.expandCollapse.visibility = View.INVISIBLE
        // Runs on the main dispatcher because every step after the load touches views.
        Injection.scope.launch(Dispatchers.Main) {
            val ds = slotDs
            // With no data source, the loader and the result stay null, which leads to the
            // collapsed branch below.
            val loader = if (ds != null) SourceLoader.forDataSource(ds) else null

            // A failed load is logged and ends the flow, so firstOrNull returns null and the row
            // is shown collapsed again.
            val agendaRows = loader?.load<List<BaseAgendaRowInfo>>()
                ?.catch { ErrorReporter.report(it) }
                ?.firstOrNull()
            binding.progressBar.visibility = View.GONE
            binding.expandCollapse.visibility = View.VISIBLE
            // An empty list counts the same as a failure: the arrow goes back to 0 degrees and
            // expanded is cleared, so the next click tries the load again.
            if (!agendaRows.isNullOrEmpty()) {
                inlineRows = agendaRows
                binding.expandCollapse.animate().rotation(180f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                displaySlotRows(inlineRows, binding)
            } else {
                expanded = false
                binding.expandCollapse.animate().rotation(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
            }
        }
    }

    companion object {
        /**
         * Version id for Java serialization of this class.
         */
        private const val serialVersionUID = -9032894892149478369L
    }
}
