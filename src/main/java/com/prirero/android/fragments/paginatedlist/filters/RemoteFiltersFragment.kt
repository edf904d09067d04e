/*
 * Shows remote filter groups in an expandable list and lets the user toggle filters per category,
 * then save or clear the selection and navigate back. The view model's stateFlow feeds
 * handleState, which pushes groups and selections into the adapter. Adapter callbacks change
 * viewModel.selectedFilters and then publish a copy into mutableState, which closes the loop. The
 * done and clear-all menu actions write to the filters repository, keyed by the view model's path,
 * then track an analytics event and pop the back stack. The binding exists only between
 * onViewCreated and onDestroyView.
 */
package com.prirero.android.fragments.paginatedlist.filters

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.prirero.android.databinding.FragmentRemoteFilterBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.copaa17.R
import core.FilterSelection
import o.AnalyticsTracker
import o.FilterAdapter
import o.Injection
import o.NavFilterEvent
import core.RemoteFiltersState
import core.RemoteFiltersViewModel
import kotlinx.coroutines.flow.update
import kotlin.jvm.JvmStatic

class RemoteFiltersFragment : NavFrg<NavDoc>(R.layout.fragment_remote_filter) {

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        clearMenu()
        super.onCreateOptionsMenu(menu, inflater)
        inflateActionBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The options menu has to be enabled before onCreateOptionsMenu is called.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private var _binding: FragmentRemoteFilterBinding? = null
    /**
     * Non-null accessor that throws when used outside the onViewCreated to onDestroyView window,
     * because _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * The factory receives navDoc, so the view model is built for this screen's document.
     */
    private val viewModel: RemoteFiltersViewModel by viewModels { RemoteFiltersViewModel.RemoteFiltersViewModelFactory(navDoc) }
    /**
     * Built on first access, so contrastModeHelper is read then. The one instance outlives each
     * view, which is why onDestroyView drops its callbacks.
     */
    private val filtersAdapter by lazy { FilterAdapter(contrastModeHelper) }

    companion object {
        /**
         * Packs navDoc under the key "nav_doc" for use as navigation arguments.
         */
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc): Bundle = bundleOf("nav_doc" to navDoc)
    }

    /**
     * Replaces the adapter's groups and selections wholesale with the maps' entries in map
     * iteration order, then refreshes the whole list.
     */
    internal fun handleState(state: RemoteFiltersState) = with(binding) {
        loadingProgressBar.isVisible = state.loading

        filtersAdapter.groups = state.filters.entries.toList()
        filtersAdapter.selectedFilters = state.selectedFilters.entries.toList()
        filtersAdapter.notifyDataSetChanged()

        // Runs on every emission while expandAll is set, so groups the user collapsed reopen on
        // the next state update.
        if (state.expandAll) for (i in 0 until filtersAdapter.groupCount) {
            filtersList.expandGroup(i)
        }
    }

    private fun inflateActionBar() {
        val menu = inflateMenu(R.menu.frg_remote_filters) ?: return
        menu.findItem(R.id.menu_done).apply {
            title = Injection.translator().translate("general.done")
            setOnMenuItemClickListener {
                // Replaces the repository map with a copy holding this path's selection, so an
                // earlier entry for the same path is overwritten and collectors see a new map.
                val path = viewModel.path
                val filters = FilterSelection(viewModel.selectedFilters)
                viewModel.filtersRepository.savedFilters.update { saved ->
                    saved.toMutableMap().apply { put(path, filters) }
                }
                saveFiltersAndPopBack()
                true
            }
        }
        menu.findItem(R.id.menu_clear_all).apply {
            title = Injection.translator().translate("filters.clear_all")
            setOnMenuItemClickListener {
                // Empties the local selection and removes the repository entry for path before
                // leaving.
                viewModel.selectedFilters = LinkedHashMap()
                viewModel.filtersRepository.clearFilters(viewModel.path)
                saveFiltersAndPopBack()
                true
            }
        }

        Themer.tintMenu(menu, ContrastModeColor.Primary)
    }

    /**
     * Shared exit path of both menu actions: record the event first, then pop this screen.
     */
    private fun saveFiltersAndPopBack() {
        trackFilterEvent()
        findNavController().popBackStack()
    }

    private fun trackFilterEvent() {
        with(AnalyticsTracker.instance) {
            val event = NavFilterEvent(viewModel.filtersChanged)
            // With no active event the event is tracked if valid; with an active event whose user
            // has doNotTrack true, it is skipped.
            if (AnalyticsTracker.isValid(event) &&
                !(Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.user?.doNotTrack == true)
            )
                track(event)
        }
    }

    override fun onReloadTriggered() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentRemoteFilterBinding.bind(view)

        with(binding) {
            themeUIForContrastMode(this)

            filtersList.setAdapter(filtersAdapter)

            // Stores an empty list rather than removing the key, then publishes a fresh map copy
            // so the state changes and handleState runs again.
            filtersAdapter.onGroupCleared = {
                viewModel.selectedFilters[it] = emptyList()
                viewModel.mutableState.update { state ->
                    state.copy(selectedFilters = viewModel.selectedFilters.toMutableMap())
                }
            }
            // Toggle example: if a category holds [a], selecting b gives [a, b] and selecting a
            // again gives [b]; a category missing from the map starts as [filter].
            filtersAdapter.onChildSelected = { category, filter ->
                viewModel.filtersChanged = true
                val filters = viewModel.selectedFilters[category]?.toMutableList()
                if (filters == null) {
                    viewModel.selectedFilters[category] = listOf(filter)
                } else {
                    // Toggles the filter within its category
                    if (filters.contains(filter)) {
                        filters.remove(filter)
                    } else {
                        filters.add(filter)
                    }
                    viewModel.selectedFilters[category] = filters
                }
                viewModel.mutableState.update { state ->
                    state.copy(selectedFilters = viewModel.selectedFilters.toMutableMap())
                }
            }

            // Collection pauses while the view is below STARTED and ends with the view's
            // lifecycle.
            viewLifecycleOwner.lifecycleScope.launchWhenStarted {
                viewModel.stateFlow.collect { handleState(it) }
            }
        }
    }

    override fun onDestroyView() {
        _binding = null

        // The adapter survives view destruction, so lambdas that reach into the fragment's view
        // model are cleared.
        filtersAdapter.apply {
            onGroupCleared = null
            onChildSelected = null
        }

        super.onDestroyView()
    }

    private fun themeUIForContrastMode(binding: FragmentRemoteFilterBinding) {
        // The default appearance keeps the layout's colors. Otherwise the container and the list
        // both take Background3, with black passed to getColor as the fallback.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        binding.filtersCL.setBackgroundColor(
            contrastModeHelper.getColor(
                ContrastModeColor.Background3,
                Color.BLACK
            )
        )
        binding.filtersList.setBackgroundColor(
            contrastModeHelper.getColor(
                ContrastModeColor.Background3,
                Color.BLACK
            )
        )
    }
}
