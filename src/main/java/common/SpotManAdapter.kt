/*
 * Shows the SpotMan menu as a list diffed off the main thread. Each item pairs a row's nav doc
 * with its row info, and each bind empties a plain vertical container and lets that row's inflater
 * fill it with that one info.
 */
package common

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.BaseRowInflater

/** The SpotMan menu's rows, each drawn by its own row inflater; a tap goes to [rowClickListener]. */
class SpotManAdapter : RecyclerView.Adapter<SpotManAdapter.RowViewHolder>() {

    interface OnRowClickListener {
        fun onRowClick(rowNavDoc: Pair<RowNavDoc, BaseRowInfo>)
    }

    var navThemeDirectives: JsonNode? = null
    var rowClickListener: OnRowClickListener? = null

    /**
     * Rows match by nav doc id; a row counts as unchanged only when its nav doc is equal and its
     * info's raw data is equal, so new raw data rebinds it.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<Pair<RowNavDoc, BaseRowInfo>>() {
        override fun areItemsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>) =
            oldItem.first.id == newItem.first.id

        override fun areContentsTheSame(oldItem: Pair<RowNavDoc, BaseRowInfo>, newItem: Pair<RowNavDoc, BaseRowInfo>) =
            oldItem.first == newItem.first && oldItem.second.rawData == newItem.second.rawData
    })

    class RowViewHolder(val container: LinearLayout) : RecyclerView.ViewHolder(container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val container = LinearLayout(parent.context)
        container.orientation = LinearLayout.VERTICAL
        container.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RowViewHolder(container)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = differ.currentList[position]
        // Holders are reused, so the previous row's views are cleared before the inflater adds new
        // ones.
        holder.container.removeAllViews()
        val inflater = item.first.inflater
        // The theme is written onto the inflater at every bind, so a change to navThemeDirectives
        // shows only on rows bound afterwards.
        inflater.node = navThemeDirectives
        BaseRowInflater.setChildren(inflater, holder.container, listOf(item.second))
        holder.container.setOnClickListener { rowClickListener?.onRowClick(item) }
    }

    override fun getItemCount() = differ.currentList.size
}
