/*
 * Shows a list of blocks from the nav document's data source in a RecyclerView, with search,
 * endless paging, pull-to-refresh and live updates delivered as broadcasts and notifications.
 * Results arrive through a SourceLoader flow turned into LiveData. The observer copies them into
 * either the main blocks list or the searchBlocks list, then mirrors the active list into
 * adapterCollection, which is what the adapter renders. The search term and page are kept as
 * entries in navDoc.dataSource.params, so loads, paging and notification handlers all read and
 * write that shared map. isBusy is raised when a load starts and cleared in onDsResult, which also
 * stops the refresh spinner.
 */
package com.prirero.android.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.appbar.AppBarLayout
import com.prirero.android.adapters.decoration.CardMarginDecoration
import com.prirero.android.adapters.decoration.DividerDecoration
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import o.App
import o.DocumentReloadReceiver
import common.KeyboardUtils
import com.prirero.android.adapters.decoration.StickyHeaderDecoration
import o.BlocksLoadMoreScrollListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.NetworkUtils
import o.AnalyticsTracker
import o.Injection
import o.NavSearchEvent
import o.BlocksListNavHolder
import o.VisibleItemPlayer

/**
 * The EndlessScroll contract is met by the isBusy and loadMore overrides near the end of the
 * class.
 */
class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, BlocksListNavHolder>(), EndlessScroll {

    /**
     * searchView and searchMenuItem belong to the current options menu and are set to null in
     * onDestroyView; searchQuery outlives the view and is null or empty while the main list is
     * shown.
     */
    private var searchView: SearchView? = null
    /**
     * Updated on every keystroke by onQueryTextChange, so it always holds the typed text and not
     * only submitted queries.
     */
    private var searchQuery: String? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Left uninitialized until the first onCreateView, so isInitialized tells a brand-new fragment
     * apart from one whose view is being rebuilt with data it already holds.
     */
    private lateinit var blocks: MutableList<BlockInfo<*, *>>
    private lateinit var searchBlocks: MutableList<BlockInfo<*, *>>
    /**
     * This exact list instance is handed to the adapter, so it is only ever cleared and refilled
     * in place. Each change is paired with a notify call.
     */
    private val adapterCollection= mutableListOf<BlockInfo<*, *>>()
    /**
     * Created by the first non-search load and reused afterwards through sourceLoader.reload; a
     * search load replaces it.
     */
    private lateinit var dsLiveData: LiveData<List<BlockInfo<*, *>>>

    private lateinit var adapter: BlocksListRecyclerAdapter
    private lateinit var sourceLoader: SourceLoader

    /**
     * Kept in step by the app bar offset listener and reapplied when the view is rebuilt.
     */
    private var headerExpanded = false
    /**
     * The page value the data source params held at first creation; onReloadTriggered writes it
     * back so that a reload starts from that page again.
     */
    private var initialPaginationInfo: Any? = null
    /**
     * Set by the load-new button so the next result scrolls to the top; cleared in onDsResult.
     */
    private var isNewContent: Boolean = false
    private var isBusy: Boolean = false
    /**
     * Blocks collected from NEW_CONTENT notifications; cleared on every reload.
     */
    private var newBlocks: ArrayList<BlockInfo<*, *>>?= null
    /**
     * Taken from a RELOAD_WITH notification and added to the params on each later reload.
     */
    private var reloadWithParams: Any? = null
    private val scrollListener= VisibleItemPlayer()
    /**
     * Milliseconds after which refreshPage clears the busy state and spinner, whether or not a
     * result has come in.
     */
    private val maxRefreshTime= 5000L

    /**
     * Throws if called while there is no view, because of the non-null assertion.
     */
    override fun getRecyclerView(): RecyclerView = navView?.viewHolder!!.recyclerView

    companion object {
        private const val TAG = "BlocksListNavFragment"
        const val ERROR_NO_CONNECTION = "No connection"

        /**
         * Returned by findInCollection when no id matches.
         */
        private const val NOT_FOUND= -1

        // Ds params (KEY_PARAMS is a notification payload key)
        const val KEY_SEARCH = "search"
        const val KEY_PAGE = "page"
        const val KEY_PARAMS = "params"
        const val KEY_RELOAD_WITH_PARAMS = "reload_with_params"

        // Actions
        const val SET_LOADING = "set-loading"
        const val RELOAD_WITH = "reload-with"
        const val RELOAD_ON_INSERT = "blocks:insert"
        const val RELOAD_ON_REMOVE = "blocks:remove"
        const val RELOAD_ON_UPDATE = "blocks:update"
        const val NEW_CONTENT = "blocks:new-content"

        // Payload keys
        const val KEY_TARGET = "target"
        const val KEY_VALUE = "value"
        const val KEY_ACTION_LABEL = "action_label"
        const val KEY_BLOCKS = "blocks"
        const val KEY_ADD_TO = "add_to"
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        navDoc?.let {
            // The data source is attached to the analytics event only when the nav document has
            // one.
            if(it.dataSource != null) analyticsNavEvent.setDataSource(it.dataSource)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A query saved before the fragment was recreated takes priority over the document's
        // initial search term.
        searchQuery = if (savedInstanceState != null) {
            savedInstanceState.getString("search_query")
        } else {
            navDoc!!.searchTerm
        }
    }

    /**
     * Listens for adapter refresh requests. An intent carrying a position refreshes only that row,
     * and a missing or negative position (the default is -1) does nothing. An intent without the
     * extra refreshes the whole list. Item decorations are invalidated in both cases so that
     * margins and headers are recomputed.
     */
    private val updateAdapterReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.hasExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition")){
                val position = intent.getIntExtra("BlocksListRecyclerAdapter#UpdateAdapterPosition", -1)
                if (position >= 0) {
                    adapter.notifyItemChanged(position)
                    navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
                }
            } else {
                adapter.notifyDataSetChanged()
                if (navView?.viewHolder?.recyclerView != null) {
                    navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
                }
            }

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Registered on every view creation and unregistered in onDestroyView, so each view has
        // exactly one registration.
        LocalBroadcastManager.getInstance(App.instance).registerReceiver(
                updateAdapterReceiver,
                IntentFilter("BlocksListRecyclerAdapter#UpdateAdapter")
        )

        val rootView = inflateFragmentView(inflater, container, R.layout.fragment_blocks_list_nav) as ViewGroup

        navView = BlocksListNavHolder(this, navDoc, rootView)

        if(!this::searchBlocks.isInitialized) {
            searchBlocks = mutableListOf()
        }

        // A fresh fragment captures the initial page value. A rebuilt view only restores the
        // header's expanded state, because the lists already hold data.
        if(!this::blocks.isInitialized) {
            blocks = mutableListOf()

            val pageData = navDoc!!.dataSource.params
            // The page value is captured only when the params map exists and has a non-null page
            // entry; otherwise initialPaginationInfo stays null.
            if (pageData != null && pageData[KEY_PAGE] != null) {
                initialPaginationInfo = navDoc!!.dataSource.params[KEY_PAGE]
            }
        } else {
            navView?.viewHolder?.appBar?.setExpanded(headerExpanded)
        }

        // The first creation builds the adapter around the list and loads without the cache. A
        // rebuilt view keeps the existing adapter and calls loadBlocks with its default of cache =
        // true.
        if (!this::adapter.isInitialized) {
            adapterCollection.clear()
            adapterCollection.addAll(blocks)

            adapter = BlocksListRecyclerAdapter(adapterCollection, navThemeDirectives)
            loadBlocks(false)
        } else {
            loadBlocks()
        }

        // Re-attaches the observer to the new view lifecycle, since the old one ended with the
        // previous view. If loadBlocks has just observed the same LiveData with the same owner,
        // LiveData ignores the repeat.
        if (this::dsLiveData.isInitialized) {
            dsLiveData.observe(viewLifecycleOwner, dsObserver)
        }

        navView?.let {
            val rv = it.viewHolder.recyclerView
            rv.adapter = adapter

            rv.addOnScrollListener(BlocksLoadMoreScrollListener(it, adapter))
            rv.addItemDecoration(StickyHeaderDecoration(adapter))

            rv.addItemDecoration(CardMarginDecoration(adapter))

            if (it.navDoc.listDivider != null) {
                rv.addItemDecoration(DividerDecoration(adapter, it.navDoc.listDivider))
            }

            // The header counts as expanded unless it is scrolled by its full range. With a range
            // of 200, an offset of -200 gives false and -50 gives true.
            val listener = AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                headerExpanded = Math.abs(verticalOffset) != appBarLayout.totalScrollRange
            }
            it.viewHolder.appBar.addOnOffsetChangedListener(listener)
            it.onOffsetListener = listener
            it.reTheme()

            //scroll
            scrollListener.apply {
                rv.addOnScrollListener(this.scrollListener)
                autoPlay(rv)
            }
        }

        return navView?.rootView
    }

    /**
     * Marks the fragment busy, starts the spinner and brings the search parameter in line with
     * searchQuery. It then either reloads the existing LiveData (no search) or builds and observes
     * a new one. The cache flag is passed only to reload; a new load does not use it. With no view
     * it returns before changing any state.
     */
    private fun loadBlocks(cache: Boolean = true) {
        val navView= this.navView ?: return

        isBusy = true
        navView.viewHolder.swipeRefresh?.isRefreshing = true

        if (!TextUtils.isEmpty(searchQuery)) {
            // Writing or removing the key here is what later tells loadMore and the notification
            // handlers which list is being shown.
            navDoc!!.dataSource.params.put(KEY_SEARCH, searchQuery)
        } else {
            navDoc!!.dataSource.params.remove(KEY_SEARCH)
        }

        trackDsLoadStart()

        // The loader is built once per fragment instance and reused by later loads, but loadMore
        // creates its own loader.
        if (!this::sourceLoader.isInitialized) {
            sourceLoader = SourceLoader.forDataSource(navDoc!!.dataSource, navDoc!!.id)
        }

        // Every search, and the first load, builds a new LiveData; only a non-search load with an
        // existing LiveData takes the reload path.
        if (this::dsLiveData.isInitialized && TextUtils.isEmpty(searchQuery)) {
            sourceLoader.reload(cache)
        } else {
            // Errors end the flow without an emission; the busy state and spinner are still cleared.
            dsLiveData = sourceLoader.load<List<BlockInfo<*, *>>>().catch { onDsResult() }.asLiveData().apply {
                observe(viewLifecycleOwner, dsObserver)
            }
        }
    }

    /**
     * Stores the result in the list that matches the current mode, replaces the adapter contents
     * with that list, and scrolls to the top after a search or a load-new click. It then clears
     * the busy state through onDsResult.
     */
    private val dsObserver = Observer<List<BlockInfo<*, *>>> {
        if (!TextUtils.isEmpty(searchQuery)) {
            searchBlocks.clear()
            searchBlocks.addAll(it)
        } else {
            blocks.clear()
            blocks.addAll(it)
        }

        adapterCollection.clear()
        adapterCollection.addAll(if (TextUtils.isEmpty(searchQuery)) blocks else searchBlocks)
        adapter.notifyDataSetChanged()

        if(!TextUtils.isEmpty(searchQuery) || isNewContent) {
            val viewHolder = navView?.viewHolder
            if (viewHolder != null) {
                val rv = viewHolder.recyclerView
                rv.smoothScrollToPosition(0)
            }
        }

        onDsResult()
    }

    /**
     * Saves the first fully visible position of each span before the list is replaced, so that
     * showOriginalBlocks can scroll back to it once the search closes.
     */
    private fun search(searchQuery: String?) {
        this.searchQuery = searchQuery

        // Stores the first completely visible positions of each span before reloading
        navView?.let {
            it.layoutManager?.findFirstCompletelyVisibleItemPositions(it.lastPositions)
        }

        loadBlocks()
    }

    /**
     * Hides the filters item, shows search only for searchable documents and tints the menu. If a
     * searchable document's menu has no search item, the method returns before tinting and before
     * calling super.
     */
    public override fun setNavMenu() {
        val menu = this.inflateMenu(R.menu.menu_list_nav)

        if (menu != null) {
            hideFiltersMenu(menu)

            val isSearchable = navDoc?.isSearchable ?: false

            searchMenuItem = menu.findItem(R.id.menu_search)

            if (!isSearchable && searchMenuItem != null) {
                searchMenuItem!!.isVisible = false
            }

            if (isSearchable) {
                if (searchMenuItem == null) {
                    return
                }

                val tr = trHelper
                searchMenuItem!!.title = tr.translate("general.search")
                initSearchView()
            }

            Themer.tintMenu(menu, ContrastModeColor.Primary)
        }

        super.setNavMenu()
    }

    private fun hideFiltersMenu(menu: Menu) {
        val filtersItem = menu.findItem(R.id.menu_filtering_trigger)
        if (filtersItem != null) {
            filtersItem.isVisible = false
        }
    }

    /**
     * Requires searchMenuItem to be set, which setNavMenu guarantees. An unlimited max width lets
     * the expanded field fill the toolbar, and any existing query is put back into it.
     */
    private fun initSearchView() {
        searchView = searchMenuItem!!.actionView as SearchView
        Themer.tintSearchView(searchView!!, ContrastModeColor.Primary)
        searchView!!.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_VARIATION_FILTER
        searchView!!.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        searchView!!.maxWidth = Int.MAX_VALUE
        addSearchViewListeners()
        showSearchTextIfNecessary()
    }

    fun addSearchViewListeners() {
        searchView!!.setOnSearchClickListener { trackSearchEvent() }

        // Returning false lets SearchView run its default close behaviour after the list has
        // switched back.
        searchView!!.setOnCloseListener {
            navDoc!!.dataSource.params.remove(KEY_SEARCH)
            showOriginalBlocks()
            false
        }

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // When offline, a dialog is shown and its callback empties and collapses the search
            // field. When online, it searches with searchQuery, which onQueryTextChange has
            // already set to the typed text. Returning true marks the submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                KeyboardUtils.hide(activity)

                if (!NetworkUtils.isConnected()) {
                    val dialog = NoInternetDialog()
                    dialog.setNoInternetDialogListener {
                        if (searchView != null) {
                            searchView!!.setQuery("", false)
                            searchView!!.isIconified = true
                        }
                    }
                    dialog.show(fragmentManager!!, "no_internet_dialog")
                } else {
                    search(searchQuery)
                    searchView!!.clearFocus()
                }

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                return true
            }
        })
    }

    /**
     * Shows the cached main list again without a network call, unless that list is empty, in which
     * case it loads. Otherwise it scrolls to the first position saved by search; lastPositions
     * must already have been filled.
     */
    private fun showOriginalBlocks() {
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyDataSetChanged()

        if (navView?.viewHolder?.recyclerView != null) {
            navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
        }

        if(blocks.isEmpty()){
            loadBlocks()
        } else {
            navView?.let {
                it.layoutManager?.scrollToPosition(it.lastPositions!![0])
            }
        }
    }

    /**
     * Opens the search field showing the restored query but drops focus, so the keyboard stays
     * hidden.
     */
    fun showSearchTextIfNecessary() {
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView!!.setQuery(searchQuery, false)
            searchView!!.isIconified = false
            searchView!!.clearFocus()
        }
    }

    private fun trackSearchEvent() {
        val tracker = AnalyticsTracker.instance
        val dataPoint = NavSearchEvent()

        // The event is sent only if it passes validation and the active event's user has not set
        // doNotTrack; with no active event it is tracked.
        if (AnalyticsTracker.isValid(dataPoint)) {
            // Users who opted out of tracking are skipped
            var doNotTrack = false
            if (Injection.repository().hasActiveEvent()) {
                doNotTrack = Injection.repository().activeEvent.user?.doNotTrack == true
            }
            if (!doNotTrack) {
                tracker.track(dataPoint)
            }
        }
    }

    /**
     * If a load is already running, only the spinner is stopped. Otherwise a reload starts, and
     * after maxRefreshTime onDsResult runs regardless, so a stalled load cannot keep the fragment
     * busy. For example, if no result arrives, busy ends after 5000 ms.
     */
    fun refreshPage(){
        if(!isBusy){
            onReloadTriggered()

            lifecycleScope.launch{
                delay(maxRefreshTime)
                onDsResult()
            }
        } else {
            navView?.viewHolder?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        LocalBroadcastManager.getInstance(App.instance).unregisterReceiver(updateAdapterReceiver)

        // Stops whatever item the scroll player currently holds, so playback does not continue
        // after the view is gone.
        scrollListener.currentPlayable.get()?.stop()

        if (searchView != null) {
            searchView!!.setOnCloseListener(null)
            searchView!!.setOnQueryTextListener(null)
            searchView!!.setOnSearchClickListener(null)
            searchView = null
        }

        // searchMenuItem is cleared together with navView because both belong to the destroyed
        // view.
        navView = null
        searchMenuItem = null
    }

    /**
     * Document changes and plain notifications trigger a full reload. For data notifications,
     * target is compared case-insensitively with this document's id, except for removals, where it
     * is a block id. Notification types not handled below also trigger a full reload.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : DocumentReloadReceiver() {
            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                val target = notificationData.get(KEY_TARGET) as String?

                when (notificationType) {
                    SET_LOADING -> {
                        if (navDoc!!.id.equals(target, ignoreCase = true)) {
                            // Jackson converts the value to a Boolean; the spinner is changed only
                            // while a view exists.
                            val value = ObjectMapperFactory.mapper().convertValue(notificationData.get(KEY_VALUE),
                                    Boolean::class.java)
                            val swipeRefresh = if (navView != null) navView!!.viewHolder.swipeRefresh else null
                            swipeRefresh?.isRefreshing = value
                        }
                        return
                    }
                    RELOAD_WITH -> {
                        if (navDoc!!.id.equals(target, ignoreCase = true)) {
                            // The params are kept after the reload, so every later reload sends
                            // them again.
                            reloadWithParams = notificationData.get(KEY_PARAMS)
                            onReloadTriggered()
                        }

                        return
                    }
                    RELOAD_ON_INSERT -> {
                        if (navDoc!!.id.equals(target, ignoreCase = true)) {
                            val objectMapper = ObjectMapperFactory.mapper()

                            // A list under the blocks key is preferred; if there is none, a single
                            // block is read from the block key.
                            val blocks: List<BlockInfo<*, *>>? = objectMapper.convertValue(notificationData.get(KEY_BLOCKS),
                                    object : TypeReference<List<BlockInfo<*, *>>>() {})
                            if (blocks != null) {
                                addBlocksOnTopOrBottom(blocks, notificationData)
                            } else {
                                val block = ObjectMapperFactory.mapper().convertValue(notificationData.get("block"), BlockInfo::class.java)
                                addBlockOnTopOrBottom(block, notificationData)
                            }
                        }
                        return
                    }
                    RELOAD_ON_REMOVE -> {
                        // Looks up the block id in both lists, because it may appear in either.
                        // adapterCollection is touched only for the list being shown, since it
                        // mirrors that list index for index. If the block is at index 3 in blocks
                        // and no search is active, row 3 is removed.
                        val indexToRemove = findInCollection(target, blocks)
                        val searchIndexToRemove = findInCollection(target, searchBlocks)

                        if(indexToRemove != NOT_FOUND){
                            blocks.removeAt(indexToRemove)
                            if(navDoc!!.dataSource.params[KEY_SEARCH] == null){
                                adapterCollection.removeAt(indexToRemove)
                                adapter.notifyItemRemoved(indexToRemove)
                                if (navView != null && navView!!.viewHolder.recyclerView != null) {
                                    navView!!.viewHolder.recyclerView.invalidateItemDecorations()
                                }
                            }
                        }

                        if(searchIndexToRemove != NOT_FOUND){
                            searchBlocks.removeAt(searchIndexToRemove)
                            if(navDoc!!.dataSource.params[KEY_SEARCH] != null){
                                adapterCollection.removeAt(searchIndexToRemove)
                                adapter.notifyItemRemoved(searchIndexToRemove)
                                if (navView != null && navView!!.viewHolder.recyclerView != null) {
                                    navView!!.viewHolder.recyclerView.invalidateItemDecorations()
                                }
                            }
                        }

                        return
                    }
                    RELOAD_ON_UPDATE -> {return}
                    NEW_CONTENT ->{
                        // New blocks are only staged and the load-new button shown; the list
                        // itself changes when the user taps the button and a reload runs.
                        if (navDoc!!.id.equals(target, ignoreCase = true)) {
                            if(newBlocks == null)  newBlocks = arrayListOf()

                            val objectMapper = ObjectMapperFactory.mapper()

                            for(block in notificationData.get(KEY_BLOCKS) as ArrayList<*>){
                                newBlocks!!.add(objectMapper.convertValue(block, BlockInfo::class.java))
                            }

                            onNewItemsAvailable(notificationData.get(KEY_ACTION_LABEL) as String?)
                        }
                    }
                    else -> onReloadTriggered()
                }
            }
        }
    }

    /**
     * An add_to value of bottom (any letter case) appends; any other value, or none, prepends. The
     * adapter is rebuilt only when no search is active, so while searching the inserted blocks
     * appear only after the search closes.
     */
    private fun addBlocksOnTopOrBottom(blocks: List<BlockInfo<*, *>>,
                                       notificationData: HashMap<String, Any>) {
        // support "top", "bottom" consts
        if (notificationData.get(KEY_ADD_TO) != null && (notificationData.get(KEY_ADD_TO) as String?).equals("bottom",
                        ignoreCase = true)) {
            this.blocks.addAll(blocks)
        } else {
            // Add them on top
            this.blocks.addAll(0, blocks)
        }

        if (navDoc!!.dataSource.params[KEY_SEARCH] == null) {
            adapterCollection.clear()
            adapterCollection.addAll(this.blocks)
            adapter.notifyDataSetChanged()
        }

        if (navView?.viewHolder?.recyclerView != null) {
            navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
        }
    }

    /**
     * At the bottom, adapterCollection is updated only when no search is active. At the top, the
     * block is put into adapterCollection and scrolled to whatever the mode, and that step
     * requires a view because of the non-null assertion.
     */
    private fun addBlockOnTopOrBottom(block: BlockInfo<*, *>, notificationData: HashMap<String, Any>) {
        // support "top", "bottom" consts
        if (notificationData.get(KEY_ADD_TO) != null && (notificationData.get(KEY_ADD_TO) as String?).equals("bottom",
                        ignoreCase = true)) {
            blocks.add(block)
            if (navDoc!!.dataSource.params[KEY_SEARCH] == null) {
                // After appending, blocks.size - 1 is the new last index, which matches
                // adapterCollection because it mirrors blocks: 10 blocks grow to 11 and the row
                // goes in at 10.
                adapterCollection.add(blocks.size - 1, block)
                adapter.notifyItemInserted(blocks.size - 1)
            }
        } else {
            // Add it on top
            blocks.add(0, block)
            adapterCollection.add(0, block)
            adapter.notifyItemInserted(0)
            navView?.viewHolder!!.recyclerView.smoothScrollToPosition(0)
        }

        if (navView?.viewHolder?.recyclerView != null) {
            navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
        }
    }

    /**
     * Resets the page to its initial value, adds any RELOAD_WITH params, hides the load-new button
     * and drops staged new blocks. It then reloads the main list without the cache, or reruns the
     * current search.
     */
    override fun onReloadTriggered() {
        isBusy = true
        if (navDoc!!.dataSource.params != null) {
            navDoc!!.dataSource.params.put(KEY_PAGE, initialPaginationInfo)

            if (reloadWithParams != null) {
                navDoc!!.dataSource.params.put(KEY_RELOAD_WITH_PARAMS, reloadWithParams)
            }
        }

        toggleLoadNewVisibility(false)
        newBlocks?.clear()

        if (TextUtils.isEmpty(searchQuery)) {
            loadBlocks(false)
        } else {
            search(searchQuery)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-empty query is saved, so onCreate falls back to the document's search term
        // otherwise.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("search_query", searchQuery)
        }
    }

    override fun isBusy(): Boolean = isBusy

    /**
     * Writes the requested page into the params and loads it with a new loader. New items are
     * appended both to the list matching the current mode and to adapterCollection, and a range
     * insertion is announced at the end. For example, if itemCount is 20 after 5 items arrive, the
     * range starts at 15 with a count of 5.
     */
    override fun loadMore(params: Map<String, Any>) {
        isBusy = true
        adapter.setLoading(true)

        navDoc!!.dataSource.params.put(KEY_PAGE, params)

        SourceLoader.forDataSource(navDoc!!.dataSource, navDoc!!.id).load<List<BlockInfo<*, *>>>().asLiveData().apply {
            observe(viewLifecycleOwner) {
                adapter.setLoading(false)
                // The page entry is removed once results arrive, so later loads do not carry it
                // unless paging or a reload sets it again.
                navDoc!!.dataSource.params.remove(KEY_PAGE)

                if (navDoc!!.dataSource.params[KEY_SEARCH] != null) {
                    searchBlocks.addAll(it)
                } else {
                    blocks.addAll(it)
                }
                adapterCollection.addAll(it)

                adapter.notifyItemRangeInserted(adapter.itemCount - it.size, it.size)
                onDsResult()
            }
        }
    }

    override fun providesOptionsMenu(): Boolean{
        return true
    }

    /**
     * With no view it returns at once, leaving isBusy unchanged.
     */
    private fun onDsResult() {
        if (navView == null) {
            return
        }

        trackDsLoadFinished()
        isBusy = false
        isNewContent = false

        navView?.viewHolder?.swipeRefresh?.isRefreshing = false

        if (navView?.viewHolder?.recyclerView != null) {
            navView?.viewHolder?.recyclerView?.invalidateItemDecorations()
        }
    }

    /**
     * Does nothing if the view or its load-new button is missing. The button's listener removes
     * itself on the first tap, so one tap starts one refresh, and it sets isNewContent so the
     * result scrolls to the top.
     */
    private fun onNewItemsAvailable(actionLabel: String?){
        val views= if (navView != null) navView!!.viewHolder else null
        if (views == null || views.loadNewButton == null) {
            return
        }

        val loadNewButton= views.loadNewButton!!

        loadNewButton.text = actionLabel
        toggleLoadNewVisibility(true)
        loadNewButton.setOnClickListener(View.OnClickListener {
            isNewContent = true
            loadNewButton.setOnClickListener(null)
            refreshPage()
        })
    }

    private fun toggleLoadNewVisibility(visibility: Boolean){
        val views = if (navView != null) navView!!.viewHolder else null
        if (views == null) {
            return
        }

        // Returns early if the button is already in the requested state: visible when showing, or
        // gone when hiding.
        if ((views.loadNewButton!!.visibility == View.VISIBLE && visibility) || (views.loadNewButton!!.visibility == View.GONE && !visibility)) {
            return
        }

        val loadNewButton = views.loadNewButton!!

        // Showing animates opacity from 0 to 0.95 and scale from 0.5 to 1 over 300 ms; hiding runs
        // the reverse. The button becomes visible at the start of a show and gone at the end of a
        // hide, so it can be seen during both animations.
        views.loadNewButton!!.alpha = if (visibility) 0f else 0.95f
        views.loadNewButton!!.scaleX = if (visibility) 0.5f else 1f
        views.loadNewButton!!.scaleY = if (visibility) 0.5f else 1f
        views.loadNewButton!!.animate()
                .alpha(if (visibility) 0.95f else 0f)
                .scaleX(if (visibility) 1f else 0.5f)
                .scaleY(if (visibility) 1f else 0.5f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        if (visibility) loadNewButton.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        if (!visibility) loadNewButton.visibility = View.GONE
                    }
                })
                .setDuration(300)
                .start()
    }


    /*
        Utils
     */
    private fun findInCollection(target: String?, collection: List<BlockInfo<*, *>>): Int{
        // Returns the index of the first block whose id matches target, ignoring case, or
        // NOT_FOUND when nothing matches.
        for(i in collection.indices){
            if(collection[i].id.equals(target, ignoreCase = true)) return(i)
        }
        return(NOT_FOUND)
    }
}
