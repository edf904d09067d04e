package com.prirero.android.adapters.recyclerviews

import app.MustacheHelper
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import common.DecorableAdapter

/**
 * A filterable list in sections: a row's section is the doc's "section" row template rendered for
 * it, or else the first letter of its title. A header filter keeps one section's rows.
 */
class GroupedListRecyclerAdapter(navDoc: DecoratedNavDoc) : FilterableListRecyclerAdapter(navDoc), DecorableAdapter {

    private var headerFilter: String? = null

    private fun sectionOf(row: BaseRowInfo): String {
        val template = navDoc.mustacheTemplates["section"]
        return if (template != null) MustacheHelper.render(template, row.renderValues)
            else row.title?.take(1)?.uppercase() ?: ""
    }

    /** The sections of all rows, in the order they first appear. */
    val sections: Set<String>
        get() = list.mapTo(LinkedHashSet()) { sectionOf(it) }

    override fun sectionAt(position: Int): String? = getVisibleList().getOrNull(position)?.let { sectionOf(it) }

    override fun matches(row: BaseRowInfo): Boolean =
        (headerFilter == null || sectionOf(row) == headerFilter) && super.matches(row)

    fun filterByHeader(section: String) {
        headerFilter = section
        refresh()
    }

    fun resetFilterByHeader() {
        headerFilter = null
        refresh()
    }
}
