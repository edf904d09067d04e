package com.prirero.android.adapters.recyclerviews

import app.MustacheHelper
import com.prirero.android.adapters.listviews.FilteringFinishedListener
import com.prirero.android.adapters.listviews.FilteringFinishedListener.FilterResult
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import o.BaseRowInflater

/**
 * The list's rows narrowed by the selected filter choices and the search text. A row passes a
 * filter when one of its values rendered from the filter's template is a selected choice, and the
 * search when the doc's search template (else its title and subtitle) rendered for the row contains
 * the text, ignoring case.
 */
open class FilterableListRecyclerAdapter(navDoc: DecoratedNavDoc) :
    ListRecyclerAdapter<DecoratedNavDoc, BaseRowInflater.RowHolder, BaseRowInfo>(navDoc) {

    var filteringFinishedListener: FilteringFinishedListener? = null
    private var filtersDocument: FiltersDocument? = null
    private var searchText = ""
    private var visible: List<BaseRowInfo>? = null

    /** Worked out again after the rows, the filters or the search change. */
    override fun getVisibleList(): List<BaseRowInfo> = visible ?: list.filter { matches(it) }.also { visible = it }

    override fun clear() {
        super.clear()
        visible = null
    }

    override fun addAll(list: List<BaseRowInfo>) {
        super.addAll(list)
        visible = null
    }

    fun filter(filtersDocument: FiltersDocument?) {
        this.filtersDocument = filtersDocument
        refresh()
    }

    fun search(text: String?) {
        searchText = text?.trim() ?: ""
        refresh()
    }

    protected open fun matches(row: BaseRowInfo): Boolean = matchesFilters(row) && matchesSearch(row)

    /** Applies the filters and search again to the current rows and says how it went. */
    fun refresh() {
        visible = null
        notifyDataSetChanged()
        filteringFinishedListener?.onFilteringFinished(
            when {
                getVisibleList().isNotEmpty() -> FilterResult.SOME_MATCH
                searchText.isNotEmpty() -> FilterResult.NOTHING_MATCH_SEARCH
                else -> FilterResult.NOTHING_MATCH_FILTERS
            }
        )
    }

    private fun matchesFilters(row: BaseRowInfo): Boolean {
        val document = filtersDocument ?: return true
        if (!document.hashSelectedFilters()) return true
        // The available filters were built from the settings that are not resets, in their order.
        val settings = navDoc.filterSettings?.filter { !it.isReset } ?: return true
        for ((group, choices) in document.selectedFilterChoices) {
            if (choices.isEmpty() || group >= settings.size) continue
            val names = document.availableFilters[group].choicesName
            val rowValues = settings[group].getRenderedFilterChoiceValuesForRow(row.renderValues)
            if (choices.none { it < names.size && rowValues.contains(names[it]) }) return false
        }
        return true
    }

    private fun matchesSearch(row: BaseRowInfo): Boolean {
        if (searchText.isEmpty()) return true
        val template = navDoc.searchTemplate
        val text = if (template.isNullOrEmpty()) "${row.title ?: ""} ${row.subtitle ?: ""}"
            else MustacheHelper.render(template, row.renderValues)
        return text.contains(searchText, ignoreCase = true)
    }
}
