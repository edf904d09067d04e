/*
 * Runs the agenda screen, with a day picker and a pager of day pages, a filters menu item, a
 * search view and a chip that counts the selected filters. The calendar and the filter categories
 * load from two data sources independently, and each completed load calls loadDaysIfReady. That
 * method builds the pager only once a non-empty calendar exists and, when the filters source is
 * enabled, the filters as well. Disabled calendar days get no page, so pagerOffset and
 * dayCalendarIndices translate between the picker's calendar day indices and pager positions. A
 * search or filter change does not reload pages here: narrowResults stamps a time and sends a
 * local broadcast, and the search text, selected filters and timestamp are read back through the
 * AgendaProvider methods.
 */
package com.prirero.android.fragments.agenda

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.copaa17.R
import app.AgendaNavViewHolder
import o.App
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.DayPickerView
import app.DocumentReloadHandler
import common.ErrorReporter
import o.AgendaFilterPreset
import o.AgendaFiltersOpenEvent
import o.AnalyticsTracker
import o.Injection
import common.KeyboardUtils
import app.ImageLoader
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the AgendaProvider for its own pager adapter, which receives `this` in initPager. It
 * is also the day picker's listener, registered in onCalendarInfoLoaded.
 */
class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaNavViewHolder>(),
    DayPickerView.OnDayPickedListener,
    AgendaProvider {

    private var screenOrientation: Int = 0

    /**
     * Created once, lazily, by initPager. Null means the pager is not set up yet, which makes
     * narrowResults do nothing and makes loadDaysIfReady build the pager instead of calling
     * onNavReady.
     */
    private var pagerAdapter: AgendaViewPagerAdapter? = null

    /**
     * Restored in onCreate and replaced only by a load that returns at least one day. Its
     * selectedDay is a calendar day index that counts disabled days too.
     */
    private var calendarInfo: CalendarInfo? = null

    /**
     * For each calendar day index, holds the count of disabled days up to and including that day;
     * subtracting it turns a calendar index into a pager position. It is assigned in
     * onCalendarInfoLoaded, which must run before initPager or onDayPicked reads it.
     */
    private lateinit var pagerOffset: IntArray
    /**
     * Null until the categories come from the data source or back from the filters screen; null
     * counts as zero selected filters.
     */
    var filterCategories: ArrayList<FilterCategory>? = null
    private var searchText: String? = null
    /**
     * Cached count of selected options, refreshed only when a filters result arrives in
     * subscribeToFilters. The chip and the menu icon read this value.
     */
    private var numberOfSelectedFilters = 0
    /**
     * Set to the current time by narrowResults on every search or filter change and exposed
     * through getLastNarrowingTimestamp.
     */
    var dayLastNarrowingTimestamp: Long = 0
    /**
     * Maps a pager position to a calendar day index and lists only the enabled days, in order. Its
     * size is the page count that getNumberOfDays returns.
     */
    var dayCalendarIndices: ArrayList<Int> = ArrayList()

    private var filtersMenuItem: MenuItem? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null

    private val chipClickListener = View.OnClickListener { showFiltersFragment() }

    /**
     * Restores the search text and calendar that onSaveInstanceState wrote, so a recreated
     * fragment can skip the calendar load in updateViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("search_query")
            calendarInfo = savedInstanceState.getSerializable("calendar_info") as CalendarInfo?
        }
    }

    /**
     * The view holder is built around the inflated layout before anything reads navView;
     * updateViews then starts whatever loads are still needed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflateFragmentView(inflater, container, R.layout.fragment_agenda_nav)
        navView = AgendaNavViewHolder(this, navDoc, view)

        subscribeToFilters()
        updateViews()

        toolbar?.let { Themer.themeToolbar(it) }

        return navView?.getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (navDoc != null) {
            val agendaNavDoc = navDoc as AgendaNavDoc
            setTitle(getTrHelper().translate(agendaNavDoc.title))
        }
    }

    /**
     * Clears the refresh listener set in updateViews, so the layout no longer holds a callback
     * into this fragment once its view is gone.
     */
    override fun onDestroyView() {
        navView?.views?.swipeRefreshLayout?.setOnRefreshListener(null)
        super.onDestroyView()
    }

    override fun getLastNarrowingTimestamp(): Long {
        return dayLastNarrowingTimestamp
    }

    override fun getNumberOfDays(): Int {
        return dayCalendarIndices.size
    }

    override fun getCalendarIndices(): ArrayList<Int> {
        return dayCalendarIndices
    }

    override fun getEmptyStateData(): AgendaNavDoc.EmptyStateData {
        // "No results" is shown when at least one filter option is selected or when the search
        // text is non-empty.
        return if (getNumberOfSelectedFilters() > 0 || searchText != null && searchText!!.isNotEmpty()) {
            (navDoc as AgendaNavDoc).noResults
        } else {
            (navDoc as AgendaNavDoc).noContent
        }
    }

    /**
     * Observes the current back stack entry's saved state under "FiltersCategory", the same key
     * showFiltersFragment uses for its arguments. Each emitted list replaces the categories,
     * recounts the selections, broadcasts a narrowing and refreshes the views. The observer is
     * bound to the view lifecycle.
     */
    private fun subscribeToFilters() {
        val navController = NavHostFragment.findNavController(this)
        val previousBackStackEntry = navController.currentBackStackEntry
        val liveData =
            previousBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<FilterCategory>>("FiltersCategory")
        liveData?.observe(viewLifecycleOwner) { filters ->
            filterCategories = filters
            numberOfSelectedFilters = getNumberOfSelectedFilters()
            narrowResults()
            updateViews()
        }
    }

    /**
     * When calendar, filters and adapter all exist, as on a recreated view, it recomputes the day
     * offsets from the held calendar and rebinds the pager with no load. Otherwise it loads
     * whichever of calendar and filters is missing and reuses whichever is already held.
     */
    private fun updateViews() {
        if (calendarInfo != null && filterCategories != null && pagerAdapter != null) {
            onCalendarInfoLoaded(false)
            initPager()
        } else {
            navView?.hideLoading()
            if (calendarInfo == null) {
                loadCalendarFromDs()
            } else {
                onCalendarInfoLoaded(false)
            }

            if (filterCategories == null) {
                loadFiltersFromDs(null)
            } else {
                onFiltersLoaded(false, null)
            }
        }
        // Runs on both paths, so an empty search text always falls back to the nav document's
        // search term.
        restoreSearchTextEventually()

        navView?.views?.swipeRefreshLayout?.setOnRefreshListener { onReloadTriggered() }
        updateFilterChip()
    }

    /**
     * Counts selected options across every category. For example, two categories with one and two
     * selected options give 3.
     */
    private fun getNumberOfSelectedFilters(): Int {
        if (filterCategories == null) {
            return 0
        }
        val allFilters = ArrayList<FilterCategory.FilterOption>()
        for (filterCategory in filterCategories!!) {
            allFilters.addAll(filterCategory.options)
        }

        return allFilters.filter { it.isSelected }.size
    }

    override fun onStart() {
        super.onStart()
        requireView()
            .tag = WITH_PAGER_TAG
        screenOrientation = resources.configuration.orientation
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        analyticsNavEvent.setDataSource((navDoc as AgendaNavDoc).calendarDs)
    }

    /**
     * Fills in only a missing or empty search text, so a query restored in onCreate takes priority
     * over the nav document's searchTerm.
     */
    private fun restoreSearchTextEventually() {
        if (searchText == null || searchText!!.isEmpty()) {
            searchText = (navDoc as AgendaNavDoc).searchTerm
        }
    }

    private fun initPager() {
        if (pagerAdapter == null) {
            pagerAdapter = AgendaViewPagerAdapter(childFragmentManager, this)
        }
        navView?.views?.sessionsPager?.adapter = pagerAdapter
        // Converts the stored calendar index to a page. With days enabled, disabled, enabled,
        // enabled the offsets are 0, 1, 1, 1, so selected day 3 opens page 2.
        navView?.views?.sessionsPager?.currentItem = calendarInfo!!.selectedDay - pagerOffset[calendarInfo!!.selectedDay]
        navView?.views?.sessionsPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { // We don't really need this callback

            }

            // Moves the picker's highlight to this page's calendar day. The old and new items are
            // both redrawn, so one loses the selection and the other gains it. With the same four
            // days, page 1 maps to calendar index 2.
            override fun onPageSelected(position: Int) {
                val linearLayoutManager = navView?.views?.daysPicker
                if (linearLayoutManager != null) {
                    val fixedPosition = dayCalendarIndices[position]
                    linearLayoutManager.adapter?.notifyItemChanged(linearLayoutManager.selectedPosition)
                    linearLayoutManager.selectedPosition = fixedPosition
                    linearLayoutManager.adapter?.notifyItemChanged(linearLayoutManager.selectedPosition)
                    linearLayoutManager.scrollToSelected()
                }
                // selectedDay holds a calendar day index, as onDayPicked stores it.
                calendarInfo!!.selectedDay = dayCalendarIndices[position]
            }

            override fun onPageScrollStateChanged(state: Int) { // We don't really need this callback
            }
        })
        // The pager keeps no saved state of its own; its page comes from calendarInfo.selectedDay,
        // which onSaveInstanceState stores.
        navView?.views?.sessionsPager?.isSaveEnabled = false
    }

    /**
     * Each emitted calendar goes to onLoadCalendarFinished while the view is alive, because the
     * flow is observed as LiveData bound to the view lifecycle.
     */
    private fun loadCalendarFromDs() {
        trackDsLoadStart()

        val agendaNavDoc = navDoc as AgendaNavDoc? ?: return

        val ds = agendaNavDoc.calendarDs
        val sourceLoader = SourceLoader.forDataSource(ds, agendaNavDoc.id)
        val flow = sourceLoader.load<CalendarInfo>(true)

        // Load errors are reported and end load tracking; a failed load emits nothing and the
        // current calendar stays.
        flow.catch { e ->
            ErrorReporter.report(Exception(e))
            trackDsLoadFinished()
        }
            .asLiveData()
            .observe(viewLifecycleOwner) { calendarInfo: CalendarInfo -> onLoadCalendarFinished(calendarInfo) }
    }

    /**
     * A calendar with null or no days is dropped after tracking ends, so the previous calendar
     * stays and the pager is not rebuilt.
     */
    private fun onLoadCalendarFinished(calendarInfo: CalendarInfo) {
        trackDsLoadFinished()
        if (calendarInfo.days != null && calendarInfo.days!!.isNotEmpty()) {
            this.calendarInfo = calendarInfo
            onCalendarInfoLoaded(true)
        }
    }

    /**
     * Rebuilds pagerOffset and dayCalendarIndices from the current calendar. It then shows the
     * empty state when every day is disabled, or the day picker otherwise. Only a fresh load
     * (loadedFromDs true) goes on to loadDaysIfReady; the reuse path in updateViews calls
     * initPager itself.
     */
    private fun onCalendarInfoLoaded(loadedFromDs: Boolean) {
        pagerOffset = IntArray(calendarInfo!!.days!!.size)
        dayCalendarIndices = ArrayList()
        var disabledDays = 0
        // Each day's offset is the number of disabled days up to it, since disabled days get no pager page
        for (i in calendarInfo!!.days!!.indices) {
            if (!calendarInfo!!.days!![i]!!.isEnabled) {
                disabledDays++
            } else {
                dayCalendarIndices.add(i)
            }
            pagerOffset[i] = disabledDays
        }

        // With every day disabled there are no pages at all, so the picker is hidden and the empty
        // state's icon and label are shown.
        if (disabledDays == calendarInfo!!.days!!.size) {
            navView?.views?.daysPicker?.visibility = View.GONE
            navView?.let { agendaNavView ->
                val emptyStateData = getEmptyStateData()
                val icon = emptyStateData.icon
                if (!icon.isNullOrEmpty()) {
                    val absoluteIconUrl: String
                    try {
                        // Reading the active event may throw, which is caught below.
                        absoluteIconUrl = if (icon.contains("://") || icon[0] == '/') {
                            icon
                        } else {
                            "${Injection.repository().activeEvent.nodeUrl}/${icon}"
                        }
                    } catch (e: Exception) {
                        // Returning here also skips the label, which leaves the empty state
                        // without text.
                        ErrorReporter.report(e)
                        return
                    }

                    agendaNavView.views.noDataImage.visibility = View.VISIBLE
                    ImageLoader.loadImage(absoluteIconUrl, agendaNavView.views.noDataImage, null)
                } else {
                    agendaNavView.views.noDataImage.visibility = View.GONE
                }
                // A non-empty label is translated and shown, and the method returns early; a null
                // or empty label falls through and the description is hidden.
                emptyStateData.label?.let { emptyStateLabel ->
                    if (emptyStateLabel.isNotEmpty()) {
                        agendaNavView.views.noDataDescription.visibility = View.VISIBLE
                        agendaNavView.views.noDataDescription.text = Injection.translator().translate(emptyStateLabel)

                        return
                    }
                }
                agendaNavView.views.noDataDescription.visibility = View.GONE
            }
        } else {
            navView?.getBaseViews()?.filterEmpty?.visibility = View.GONE
            navView?.let {
                it.views.noDataImage.visibility = View.GONE
                it.views.noDataDescription.visibility = View.GONE
            }

            // The day count here includes disabled days, so only a calendar with exactly one day
            // hides the picker and skips giving it days and a listener.
            val hideRecycler = calendarInfo!!.days!!.size == 1
            navView?.views?.daysPicker?.visibility = if (hideRecycler) View.GONE else View.VISIBLE
            if (!hideRecycler) {
                navView?.views?.daysPicker?.setDays(calendarInfo!!.days)
                navView?.views?.daysPicker?.setListener(this)
            }
            // Posted so the selection is applied after the picker has laid out the days just set.
            navView?.views?.daysPicker?.post { onCalendarInfoLoadedPosted() }

            if (loadedFromDs) {
                loadDaysIfReady()
            }
        }
    }

    /**
     * Copies selectedDay into the picker, redraws the previous and new selected items, then
     * scrolls the selection into view.
     */
    private fun onCalendarInfoLoadedPosted() {
        navView?.views?.daysPicker?.let {
            val fixedPosition = calendarInfo!!.selectedDay
            it.adapter?.notifyItemChanged(it.selectedPosition)
            it.selectedPosition = fixedPosition
            it.adapter?.notifyItemChanged(it.selectedPosition)
            it.scrollToSelected()
        }
    }

    /**
     * Called when either load completes, so whichever finishes last builds the pager. It waits for
     * filters only while they are null and the filters data source exists and is enabled. The
     * first call creates the pager; later calls tell the existing adapter that the navigation data
     * is ready.
     */
    private fun loadDaysIfReady() {
        if (calendarInfo == null || calendarInfo!!.days == null || calendarInfo!!.days!!.isEmpty()) {
            return
        }

        if (filterCategories == null && (navDoc as AgendaNavDoc).filtersDs != null && (navDoc as AgendaNavDoc).filtersDs.isEnabled) {
            return
        }

        if (pagerAdapter == null) {
            initPager()
        } else {
            pagerAdapter!!.onNavReady()
        }
    }

    /**
     * Takes only the first emission of the filters source, inside a lifecycle coroutine. A null
     * result leaves filterCategories unchanged and never runs the callback, so a menu tap waiting
     * on it opens nothing.
     */
    private fun loadFiltersFromDs(callback: (() -> Unit)?) {
        lifecycleScope.launch {
            val agendaNavDoc = navDoc as AgendaNavDoc
            val filtersDs = agendaNavDoc.filtersDs
            val sourceLoader = SourceLoader.forDataSource(filtersDs, agendaNavDoc.id)
            val filters = sourceLoader.load<List<FilterCategory>>(false).firstOrNull()

            filters?.let {
                filterCategories = ArrayList(it)
                onFiltersLoaded(true, callback)
            }
        }
    }

    /**
     * The callback lets the filters menu item open the filters screen once categories exist.
     */
    private fun onFiltersLoaded(loadedFromDs: Boolean, callback: (() -> Unit)?) {
        if (loadedFromDs) {
            loadDaysIfReady()
        }
        callback?.invoke()
    }

    /**
     * Does nothing before the pager exists. Otherwise it stamps the time and sends
     * AGENDA_QUERY_UPDATE through the app-wide local broadcast manager to receivers registered for
     * that action.
     */
    private fun narrowResults() {
        if (pagerAdapter == null) {
            return
        }

        dayLastNarrowingTimestamp = System.currentTimeMillis()
        LocalBroadcastManager.getInstance(App.instance).sendBroadcast(Intent(AGENDA_QUERY_UPDATE))
    }

    /**
     * Reads the cached count rather than recounting. One selection picks the singular key and two
     * or more pick the plural key, both translated with the count; zero hides the chip.
     */
    private fun updateFilterChip() {
        navView?.let {
            val filters = numberOfSelectedFilters
            val filtersChip = it.views.appliedFiltersChip

            if (filters > 0) {
                filtersChip.visibility = View.VISIBLE
                filtersChip.setOnClickListener(chipClickListener)

                if (filters == 1) {
                    filtersChip.text = Injection.translator().translate(
                        "agenda_nav.filters.single_selected_filter",
                        filters
                    )
                } else {
                    filtersChip.text = Injection.translator().translate(
                            "agenda_nav.filters.multiple_selected_filter",
                            filters
                    )
                }
            } else {
                filtersChip.visibility = View.GONE
            }
        }
    }

    fun isFilterChipVisible(): Boolean {
        val filtersChip = navView?.views?.appliedFiltersChip
        return filtersChip != null && filtersChip.visibility == View.VISIBLE
    }

    /**
     * Passes the current categories under "FiltersCategory", the key subscribeToFilters watches,
     * along with the list id, then records the open event.
     */
    private fun showFiltersFragment() {
        val bundle =
            Bundle().apply {
                putSerializable("FiltersCategory", filterCategories)
                putString("FiltersListId", (navDoc as AgendaNavDoc).listId)
            }

        NavHostFragment.findNavController(this)
            .navigate(R.id.to_fragment_agenda_filter, bundle, null, null)
        trackAgendaFiltersOpen()
    }

    /**
     * Skips tracking when the event is not valid, or when there is an active event whose user has
     * doNotTrack set. With no active event, the open is tracked.
     */
    private fun trackAgendaFiltersOpen(){
        val filterTracker = AnalyticsTracker.instance
        val filterToken = AgendaFiltersOpenEvent((navDoc as AgendaNavDoc).listId)
        if(!AnalyticsTracker.isValid(filterToken)) return
        val doNotTrack = Injection.repository().hasActiveEvent() &&
            Injection.repository().activeEvent.user?.doNotTrack == true
        if(doNotTrack) return
        filterTracker.track(filterToken)
    }

    /**
     * True only when a nav document exists and its filters data source is present and enabled.
     * Both the menu setup and the search close handler check it.
     */
    private fun isFilterable(): Boolean {
        val navDoc = navDoc

        return navDoc != null && (navDoc as AgendaNavDoc).filtersDs != null && navDoc.filtersDs.isEnabled
    }

    /**
     * Hides the filters item when filtering is off. Otherwise a tap opens the filters screen at
     * once, or loads the categories first when none are held. The click handler returns false.
     */
    override fun setNavMenu() {
        val menu = inflateMenu(R.menu.menu_list_nav)
        if (menu != null) {
            val filtersItem = menu.findItem(R.id.menu_filtering_trigger)
            filtersMenuItem = filtersItem
            if (isFilterable()) {
                filtersItem.setOnMenuItemClickListener {
                    if (filterCategories == null) {
                        loadFiltersFromDs { showFiltersFragment() }
                    } else {
                        showFiltersFragment()
                    }
                    false
                }

                updateFiltersMenuIconStatus()
                Themer.tintMenuItem(filtersItem, ContrastModeColor.Primary)
            } else {
                filtersItem.isVisible = false
            }

            searchItem = menu.findItem(R.id.menu_search)
            // Without a search item, the search view setup and the menu tint are skipped.
            if (searchItem == null) return
            searchItem?.title = getTrHelper().translate("general.search")
            initSearchView()
            Themer.tintMenu(menu, ContrastModeColor.Primary)
        }
    }

    /**
     * Needs filtersMenuItem to be set, which setNavMenu does just before calling this.
     */
    private fun updateFiltersMenuIconStatus() {
        if (numberOfSelectedFilters > 0) {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_selected)
        } else {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_unselected)
        }
    }

    /**
     * Needs searchItem to have a SearchView action view. Opening search hides the filters item,
     * and closing search shows it again when filtering is possible.
     */
    fun initSearchView() {
        searchView = searchItem!!.actionView as SearchView
        Themer.tintSearchView(searchView, ContrastModeColor.Primary)

        searchView?.let {
            it.inputType = 131248
            // IME_FLAG_NO_EXTRACT_UI stops the keyboard from switching to its full-screen editor,
            // for example in landscape.
            it.imeOptions =
                it.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

            it.setOnSearchClickListener {
                hideFilterMenuItem()
            }

            it.setOnCloseListener {
                if (isFilterable()) {
                    showFilterMenuItem()
                }
                KeyboardUtils.hideKeyboardFrom(App.instance.applicationContext, searchView)

                false
            }

            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting stores the query and narrows at once; returning true marks the submit
                // as handled.
                override fun onQueryTextSubmit(query: String) : Boolean {
                    KeyboardUtils.hideKeyboard(getActivity())
                    searchText = query

                    narrowResults()
                    searchView!!.clearFocus()

                    return true
                }

                override fun onQueryTextChange(query: String): Boolean {
                    // Typing alone does not narrow; only clearing a non-empty query does, after a
                    // 20 ms delay on the main looper. Returning false leaves the default handling
                    // in place.
                    if (query.isEmpty() && searchText != null && searchText!!.isNotEmpty()) {
                        searchText = query

                        val mainLoopHandler = Handler(Looper.getMainLooper())
                        mainLoopHandler.postDelayed({ narrowResults() }, 20)
                    }
                    return false
                }
            })
            // A restored or default query is put back without submitting, the view is expanded and
            // unfocused, and the search is tracked once.
            if (!TextUtils.isEmpty(searchText)) {
                it.setQuery(searchText, false)
                it.isIconified = false
                it.clearFocus()
                trackSearchEvent()
            }

            KeyboardUtils.hideKeyboard(getActivity())
        }
    }

    /**
     * Tracks only when categories and a nav document are both present. The selected options across
     * all categories become label and value pairs, written as pretty-printed JSON. searchText is
     * non-empty here because initSearchView calls this only in that case.
     */
    private fun trackSearchEvent() {
        filterCategories?.let { filterCategories ->
            navDoc?.let { navDoc ->
                val mapper = ObjectMapper().writer().withDefaultPrettyPrinter()
                try {
                    val activeFilters = arrayListOf<FilterCategory.FilterOption>()
                    for (filterCategory in filterCategories) {
                        activeFilters.addAll(filterCategory.options)
                    }

                    val activeFilterPairs = activeFilters.filter { it.isSelected }
                        .map { Pair(it.label, it.value) }

                    val filtersJson = mapper.writeValueAsString(activeFilterPairs)

                    AnalyticsTracker.instance.track(AgendaFilterPreset.Search((navDoc as AgendaNavDoc).listId, searchText!!, filtersJson))
                } catch (e: JsonProcessingException) {
                    ErrorReporter.report(e)
                }
            }
        }
    }

    fun hideFilterMenuItem() {
        filtersMenuItem?.isVisible = false
    }

    fun showFilterMenuItem() {
        filtersMenuItem?.isVisible = true
    }

    /**
     * Search text is written only when non-empty, while the calendar is written even when null;
     * onCreate reads both keys.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("search_query", searchText)
        }

        outState.putSerializable("calendar_info", calendarInfo)
    }

    /**
     * Document changes and plain notifies both restart the loads. Notification data is passed
     * entry by entry, each map under its type key, to onNotificationData.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : DocumentReloadHandler() {
            override fun onDocumentChanged(changedDocs: List<HashMap<String, Any>>) {
                this@AgendaNavFragment.onReloadTriggered()
            }

            override fun onNotify() {
                this@AgendaNavFragment.onReloadTriggered()
            }

            override fun onNotificationData(notificationsData: Map<String, ArrayList<HashMap<String, Any>>?>) {
                for ((key, value) in notificationsData) {
                    value?.map { this@AgendaNavFragment.onNotificationData(key, it) }
                }
            }
        }
    }

    /**
     * Relays the data map as a local broadcast. RELOAD_ON_UPDATE becomes AGENDA_DAY_UPDATE and
     * RELOAD_ON_RELOAD_SLOT becomes AGENDA_SLOT_RELOAD, both carrying the map under "data"; other
     * types are ignored.
     */
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        val context = App.instance
        if (notificationType == RELOAD_ON_UPDATE) {
            val rowsUpdateIntent = Intent(AGENDA_DAY_UPDATE).apply {
                putExtra("data", notificationData)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(rowsUpdateIntent)
        } else if (notificationType == RELOAD_ON_RELOAD_SLOT) {
            val slotUpdateIntent = Intent(AGENDA_SLOT_RELOAD).apply {
                putExtra("data", notificationData)
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(slotUpdateIntent)
        }
    }

    /**
     * Restarts both loads and stops the refresh spinner right away, without waiting for either
     * load to finish.
     */
    override fun onReloadTriggered() {
        loadCalendarFromDs()
        loadFiltersFromDs(null)

        navView?.views?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun getAgendaNavDoc(): AgendaNavDoc {
        return navDoc as AgendaNavDoc
    }

    /**
     * A negative position, or a missing calendar, day or pagination info, yields an empty map.
     */
    override fun getFirstPage(position: Int): Map<String, Any> {
        val calendarInfo = calendarInfo?.takeIf { position >= 0 }
        val daysListInfo = calendarInfo?.days
        val dayInfo = daysListInfo?.get(position)
        return dayInfo?.paginationInfo ?: emptyMap()
    }

    override fun getFilters(): List<Map<String, Any>>? = getSelectedFilterOptionsForNavDoc()

    override fun getSearchText(): String? = searchText

    /**
     * Builds one entry per category with at least one selected option, holding its field and the
     * list of selected values. For example, a category with field f and options a and c selected
     * gives {field: f, value: [a, c]}. It returns null, not an empty list, when nothing is
     * selected.
     */
    private fun getSelectedFilterOptionsForNavDoc(): List<Map<String, Any>>? {
        var agendaFilterOptions: ArrayList<Map<String, Any>>? = null
        if (filterCategories != null && filterCategories!!.isNotEmpty()) {
            for (filterCategory in filterCategories!!) {
                if (filterCategory.options == null || filterCategory.options.isEmpty()) {
                    continue
                }

                // Keep all selected options for field
                val values = ArrayList<String>()
                for (option in filterCategory.options) {
                    if (option != null && option.isSelected) {
                        values.add(option.value)
                    }
                }
                if (values.isEmpty()) {
                    continue
                }

                if (agendaFilterOptions == null) {
                    agendaFilterOptions = ArrayList()
                }
                agendaFilterOptions.add(
                    hashMapOf("field" to filterCategory.field, "value" to values)
                )
            }
        }
        return agendaFilterOptions
    }

    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /**
     * The position is a calendar day index from the picker. It is turned into a pager page with
     * pagerOffset and stored as selectedDay, in the same calendar terms that onPageSelected uses.
     */
    override fun onDayPicked(position: Int) {
        navView?.views?.sessionsPager?.setCurrentItem(position - pagerOffset[position], true)
        calendarInfo!!.selectedDay = position
    }

    /**
     * Action strings for the local broadcasts, and the notification types matched in
     * onNotificationData.
     */
    companion object {
        const val AGENDA_DAY_UPDATE = "rowsUpdated"
        const val AGENDA_QUERY_UPDATE = "queryUpdated"
        const val AGENDA_SLOT_RELOAD = "slotUpdated"
        const val KEY_FILTERS = "filters"
        const val KEY_PAGINATION = "page"
        const val KEY_SEARCH = "search"
        const val RELOAD_ON_RELOAD_SLOT = "agenda:reload-slot"
        const val RELOAD_ON_UPDATE = "rows:update"
        const val WITH_PAGER_TAG = "with_pager"
    }

}
