package com.prirero.android.fragments

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.SearchView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The list screen from the start: an installed event's list doc shows its data source's rows, searched and filtered. */
@RunWith(RobolectricTestRunner::class)
class ListNavFragmentTest : StartsTheApp() {
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun theListDocShowsItsRows() {
        InstalledEvent.started {
            open("nav_people")
            val people = shownAs<ListNavFragment>()
            val list = people.requireView().findViewById<RecyclerView>(R.id.list)
            InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
            assertEquals(listOf("Ada Moreira", "Ben Okafor"), titles(list))

            // Typing in the search field narrows the rows once the typing pauses.
            (people.toolbar!!.menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("ada", false)
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            assertEquals(listOf("Ada Moreira"), titles(list))
        }
    }

    /** A choice picked on the filter screen keeps only the rows whose filter value it is. */
    @Test
    fun aPickedFilterChoiceKeepsItsRows() {
        InstalledEvent.started {
            open("nav_people")
            val people = shownAs<ListNavFragment>()
            InstalledEvent.waitFor { (people.requireView().findViewById<RecyclerView>(R.id.list).adapter?.itemCount ?: 0) >= 2 }
            people.toolbar!!.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)

            val filters = shownAs<FilterFragment>()
            val choices = filters.requireView().findViewById<ExpandableListView>(R.id.filters_list)
            // The company filter's choices, sorted: Dockside, Lighthouse Labs.
            choices.performItemClick(null, 1, 0)
            filters.toolbar!!.menu.performIdentifierAction(R.id.menu_done, 0)

            InstalledEvent.waitFor { shown() is ListNavFragment && shown().view != null }
            val list = shown().requireView().findViewById<RecyclerView>(R.id.list)
            InstalledEvent.waitFor { list.adapter?.itemCount == 1 }
            assertEquals(listOf("Ben Okafor"), titles(list))
        }
    }

    /** A data source with no rows shows the doc's nothing-found placeholder instead of a list. */
    @Test
    fun anEmptyDataSourceShowsTheNothingFoundText() {
        InstalledEvent.started {
            open("nav_sponsors")
            val title = shownAs<ListNavFragment>().requireView().findViewById<TextView>(R.id.no_data_title)
            InstalledEvent.waitFor { title.text.isNotEmpty() }
            assertEquals("No sponsors yet", title.text.toString())
            assertEquals(View.VISIBLE, title.visibility)
        }
    }
}
