/*
 * Binds a fixed list of selectable items into RecyclerView rows and forwards each tap to the
 * select block's listener. The adapter never changes the list, so the item count stays at its
 * size.
 */
package com.prirero.android.models.block.common.select.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.block.common.select.SelectBlockCreator
import com.prirero.android.models.block.common.select.data.SelectableContent
import com.prirero.copaa17.R

/** The items of a select block's sheet; tapping one hands it to the listener. */
class SelectBlockAdapter(
    private val items: List<SelectableContent>,
    private val listener: SelectBlockCreator.SelectBlockItemListener,
    private val contrastModeHelper: ContrastModeHelper
) : RecyclerView.Adapter<SelectBlockAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.selectableBlockImageView)
        val text: TextView = view.findViewById(R.id.selectableBlockTextView)
    }

    /**
     * Passing false as the last argument lets the RecyclerView attach the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
        ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.block_selectable_item, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.title
        holder.image.visibility = View.GONE
        // The text color is overridden only in custom appearance mode; otherwise the layout's
        // color stays.
        if (contrastModeHelper.isCustomAppearance) {
            holder.text.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
        }
        // The lambda captures the item at this position, so a recycled row reports the item it was
        // last bound to.
        holder.itemView.setOnClickListener { listener.onSelectBlockItemSelected(item) }
    }

    override fun getItemCount(): Int = items.size
}
