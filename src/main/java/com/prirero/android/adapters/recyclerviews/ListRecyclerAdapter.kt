/*
 * Generic list adapter that hands row creation, binding and theming to its navigation document's
 * inflater. The nav theme directives are looked up lazily through ThemeHelper and set on that
 * shared inflater before each create and bind. Subclasses can override getVisibleList to show a
 * subset: item count and binding follow it, while isEmpty and initialValues read the full list.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

import o.BaseRowInflater

open class ListRecyclerAdapter<ND : RenderableNavDoc, VH : BaseRowInflater.RowHolder, I : BaseRowInfo>(
    val navDoc: ND
) : RecyclerView.Adapter<VH>() {

    /**
     * Cache behind navThemeDirectives; null means the theme has not been looked up yet.
     */
    private var navThemeDirective: JsonNode? = null
    protected val list = mutableListOf<I>()
    private var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(baseRowInfo: BaseRowInfo)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The same inflater serves every row, so its node is reassigned before each use.
        return navDoc.inflater.run {
            node = this@ListRecyclerAdapter.navThemeDirectives
            createHolder(inflate(parent)) as VH
        }
    }

    override fun onBindViewHolder(holder: VH, i: Int) {
        val info = getVisibleList()[i]
        navDoc.inflater.run {
            node = this@ListRecyclerAdapter.navThemeDirectives
            bindTitles(holder, info)
            applyTheme(holder, info)
            // A listener set after a row is bound only applies once that row is bound again.
            if(itemClickListener!=null) holder.itemView.setOnClickListener { itemClickListener?.onItemClick(info) }
        }
    }

    override fun getItemCount(): Int = getVisibleList().size

    protected val navThemeDirectives: JsonNode?
        get() {
            // If the theme returns null, the lookup is repeated on every access.
            if (navThemeDirective == null) {
                navThemeDirective = ThemeHelper.getInstance().getTheme().getNav(navDoc)
            }
            return navThemeDirective
        }

    val isEmpty: Boolean
        get() = list.isEmpty()


    /**
     * Neither clear nor addAll notifies the RecyclerView, so callers must do so.
     */
    open fun clear() {
        list.clear()
    }

    open fun addAll(list: List<I>) { this.list.addAll(list) }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    open fun getVisibleList(): List<I> = list

    open val initialValues: MutableList<I>
        get() = list
}
