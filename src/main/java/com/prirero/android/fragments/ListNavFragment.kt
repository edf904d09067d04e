/*
 * Shows a navigation document as a searchable, filterable list whose rows are loaded from a data
 * source. onCreateView picks an adapter and decoration for the document's decoration type, then
 * builds a LiveData of raw rows with createDsLiveData and observes it with sourceObserver.
 * sourceObserver turns each emission into row infos, replaces the adapter contents and refreshes
 * the filter choices and header filters. The search box and header filter tags send their values
 * to the renderer: search text goes through a 500 ms delayed handler message, and header filters
 * through onHeaderFilterSelected. The search query is saved in the instance state so it survives
 * recreation.
 */
package com.prirero.android.fragments

import o.ClassResolver
import android.content.res.Resources
import android.graphics.PointF
import android.os.Bundle
import android.os.SystemClock
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.adapters.listviews.FilteringFinishedListener
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import o.TriggeredReloadHandler
import com.prirero.android.cardblock.elements.tag.TagView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.DataSource
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import common.DecorableAdapter
import common.DividerDecoration
import common.ErrorLogger
import o.Injection
import o.ItemClickHandler
import common.KeyboardUtils
import o.ListNavRenderer
import o.AnalyticsTracker
import o.NavSearchEvent
import o.RowInfoBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.cancellation.CancellationException

/**
 * Fragment for list-style navigation; it also receives the adapter's filtering result so it can
 * show the no-results page.
 */
class ListNavFragment : FilterableNavFragment<DecoratedNavDoc, ListNavRenderer>(), FilteringFinishedListener {
    /**
     * Row infos from the latest load; they outlive the view, so a recreated view can skip the
     * first fetch.
     */
    private var baseRowInfos: MutableList<BaseRowInfo>? = null
    /**
     * Set in onCreateView before it is observed and replaced on each swipe-to-refresh.
     */
    private lateinit var listLiveData: LiveData<List<Map<String, Any>>>
    /**
     * True only until the first non-empty load, because getAndSet(false) reads it once.
     */
    private val firstLoad = AtomicBoolean(true)

    private var headerFiltersContainer: LinearLayout? = null
    private var headerFilterLayout: LinearLayout? = null
    private var selectedHeaderFilter: TagView? = null
    private var searchMenuItem: MenuItem? = null
    private var searchView: SearchView? = null
    /**
     * Current search text; it stays null when a restored state had no saved query.
     */
    private var searchQuery: String? = ""
    /**
     * True after restoring from saved state, so that navDoc.searchTerm does not overwrite what the
     * user had typed.
     */
    private var searchQueryRestored = false

    override fun getRecyclerView(): RecyclerView {
        return navView.views.list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A restored state wins over the document's search term, even when the restored value is
        // null.
        searchQuery = if (savedInstanceState != null) savedInstanceState.getString("search_query") else navDoc.searchTerm
        searchQueryRestored = savedInstanceState != null
    }

    override fun setNavMenu() {
        super.setNavMenu()

        // inflateMenu can return null, and then no search, filter or tint setup takes place.
        val menu = inflateMenu(R.menu.menu_list_nav)

        if (menu != null) {
            initSearchMenu(menu)
            initFiltersMenu(menu)

            Themer.tintMenu(menu, ContrastModeColor.Primary)
        }
    }

    private fun initSearchMenu(menu: Menu) {
        val isSearchDisplayed = shouldDisplaySearch()

        searchMenuItem = menu.findItem(R.id.menu_search)

        // When search is not shown, the item is only hidden, and the search view is never built.
        if (!isSearchDisplayed) {
            searchMenuItem?.isVisible = false
        }

        if (isSearchDisplayed) {
            // Guards against a menu layout that lacks the search item.
            if (searchMenuItem == null) return
            searchMenuItem?.title = trHelper.translate("general.search")
            initSearchView()
        }
    }

    private fun initSearchView() {
        searchView = MenuItemCompat.getActionView(searchMenuItem) as SearchView
        // Converts the dp limit to pixels with the system density; for example 200 dp at density
        // 2.0 gives a maximum of 400 px.
        searchView!!.maxWidth = (MAX_SEARCH_VIEW_WIDTH_DP * Resources.getSystem().displayMetrics.density).toInt()

        Themer.tintSearchView(searchView, ContrastModeColor.Primary)

        searchView!!.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_VARIATION_FILTER

        // The order matters: the listeners must exist before showSearchTextIfNecessary submits the
        // query, and the query must be set before it is shown.
        addSearchViewListeners()
        initSearchQueryEventually()
        showSearchTextIfNecessary()
    }

    private fun initFiltersMenu(menu: Menu) {
        addFiltersMenu(menu.findItem(R.id.menu_filtering_trigger))
    }

    fun shouldShowHeaderFilters(): Boolean {
        // Header filters and search are mutually exclusive, so header filters appear only when
        // search is not displayed.
        return !shouldDisplaySearch() && navDoc.showHeaderFilter()
    }

    fun hideHeaderFilters() {
        headerFiltersContainer!!.visibility = View.GONE
    }

    fun showHeaderFilters() {
        headerFiltersContainer!!.visibility = View.VISIBLE
    }

    /**
     * We're creating a tag view for each header filter and adding them to headerFilterLayout
     *
     * @param headerFilterSections section names to show as filters
     */
    fun addHeaderFilters(headerFilterSections: LinkedList<String>) {
        // Tags of the tags already in the layout; a section whose view already exists is updated
        // in place rather than added again.
        val existingTags = headerFilterLayout?.children?.map { it.tag } ?: emptySequence()

        for (headerFilterSection in headerFilterSections) {
            // Reuses the existing tag view for this section by its tag, or creates a new one.
            val filterItem = headerFilterLayout?.findViewWithTag<TagView>(headerFilterSection)
                ?: TagView(requireContext())
            filterItem.tag = headerFilterSection
            filterItem.text = headerFilterSection
            filterItem.contentDescription = HEADER_FILTER_CONTENT_DESCRIPTION_PREFIX +
                headerFilterSection
            // Colours the tag and may move the selection before the click listener is attached.
            setHeaderFilterSelectionStatus(headerFilterSections, filterItem)
            setHeaderFilterListener(filterItem)
            if (!existingTags.contains(headerFilterSection)) {
                headerFilterLayout?.addView(filterItem)
            }
        }
    }

    private fun setHeaderFilterSelectionStatus(
        headerFilterSections: LinkedList<String>,
        tagView: TagView
    ) {
        // header filter already selected and now we load config data
        if (selectedHeaderFilter != null) {
            // After a reload, the tag whose text matches the previous selection becomes the
            // selection again, and the renderer is told to filter by it.
            if (tagView.text == selectedHeaderFilter?.text) {
                headerFilterSelected(tagView)
                selectedHeaderFilter = tagView
                navView.onHeaderFilterSelected(selectedHeaderFilter!!.text.toString())
                return
            }
        }

        val trHelper = Injection.translator()

        // default selected filter, first time we load config and header filter is not already selected
        if (tagView.text == trHelper.translate("filters.all") && selectedHeaderFilter == null) {
            headerFilterSelected(tagView)
            selectedHeaderFilter = tagView
        } else {
            headerFilterUnselected(tagView)
        }

        // select the "all" filter when the selected filter is no longer among the sections
        if (selectedHeaderFilter != null &&
            !headerFilterSections.contains(selectedHeaderFilter!!.text.toString()) &&
            tagView.text == trHelper.translate("filters.all")
        ) {
            navView.onHeaderFilterSelected(tagView.text.toString())
            headerFilterSelected(tagView)
            selectedHeaderFilter = tagView
        }
    }

    private fun setHeaderFilterListener(tagView: TagView) {
        tagView.setOnClickListener {
            // Requires a selected tag to exist, since the !! throws otherwise; tapping the tag
            // that is already selected does nothing.
            if (tagView.text != selectedHeaderFilter!!.text) {
                headerFilterUnselected(selectedHeaderFilter)
                headerFilterSelected(tagView)
                selectedHeaderFilter = tagView
                navView.onHeaderFilterSelected(tagView.text.toString())
            }
        }
    }

    private fun headerFilterSelected(tagView: TagView) {
        // Selected look: theme primary background and stroke with the selected text colour.
        tagView.setTextColor(ContextCompat.getColor(requireContext(), R.color.tag_selected_text))
        tagView.setTagBackgroundColor(Themer.getColorPrimary())
        tagView.setTagStrokeColor(Themer.getColorPrimary())
    }

    private fun headerFilterUnselected(tagView: TagView?) {
        // Unselected look: accent_dark background and stroke with on_accent text; a null tag
        // throws here.
        tagView!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.on_accent))
        tagView.setTagBackgroundColor(ContextCompat.getColor(requireContext(), R.color.accent_dark))
        tagView.setTagStrokeColor(ContextCompat.getColor(requireContext(), R.color.accent_dark))
    }

    fun showSearchTextIfNecessary() {
        if (!TextUtils.isEmpty(searchQuery)) {
            // Submitting with true fires onQueryTextSubmit, so a restored query is applied and the
            // filter item is shown; clearFocus keeps the keyboard down.
            searchView!!.setQuery(searchQuery, true)
            searchView!!.isIconified = false

            searchView!!.clearFocus()
        }
    }

    fun addSearchViewListeners() {
        // Gaining focus records a search analytics event; losing focus with an empty query
        // collapses the view back to its icon.
        searchView!!.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                trackSearchEvent()
            } else {
                if (TextUtils.isEmpty(searchQuery)) {
                    searchView!!.onActionViewCollapsed()
                }
            }
        }

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submit hides the keyboard, stores the query, schedules the filtering, drops
                // focus and makes the filter menu item visible.
                KeyboardUtils.hide(activity)

                searchQuery = query

                searchingQuery()

                searchView!!.clearFocus()

                showFilterMenuItem()

                return true
            }

            // Every keystroke updates the query; searchingQuery's delay ensures that only the last
            // text of a fast burst is applied.
            override fun onQueryTextChange(newText: String): Boolean {
                if (null == navView) return true

                searchQuery = newText

                searchingQuery()

                return true
            }
        })
    }

    private fun trackSearchEvent() {
        val analytics = AnalyticsTracker.instance
        val event = NavSearchEvent()
        if (AnalyticsTracker.isValid(event)) {
            // Tracking is skipped only when an active event exists and its user has doNotTrack set
            // to true.
            var doNotTrack = false
            if (Injection.repository().hasActiveEvent()) {
                doNotTrack = Injection.repository().activeEvent.user?.doNotTrack == true
            }
            if (!doNotTrack) {
                analytics.track(event)
            }
        }
    }

    fun showFilterMenuItem() {
        // Only shows the item when it is hidden and the base class agrees that a filter menu
        // applies.
        if (!filtersMenuItem.isVisible && shouldAddFilterMenu()) {
            filtersMenuItem.isVisible = true
        }
    }

    fun hideFilterMenuItemEventually() {
        // Hides the item only for an empty query; a null searchQuery throws here.
        if (filtersMenuItem.isVisible && searchQuery!!.isEmpty()) {
            filtersMenuItem.isVisible = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflation must succeed; the header filter containers may be missing, so they stay
        // nullable.
        val view = inflateFragmentView(inflater, container, R.layout.fragment_list_nav)!!
        headerFiltersContainer = view.findViewById<View>(R.id.header_filters_container) as LinearLayout?
        headerFilterLayout = view.findViewById<View>(R.id.header_filter_layout) as LinearLayout?

        navView = ListNavRenderer(this, navDoc, view)
        when (navDoc.decorationType) {
            // Grouped and indexed decorations share the grouped adapter and divider; only the
            // indexed type shows a fast scroller, tinted with the primary colour.
            NavFragment.DecorationType.GroupedDecoration -> {
                navView.adapter = GroupedListRecyclerAdapter(navDoc)
                navView.views.list.adapter = navView.adapter
                navView.views.list.addItemDecoration(DividerDecoration(navView.adapter as DecorableAdapter))
                navView.views.fastScroller.setRecyclerView(navView.views.list)
                navView.views.fastScroller.visibility = View.GONE
            }

            NavFragment.DecorationType.IndexedDecoration -> {
                navView.adapter = GroupedListRecyclerAdapter(navDoc)
                navView.views.list.adapter = navView.adapter
                navView.views.list.addItemDecoration(DividerDecoration(navView.adapter as DecorableAdapter))
                navView.views.fastScroller.setRecyclerView(navView.views.list)
                navView.views.fastScroller.setHandleColor(Themer.getColorPrimary())
                navView.views.fastScroller.visibility = View.VISIBLE
            }

            else -> {
                // Any other decoration type uses a plain filterable adapter without dividers and
                // with the fast scroller hidden.
                navView.adapter = FilterableListRecyclerAdapter(navDoc)
                navView.views.list.adapter = navView.adapter
                navView.views.fastScroller.setRecyclerView(navView.views.list)
                navView.views.fastScroller.visibility = View.GONE
            }
        }

        navView.adapter.setOnItemClickListener(ItemClickHandler(navView))
        // This fragment receives the filtering result so onFilteringFinished can show the
        // no-results page.
        navView.adapter.filteringFinishedListener = this

        navDoc.searchTemplate

        // Tapping the no-results page clears any selected filters, shows the list again and
        // reapplies the now-empty filters.
        navView.noResultsClickListener = View.OnClickListener {
            if (filtersDocument != null) {
                filtersDocument!!.clearSelectedFilters()
            }

            navView.showList()

            navView.applyFilters(filtersDocument)
        }

        // With no rows kept, the data is loaded from scratch. Otherwise the view is being
        // recreated, and listLiveData is still set from the earlier load, so only the source
        // loader is reloaded.
        if (baseRowInfos == null || baseRowInfos!!.isEmpty()) {
            navView.showLoading()
            trackDsLoadStart()
            listLiveData = createDsLiveData()
        } else {
            navDoc.sourceLoader?.reload()
        }

        // Bound to the view lifecycle, so the observer detaches when the view is destroyed.
        listLiveData.observe(viewLifecycleOwner, sourceObserver)

        navView.bindViews()
        // Refresh swaps in a fresh LiveData; the old observer is removed first so the stale source
        // cannot keep delivering rows.
        navView.views.swipeRefresh.setOnRefreshListener {
            listLiveData.removeObserver(sourceObserver)
            listLiveData = createDsLiveData()
            listLiveData.observe(viewLifecycleOwner, sourceObserver)
        }

        return navView.rootView
    }

    private fun createDsLiveData(): LiveData<List<Map<String, Any>>> {
        // Requires the document to have a source loader; the !! throws otherwise.
        val sourceLoader = navDoc.sourceLoader!!
        val rows: Flow<List<Map<String, Any>>> =
            if (DataSource.Type.Enum == sourceLoader.dataSource.sourceType) {
                val reference = object : TypeReference<List<Map<String, Any>>>() {}
                flow {
                    emit(ObjectMapperFactory.getObjectMapper().convertValue(sourceLoader.dataSource.source, reference))
                }.flowOn(sourceLoader.dispatcher)
            } else if (!sourceLoader.repository.hasActiveEvent()) {
                // Without an active event nothing is emitted, so sourceObserver is not called and
                // the loading state stays as it is.
                emptyFlow()
            } else {
                val activeEvent = sourceLoader.repository.activeEvent
                val renderedHeaders = sourceLoader.renderedHeaders
                val method: String
                val url: String
                val params: Map<String, Any>?
                when (sourceLoader.dataSource.sourceType) {
                    DataSource.Type.JavaScript -> {
                        val nodeUrl = activeEvent.nodeUrl
                        val eid = activeEvent.eid
                        val renderedJsPath = sourceLoader.getRenderedString(sourceLoader.dataSource.jsPath)
                        // the script URL is built by a class that is loaded at runtime
                        url = try {
                            val length = PointF.length(0.0f, 0.0f)
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            (ClassResolver.resolve(
                                length.compareTo(0.0f) + 32,
                                TextUtils.indexOf("", "", 0, 0).toChar(),
                                1 - globalActionKeyTimeout.compareTo(0L)
                            ) as Class<*>)
                                .getMethod(
                                    "RemoteActionCompatParcelizer",
                                    String::class.java,
                                    String::class.java,
                                    String::class.java
                                )
                                .invoke(null, nodeUrl, eid, renderedJsPath) as String
                        } catch (e: Throwable) {
                            // Reflection wraps the target's exception, so the cause is rethrown
                            // when present; catch in the returned flow does not see this throw.
                            throw e.cause ?: e
                        }
                        params = sourceLoader.renderedParams
                        // Script sources are always requested with POST and the rendered params.
                        method = "POST"
                    }

                    DataSource.Type.URL -> {
                        // The method is upper-cased; a null method becomes empty and reaches the
                        // unknown-method error below.
                        method = (sourceLoader.dataSource.method ?: "").uppercase(Locale.getDefault())
                        val nodeUrl = activeEvent.nodeUrl
                        val eid = activeEvent.eid
                        // the base URL is built by a class that is loaded at runtime
                        val baseUrl = try {
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            (ClassResolver.resolve(
                                32 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                                (elapsedRealtime.compareTo(0L) - 1).toChar(),
                                View.MeasureSpec.getMode(0)
                            ) as Class<*>)
                                .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java)
                                .invoke(null, nodeUrl, eid) as String?
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // The full URL is the resolved base followed by the rendered source URL;
                        // URL sources send no params.
                        url = baseUrl + sourceLoader.getRenderedString(sourceLoader.dataSource.sourceUrl)
                        params = null
                    }

                    else -> throw IllegalStateException(
                        "Unknown ds type for: ${sourceLoader.docId} - ${sourceLoader.dataSource.sourceType}"
                    )
                }

                // Both branches return a flow of cached responses for this request and start a
                // network request when collection begins.
                when (method) {
                    "GET" -> {
                        val repository = sourceLoader.repository
                        // Part of the cache key; it stays empty when there is no active event or
                        // it has no value.
                        var appEidPid = ""
                        if (repository.hasActiveEvent()) {
                            appEidPid = repository.activeEvent.appEIDPID ?: ""
                        }
                        val reference = object : TypeReference<List<Map<String, Any>>>() {}
                        // GET responses are cached under this URL with params hash 0;
                        // distinctUntilChanged drops repeated equal entries.
                        val cachedResponses = repository.database.getDao()
                            .observe(url, 0, appEidPid)
                            .distinctUntilChanged()
                        // Entries without JSON are skipped, and the rest are parsed into rows on
                        // the repository's IO dispatcher.
                        cachedResponses.mapNotNull { it?.responseJson }
                            .map { repository.objectMapper.readValue(it, reference) }
                            .flowOn(repository.ioDispatcher)
                            .onStart {
                                // The request runs before the cache is collected. Cancellation is
                                // rethrown so the coroutine still stops, while other failures are
                                // only logged and cached rows are still emitted.
                                try {
                                    repository.request(url, renderedHeaders, true, reference)
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                    ErrorLogger.log(e)
                                }
                            }
                    }

                    "POST" -> {
                        val repository = sourceLoader.repository
                        // Params are merged with the repository defaults, so the cache key covers
                        // what is actually sent.
                        val requestParams = repository.withDefaults(params ?: emptyMap())
                        // The merged map's hashCode keys the cache, so equal parameter maps share
                        // one cached response.
                        val paramsHash = requestParams.hashCode()
                        var appEidPid = ""
                        if (repository.hasActiveEvent()) {
                            appEidPid = repository.activeEvent.appEIDPID ?: ""
                        }
                        val reference = object : TypeReference<List<Map<String, Any>>>() {}
                        val cachedResponses = repository.database.getDao()
                            .observe(url, paramsHash, appEidPid)
                            .distinctUntilChanged()
                        cachedResponses.mapNotNull { it?.responseJson }
                            .map { repository.objectMapper.readValue(it, reference) }
                            .flowOn(repository.ioDispatcher)
                            .onStart {
                                try {
                                    repository.request(url, requestParams, renderedHeaders, true, reference)
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (e: Exception) {
                                    ErrorLogger.log(e)
                                }
                            }
                    }

                    else -> throw IllegalStateException("Unknown method type for: ${sourceLoader.docId}")
                }
            }

        // Any error upstream is logged, stops the refresh spinner and shows the empty page;
        // asLiveData collects only while there are active observers.
        return rows
            .catch {
                ErrorLogger.log(it)
                navView.views.swipeRefresh.isRefreshing = false
                navView.showNoContents()
            }
            .asLiveData()
    }

    override fun onDestroyView() {
        // Detaches the refresh listener, which holds onto listLiveData and the view.
        navView.views.swipeRefresh.setOnRefreshListener(null)
        super.onDestroyView()
    }

    private fun initSearchQueryEventually() {
        val searchTerms = navDoc.searchTerm
        // The document's search term is applied only on a fresh start and only when it is
        // non-empty.
        if (!searchQueryRestored && searchTerms != null && searchTerms.isNotEmpty()) {
            searchQuery = navDoc.searchTerm
        }
    }

    /**
     * Turns the loaded rows into row infos and shows them in the list
     *
     *
     * If the data source returned no rows then hide loading and show the empty page
     */
    private val sourceObserver = Observer<List<Map<String, Any>>> { list ->
        if (list.isNotEmpty()) {
            // Row infos are built on the Default dispatcher; build errors are logged and end the
            // flow, so the rows read so far are kept.
            lifecycleScope.launch {
                val rows = RowInfoBuilder<BaseRowInfo>(navDoc, list)
                    .read(Dispatchers.Default)
                    .catch { ErrorLogger.log(it) }
                    .toList()

                // The previous rows are cleared before adding, so each emission replaces the list
                // instead of appending to it.
                baseRowInfos?.clear()
                navView.adapter.clear()
                // Passes true only for the first non-empty emission, because firstLoad is switched
                // off here.
                addListSourceItems(rows, firstLoad.getAndSet(false))
                onDsLoadFinished()
                navView.hideNoData()

                (baseRowInfos ?: emptyList<BaseRowInfo>()).run {
                    if (this.isEmpty()) {
                        navView.showNoContents()
                    } else {
                        navView.showList()
                    }
                }
            }
        } else {
            // An empty source result skips the row building and goes straight to the empty page.
            navView.hideLoading()
            navView.showNoContents()
        }

        // Runs at once, before the launched coroutine finishes building rows.
        navView.views.swipeRefresh.isRefreshing = false
    }

    private fun onDsLoadFinished() {
        trackDsLoadFinished()
        navView.baseViewHolder().loadingView?.let { it.visibility = View.GONE }
    }

    private fun searchingQuery() {
        if (navView != null) {
            val v = navView
            val s = searchQuery
            // Debounces the search: any pending message 0 is dropped and a new one carrying the
            // query is posted 500 ms later, so quickly typing "a" then "ab" delivers only "ab".
            v.handler.removeMessages(0)

            v.handler.sendMessageDelayed(v.handler.obtainMessage(0, s), 500L)
        }
    }

    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        // Sends triggered reloads to onReloadTriggered, which reloads the source loader.
        return object : TriggeredReloadHandler() {
            override fun onReloadTriggered() {
                this@ListNavFragment.onReloadTriggered()
            }
        }
    }

    override fun onReloadTriggered() {
        navDoc.sourceLoader?.reload()
    }

    override fun onFilteringFinished(filterResult: FilteringFinishedListener.FilterResult) {
        // Only the nothing-matches result changes the view, to the no-results page; other results
        // leave it as it is.
        if (filterResult == FilteringFinishedListener.FilterResult.NOTHING_MATCH_FILTERS) {
            navView.showNoResults()
        }
    }

    /**
     * Start loading nav items to display in the list
     *
     * @param list         items to add
     * @param isFirstTimer true on the first load
     */
    private fun addListSourceItems(list: List<BaseRowInfo>, isFirstTimer: Boolean) {
        // do nothing when list has no items to add
        if (list.isEmpty()) return

        // Created on first use; the sourceObserver clears it but never sets it back to null.
        if (baseRowInfos == null) {
            baseRowInfos = ArrayList()
        }

        // Rows are kept here so onCreateView can tell that data is already loaded.
        baseRowInfos!!.addAll(list)
        addListSourceItemsInAdapter(list, isFirstTimer)
    }

    private fun addListSourceItemsInAdapter(entryList: List<BaseRowInfo>, isFirstTimer: Boolean) {
        if (entryList.isEmpty()) return

        navView.adapter.addAll(entryList)

        // Filter choices are rebuilt from the new rows; isFirstTimer tells the base class whether
        // this is the first load.
        loadAndBuildFiltersChoices(isFirstTimer, entryList)

        // The adapter is notified after the filter choices are rebuilt, and then the header
        // filters are refreshed from the new data.
        navView.adapter.notifyDataSetChanged()
        navView.updateHeaderFilters()
    }

    fun setSearchView(searchView: SearchView?) {
        this.searchView = searchView
    }

    fun getFiltersMenuItem(): MenuItem? {
        return filtersMenuItem
    }

    fun setFiltersMenuItem(filtersMenuItem: MenuItem?) {
        this.filtersMenuItem = filtersMenuItem
    }

    fun setSearchQuery(searchQuery: String?) {
        this.searchQuery = searchQuery
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only a non-empty query is saved; otherwise onCreate reads null but still treats the
        // state as restored.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_query", searchQuery)
        }
    }

    /**
     * Tells the base fragment that this screen has an options menu, which setNavMenu fills.
     */
    override fun providesOptionsMenu(): Boolean {
        return true
    }

    companion object {
        /**
         * Upper bound on the search view width in dp, converted to pixels in initSearchView.
         */
        private const val MAX_SEARCH_VIEW_WIDTH_DP = 200
        /**
         * Prefix of each header filter tag's content description, followed by the section name.
         */
        const val HEADER_FILTER_CONTENT_DESCRIPTION_PREFIX = "header filter "
    }
}
