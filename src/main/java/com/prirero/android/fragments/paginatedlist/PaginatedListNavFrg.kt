/*
 * Shows a paged list described by the fragment's nav doc in a RecyclerView, with search and remote
 * filters in the options menu, pull-to-refresh and an empty or error message. Search text, filter
 * selection and refresh requests go to the view model. The view model's pagingFlow feeds the
 * adapter, and the adapter's refresh load state decides whether the list or the no-data title is
 * shown. Invalidation requests and base-class reloads both call the adapter's refresh. The binding
 * exists only between onViewCreated and onDestroyView, and every collector runs in the view
 * lifecycle scope.
 */
package com.prirero.android.fragments.paginatedlist

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.KeyboardUtils
import app.PaginatedListAdapter
import app.PaginatedListViewModel
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.databinding.FragmentPaginatedListNavBinding
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R
import o.AnalyticsEvent
import o.AnalyticsTracker
import o.Injection
import o.NavSearchEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class PaginatedListNavFrg : NavFrg<DecoratedNavDoc>(
        layoutId = R.layout.fragment_paginated_list_nav,
    ) {
    private var _binding: FragmentPaginatedListNavBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, so only view-lifetime code may
     * use it.
     */
    private val binding: FragmentPaginatedListNavBinding get() = _binding!!
    /**
     * The factory gets the nav doc, so the view model is built from the same document the adapter
     * renders.
     */
    private val viewModel: PaginatedListViewModel by viewModels {
        PaginatedListViewModel.Factory(navDoc)
    }

    /**
     * Lazy and tied to the fragment, not the view, so one adapter survives view recreation and
     * keeps its paged data.
     */
    private val paginatedListAdapter: PaginatedListAdapter by lazy {
        PaginatedListAdapter(navDoc).apply {
            listener = PaginatedListAdapter.OnItemClickListener { rowInfo ->
                rowInfo?.let {
                    // A null row is ignored. Otherwise the nav doc's event specs run with the
                    // row's "_id" when it is a String, and with null when it is anything else.
                    executeEvents(navDoc.navEventSpecs, rowInfo.rawData?.get("_id") as? String)
                }
            }
        }
    }

    override fun providesOptionsMenu(): Boolean = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Search is set up on the inflated menu, while filters and tinting use the passed-in menu.
        // If inflation returns null, none of them is set up.
        val rMenu = inflateMenu(R.menu.menu_paginated_list)
            ?: return

        initSearchMenu(rMenu)
        initFiltersMenu(menu)

        Themer.tintMenu(menu, ContrastModeColor.Primary)
    }

    private fun initSearchMenu(menu: Menu) {
        val searchMenuItem: MenuItem = menu.findItem(R.id.menu_search) ?: return
        val searchView: SearchView = searchMenuItem.actionView as? SearchView ?: return

        Themer.tintSearchView(searchView, ContrastModeColor.Primary)

        // Restores a previous query and expands the view without keeping focus. The text listener
        // is attached only below, so restoring does not send the query again.
        if (viewModel.query.value.isNotEmpty()) {
            searchView.setQuery(viewModel.query.value, true)
            searchView.isIconified = false
            searchView.clearFocus()
        }
        // Gaining focus tracks a search event. Losing focus with an empty query collapses the view
        // back to its icon.
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // on focus
                val tracker = AnalyticsTracker.instance
                val event: AnalyticsEvent = NavSearchEvent()
                if (AnalyticsTracker.isValid(event)) {
                    // users who opted out of tracking are not tracked
                    val doNotTrack = if (Injection.repository().isActiveEventInitialized()) {
                        Injection.repository().activeEvent.user?.doNotTrack == true
                    } else {
                        false
                    }
                    if (!doNotTrack) {
                        tracker.track(event)
                    }
                }
            } else {
                // on unfocus
                if (searchView.query.isEmpty()) {
                    searchView.onActionViewCollapsed()
                }
            }
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke is sent to the view model. Submitting also hides the keyboard
                // and drops focus.
                viewModel.submitQuery(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.submitQuery(query)
                KeyboardUtils.hideKeyboard(activity)
                searchView.clearFocus()
                return true
            }
        })
    }

    private fun initFiltersMenu(menu: Menu) {
        val filterMenuItem: MenuItem? = menu.findItem(R.id.menu_filtering_trigger)
        addFiltersMenu(filterMenuItem)
    }

    private fun addFiltersMenu(filterItem: MenuItem?) {
        filterItem ?: return

        val selectedFiltersHash = viewModel.selectedFiltersFlow.value.remoteFilters

        // The icon shows as selected when any filter key has a non-empty list; for example {a: [],
        // b: ["x"]} is active and {a: null} is not. The value is read once, when the menu is
        // created.
        val filtersActive = selectedFiltersHash.any { (_, singleFilterNames) ->
            !singleFilterNames.isNullOrEmpty()
        }
        filterItem.setIcon(if (filtersActive) R.drawable.ic_filter_selected else R.drawable.ic_filter_unselected)

        Themer.tintMenuItem(filterItem, ContrastModeColor.Primary)

        filterItem.setOnMenuItemClickListener {
            showFilterFragment()
            return@setOnMenuItemClickListener true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentPaginatedListNavBinding.bind(view)
        binding.themeUIForContrastMode()

        // Sets the refreshing state before asking for a reload. The spinner itself is driven back
        // through refreshingFlow.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshing.tryEmit(true)
            viewModel.refreshRequests.tryEmit(Unit)
        }

        with(binding.list) {
            adapter = paginatedListAdapter
            // A true flag gives a two-column grid; false or null gives a single column.
            layoutManager = when (navDoc.useGridLayout()) {
                true -> GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
                else ->  LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
        }


        // Invalidate the currently active DataSource via the adapter when the view model asks for it
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // launchWhenStarted pauses collection while the view is below STARTED.
            viewModel.invalidateFlow.collect {
                invalidateDataSource()
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.refreshingFlow.collect {
                binding.refreshLayout.isRefreshing = it
            }
        }

        // Plain launch, so paging data keeps arriving while stopped. collectLatest cancels work on
        // an older emission once a newer one arrives, and emissions with null data only update the
        // progress bar.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingFlow.collectLatest { pagingData ->
                binding.loadingProgressBar.isVisible = pagingData.loading

                pagingData.data?.let {
                    paginatedListAdapter.submitData(it)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Only changes in the refresh state reach handleLoadState, because identical
            // consecutive states are dropped.
            paginatedListAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest(::handleLoadState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter outlives the view, so it is detached before the binding is cleared.
        binding.list.adapter = null
        _binding = null
    }

    private fun handleLoadState(loadState: LoadState) {
        with(binding) {
            // Loading and idle states show the list and hide the title. An error hides the list
            // and shows the title.
            val isError = loadState is LoadState.Error
            list.isVisible = !isError
            noDataLayout.noDataTitle.isVisible = isError
            if (!isError) {
                return
            }
            // Both no-results errors use the same key; any other error shows the no-contents text.
            noDataLayout.noDataTitle.text = when ((loadState as LoadState.Error).error) {
                PaginatedListError.NoResultsForFilters -> {
                    trHelper.translate("list_nav.noresults.title")
                }
                PaginatedListError.NoResultsForSearchQuery -> {
                    trHelper.translate("list_nav.noresults.title")
                }
                else -> trHelper.translate("list_nav.nocontents.title")
            }
        }
    }

    override fun onReloadTriggered() {
        // Same path as the view model's invalidateFlow: the adapter reloads from its first page.
        invalidateDataSource()
    }

    private fun showFilterFragment() {
        // The filter screen gets the same nav doc so it can build its filter options.
        val args = RemoteFiltersFragment.bundleFromNavDoc(navDoc)
        NavHostFragment.findNavController(this).navigate(R.id.to_fragment_remote_filter, args, null, null)
    }

    private fun invalidateDataSource() {
        paginatedListAdapter.refresh()
    }

    private fun FragmentPaginatedListNavBinding.themeUIForContrastMode() {
        // The default appearance keeps the layout's own styling; other appearances restyle the
        // list background and the no-data text.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }
        // LIST
        Themer.themeView(list, NullNode.instance, ContrastModeColor.Background4)
        // NO DATA
        Themer.applyTextTheme(null, noDataLayout.noDataTitle, NullNode.instance, ContrastModeColor.Foreground1)
    }

    companion object {
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc): Bundle = bundleOf("nav_doc" to navDoc)
    }
}
