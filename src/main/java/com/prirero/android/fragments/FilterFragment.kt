/*
 * Shows an expandable list of filter groups taken from a serialized filters document in the
 * fragment arguments, and lets the user pick choices in it. onCreateView builds a
 * FilterExpandableAdapter over the document's available filters and its earlier selections. The
 * child click listener then edits the adapter's selectedChoices map, which maps a group position
 * to a set of child positions, according to the adapter's displayMode. The done and clear-all
 * toolbar items both end in saveFiltersAndPopBack. It records an analytics event, copies the
 * selections back into the document, hands the document to the previous back stack entry and
 * navigates up.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import com.prirero.copaa17.R
import o.AnalyticsTracker
import o.FilterExpandableAdapter
import o.FilterListHolder
import o.NavFilterEvent
import o.Injection
import o.Logger
import java.util.Arrays

class FilterFragment : CoreFragment() {

    private lateinit var filterViews: FilterListHolder
    private lateinit var filtersAdapter: FilterExpandableAdapter

    /**
     * Set to true by every child click, even one that leaves the selection as it was, and reported
     * in the analytics event on exit; nothing shown here sets it back to false.
     */
    private var isAFilterModified = false
    /**
     * Read once in onCreateView from the arguments; saveFiltersAndPopBack writes the adapter's
     * selections into it before passing it back.
     */
    private var filtersDoc: FiltersDocument? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        clearMenu()
        super.onCreateOptionsMenu(menu, inflater)
        inflateActionBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val mainView = inflateFragmentView(inflater, container, R.layout.fragment_filter) as ViewGroup
        setHasOptionsMenu(true)

        filterViews = FilterListHolder(mainView).apply {

            // In any non-default contrast appearance, both the container and the list get the
            // Background3 color, with black as the fallback.
            if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                views.rootView.findViewById<View>(R.id.filtersCL)
                    .setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3, Color.BLACK))
                views.rootView.findViewById<View>(R.id.filters_list)
                    .setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background3, Color.BLACK))
            }

            // The adapter starts from the document's saved selectedFilterChoices, so an earlier
            // selection shows as already chosen.
            filtersDoc = getFiltersDoc()
            filtersAdapter = FilterExpandableAdapter(
                activity,
                filtersDoc!!.availableFilters,
                filtersDoc!!.selectedFilterChoices
            )
            views.filtersList.setAdapter(filtersAdapter)
        }

        // Returning false leaves the click unhandled, so the list view still runs its default
        // child click handling after the map is updated.
        filterViews.views.filtersList.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->

            when (filtersAdapter.displayMode) {
                // no choice
                0 -> filtersAdapter.selectedChoices.clear()
                // single choice per group
                1 -> {
                    // Single choice: the first click in a group creates its set, and clicking
                    // another child replaces the set's contents, e.g. group 2 holding {1} becomes
                    // {3} after clicking child 3. Clicking the child that is already chosen
                    // changes nothing, so a choice can't be unselected this way.
                    val choices = filtersAdapter.selectedChoices[groupPosition]
                    if (choices == null) {
                        val newChoices = HashSet<Int>()
                        newChoices.add(childPosition)
                        filtersAdapter.selectedChoices[groupPosition] = newChoices
                    } else if (!choices.contains(childPosition)) {
                        choices.clear()
                        choices.add(childPosition)
                    }
                }
                // multiple choices per group, a click toggles the child
                2 -> {
                    // Toggle: group 0 holding {1, 4} becomes {1} after clicking child 4, then {1,
                    // 2} after clicking child 2. A set emptied this way stays in the map as an
                    // empty set.
                    val choices = filtersAdapter.selectedChoices[groupPosition]
                    if (choices == null) {
                        val newChoices = HashSet<Int>()
                        newChoices.add(childPosition)
                        filtersAdapter.selectedChoices[groupPosition] = newChoices
                    } else if (choices.contains(childPosition)) {
                        choices.remove(childPosition)
                    } else {
                        choices.add(childPosition)
                    }
                }
                3 -> throw RuntimeException("The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet")
                // a single choice over all groups
                10001 -> {
                    // Every group is cleared first, so the map ends up holding only the clicked
                    // group with one child, e.g. {1=[0]} after clicking child 0 of group 1.
                    filtersAdapter.selectedChoices.clear()
                    val newChoices = HashSet<Int>()
                    newChoices.add(childPosition)
                    filtersAdapter.selectedChoices[groupPosition] = newChoices
                }
            }
            // Any other displayMode value falls through without changing the selection, but the
            // list is still refreshed and the flag is still set.
            filtersAdapter.notifyDataSetChanged()
            Logger.log(FilterExpandableAdapter.TAG, "List position updated: " + filtersAdapter.selectedChoices)
            isAFilterModified = true
            false
        }

        // Only logs the click; returning false keeps the list's default expand and collapse
        // behaviour.
        filterViews.views.filtersList.setOnGroupClickListener { parent, v, groupPosition, id ->
            Logger.log(TAG, groupPosition
                .toString() + " : " + groupPosition + " ids: " + Arrays.toString(filterViews.views.filtersList.checkedItemIds) + '\n'.toString() + " id: " + id)
            false
        }

        // expand every group that is not marked as collapsed
        for (itemGroup in 0 until filtersAdapter.groupCount) {
            // Relies on the adapter's group positions matching the indices of availableFilters.
            if (!filtersDoc!!.availableFilters[itemGroup].isCollapsed) {
                filterViews.views.filtersList.expandGroup(itemGroup)
            }
        }

        return mainView
    }

    private fun inflateActionBar() {
        // Nothing is set up if inflateMenu returns null.
        val menu = inflateMenu(R.menu.filter) ?: return

        menu.findItem(R.id.menu_done).apply {
            title = Injection.translator().translate("general.done")
            setOnMenuItemClickListener {
                saveFiltersAndPopBack()
                true
            }
        }

        menu.findItem(R.id.menu_clear_all).apply {
            title = Injection.translator().translate("filters.clear_all")
            setOnMenuItemClickListener {
                // Clear-all saves an empty selection and leaves the screen at once, rather than
                // staying to let the user pick again.
                filtersAdapter.selectedChoices.clear()
                filtersAdapter.notifyDataSetChanged()
                saveFiltersAndPopBack()
                true
            }
        }
        Themer.tintMenu(menu, ContrastModeColor.Primary)
    }

    private fun saveFiltersAndPopBack() {
        // Tracking runs before navigation, so the modified flag for this visit is reported.
        trackFilterEvent()
        val navController = NavHostFragment.findNavController(this)
        // The document is stored in the previous entry's SavedStateHandle under the
        // FilterableNavFragment key, where that screen can read it after navigateUp. If the
        // document is null, nothing is handed back, but the fragment still navigates up.
        filtersDoc?.selectedFilterChoices = filtersAdapter.selectedChoices
        filtersDoc?.let { doc ->
            navController.previousBackStackEntry!!.savedStateHandle.apply {
                set("com.prirero.android.fragments.FilterableNavFragment", doc)
            }
        }
        navController.navigateUp()
    }

    private fun trackFilterEvent() {
        val tracker = AnalyticsTracker.instance
        val filterTrackingEvent = NavFilterEvent(isAFilterModified)
        if (AnalyticsTracker.isValid(filterTrackingEvent)) {
            // The event is skipped only when an active event exists and its user has doNotTrack
            // set; with no active event, it is sent.
            val doNotTrack = Injection.repository().hasActiveEvent() &&
                Injection.repository().activeEvent.user?.doNotTrack == true
            if (!doNotTrack) {
                tracker.track(filterTrackingEvent)
            }
        }
    }

    /**
     * Reads the id that filterArgs stored.
     */
    protected val filteringFragmentId: String?
        get() = arguments!!.getString(EXTRA_FILTERABLE_NAVFRAGMENT_ID)

    protected fun getFiltersDoc(): FiltersDocument? =
        arguments!!.getSerializable(EXTRA_FILTERS_DOC) as FiltersDocument?

    companion object {
        private val TAG = "FilterFragment"
        // id of the nav fragment whose content is being filtered
        private val EXTRA_FILTERABLE_NAVFRAGMENT_ID = "nav_fragment_under_filtering_id"
        // filters document holding the available filters and the chosen ones
        private val EXTRA_FILTERS_DOC = "doc_of_filters_with_choices"

        @JvmStatic
        fun filterArgs(filteredNavFragmentId: String?, filtersDoc: FiltersDocument?): Bundle {
            val args = Bundle()
            args.putString(EXTRA_FILTERABLE_NAVFRAGMENT_ID, filteredNavFragmentId)
            if (filtersDoc != null) {
                args.putSerializable(EXTRA_FILTERS_DOC, filtersDoc)
            }
            return args
        }
    }
}
