/*
 * Shows paged agenda rows in a RecyclerView, using the row layout resource id as the view type.
 * getItemViewType maps rowType "master" and "banner" to their own layouts and any other value to
 * the regular layout; onCreateViewHolder inflates that id and wraps the view in the matching
 * holder with view binding. Each row info binds itself to its holder, and a click either goes to
 * the master row's own onClick or dispatches the row's actions as navigation events.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.prirero.copaa17.R
import com.prirero.android.databinding.RowAgendaBannerBinding
import com.prirero.android.databinding.RowAgendaMasterBinding
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.fragments.agenda.BaseAgendaRowInfoDiffUtil
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.models.agenda.MasterAgendaRowInfo

import o.NavEventDispatcher
import androidx.paging.PagingDataAdapter

class AgendaDayRecyclerAdapter: PagingDataAdapter<BaseAgendaRowInfo, AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder>(BaseAgendaRowInfoDiffUtil()) {

    /**
     * Common base so the adapter's single holder type parameter covers all three row holders.
     */
    open class BaseAgendaRowViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    interface AgendaBinder {
        fun bindToViewHolder(baseAgendaRowViewHolder: BaseAgendaRowViewHolder, position: Int)
    }

    /**
     * viewType is a layout id from getItemViewType, so it can be inflated directly; an
     * unrecognised id still gets a regular holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAgendaRowViewHolder {
        val rowView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.row_agenda_regular -> RegularAgendaViewHolder(rowView)
            R.layout.row_agenda_banner -> BannerAgendaViewHolder(rowView)
            R.layout.row_agenda_master -> MasterAgendaViewHolder(rowView)
            else -> RegularAgendaViewHolder(rowView)
        }
    }

    override fun onBindViewHolder(holder: BaseAgendaRowViewHolder, position: Int) {
        // getItem is nullable in a PagingDataAdapter, so the item at this position must already be
        // loaded when binding.
        val agendaRowInfo = getItem(position)!!
        agendaRowInfo.bindToViewHolder(holder, position)

        // Set on every bind because holders are reused, so the listener always captures the row
        // currently shown.
        holder.itemView.setOnClickListener {

            if(holder is MasterAgendaViewHolder){
                // A master holder is only created for rowType "master", so this cast assumes such
                // rows are MasterAgendaRowInfo.
                val info = agendaRowInfo as MasterAgendaRowInfo
                info.onClick(holder.binding)
            } else {
                // Each action map is copied into a HashMap and dispatched on its own as a one-item
                // list; null actions make the click do nothing.
                agendaRowInfo.actions?.forEach {
                    NavEventDispatcher.run(listOf(HashMap(it)), holder.itemView.context)
                }
            }
        }
    }

    class RegularAgendaViewHolder(itemView: View): BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaRegularBinding.bind(itemView)
    }

    class BannerAgendaViewHolder(itemView: View): BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaBannerBinding.bind(itemView)
    }

    class MasterAgendaViewHolder(itemView: View): BaseAgendaRowViewHolder(itemView) {
        val binding = RowAgendaMasterBinding.bind(itemView)
    }

    override fun getItemViewType(position: Int): Int {
        val baseAgendaRowInfo = getItem(position)!!

        return when(baseAgendaRowInfo.rowType){
            "master" -> R.layout.row_agenda_master
            "banner" -> R.layout.row_agenda_banner
            else -> R.layout.row_agenda_regular
        }
    }
}
