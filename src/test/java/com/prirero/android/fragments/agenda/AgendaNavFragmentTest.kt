/*
 * Tests the agenda screen; each test enters through openAgenda. Titles are read in two ways.
 * dayTitles uses the snapshot of the resumed day's paging adapter, which holds what has loaded.
 * The row checks measure and lay out the RecyclerView at 1080 by 1920, so only bound rows count.
 * The banner test edits the shared server's sessions collection under its lock and removes the row
 * afterwards.
 */
package com.prirero.android.fragments.agenda

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.texts
import com.prirero.android.views
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.copaa17.R
import common.ToggleSwitch
import o.DayPickerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The agenda from the start: an installed event's agenda doc shows its days, pages its sessions, filters them. */
@RunWith(RobolectricTestRunner::class)
class AgendaNavFragmentTest : StartsTheApp() {
    /**
     * Only the resumed AgendaDayFragment is the day on screen. With no such fragment or view yet
     * this returns an empty list, so waitFor can poll it from the start.
     */
    private fun dayTitles(agenda: AgendaNavFragment): List<String?> {
        val day = agenda.childFragmentManager.fragments.filterIsInstance<AgendaDayFragment>().firstOrNull { it.isResumed }
        val list = day?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // snapshot().items holds only the items loaded so far, so its size grows as pages arrive.
        return (list.adapter as AgendaDayRecyclerAdapter).snapshot().items.map { it.title }
    }

    /** Installs the event from the start, then opens its agenda doc, routed by its nav type. */
    private fun openAgenda(test: InstalledEvent.(AgendaNavFragment) -> Unit) = InstalledEvent.started {
        open("nav_agenda")
        test(shownAs<AgendaNavFragment>())
    }

    @Test
    fun theAgendaShowsItsDaysPagesItsSessionsAndFiltersThem() {
        openAgenda { agenda ->
            // Two days with sessions; the first holds five, asked for in pages of four (the calendar's first page).
            val days = agenda.requireView().findViewById<DayPickerView>(R.id.daysPicker)
            InstalledEvent.waitFor { days.adapter?.itemCount == 2 }
            InstalledEvent.waitFor { dayTitles(agenda).size >= 4 }
            assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow", "Salt and sensors"), dayTitles(agenda).take(4))

            // The filters screen lists the tracks; choosing one narrows the day to that track.
            agenda.toolbar.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
            val filters = shownAs<AgendaFiltersFragment>().requireView()
            val options = mutableListOf<ToggleSwitch>()
            // Walks the filters view tree depth first, so the switches keep their layout order,
            // which the next assertion depends on.
            fun collect(view: View) {
                if (view is ToggleSwitch) options.add(view)
                if (view is android.view.ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
            collect(filters)
            assertEquals(listOf("main", "outdoor", "science"), options.map { it.text.toString() })
            options.first { it.text == "science" }.performClick()
            filters.findViewById<Button>(R.id.agenda_filters_apply).performClick()

            // shownAs() takes its type from dayTitles' parameter, so it finds the agenda shown
            // after applying the filters rather than reusing the earlier reference.
            InstalledEvent.waitFor { dayTitles(shownAs()) == listOf("Tides and data", "Salt and sensors") }
        }
    }

    @Test
    fun theDaysSessionsShowAsRowsAndTheEndOfTheListLoadsTheNextPage() = openAgenda { agenda ->
        InstalledEvent.waitFor { dayTitles(agenda).size >= 4 }
        // first throws if no day is resumed; the wait above has already required one, since
        // dayTitles returns nothing without it.
        val list = agenda.childFragmentManager.fragments.filterIsInstance<AgendaDayFragment>().first { it.isResumed }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The rows the list lays out at a phone's size.
        fun rowTitles(): List<String> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            return texts(list, R.id.title)
        }
        InstalledEvent.waitFor { rowTitles().isNotEmpty() }
        assertEquals("Opening keynote", rowTitles().first())

        // Scrolled to its end, the list asks for the day's next page: its fifth session shows as a row.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Each poll re-measures and re-lays out the list, which applies the pending scroll and
        // binds the rows that the next page added.
        InstalledEvent.waitFor { "Closing panel" in rowTitles() }
    }

    @Test
    fun aSearchNothingMatchesShowsTheNoResultsState() = openAgenda { agenda ->
        InstalledEvent.waitFor { dayTitles(agenda).size >= 4 }
        val search = agenda.toolbar.menu.findItem(R.id.menu_search).actionView as androidx.appcompat.widget.SearchView
        // Passing true submits the query at once, as pressing the search key would.
        search.setQuery("regatta", true)

        val day = agenda.childFragmentManager.fragments.filterIsInstance<AgendaDayFragment>().first { it.isResumed }.requireView()
        InstalledEvent.waitFor { day.findViewById<View>(R.id.recyclerView).visibility == View.GONE }
        assertEquals("No sessions match", day.findViewById<android.widget.TextView>(R.id.noDataDescription).text.toString())
    }

    @Test
    fun aDayWithABannerRowShowsTheBannerAndTheRowsAfterIt() {
        // The test server's state is shared across tests. The banner is added under its lock
        // before the app starts, so the first day loads it. finally removes it by id, so later
        // tests see the original sessions.
        val sessions = InstalledEvent.server.state.events["ev-harbor-2027"]!!.collections["sessions"]!!
        synchronized(InstalledEvent.server.state) { sessions.add(linkedMapOf("_id" to "b1", "row_type" to "banner", "title" to "Lunch on the quay",
            "banner_url" to "media/quay.png", "start" to 1807268400, "end" to 1807272000)) }
        try {
            openAgenda { agenda ->
                InstalledEvent.waitFor { dayTitles(agenda).size >= 4 }
                val list = agenda.childFragmentManager.fragments.filterIsInstance<AgendaDayFragment>().first { it.isResumed }
                    .requireView().findViewById<RecyclerView>(R.id.recyclerView)
                // A layout pass at phone size binds the visible rows so their title views can be
                // read.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                assertEquals(listOf("Opening keynote", "Tides and data", "Lunch on the quay", "Ports of tomorrow"), texts(list, R.id.title).take(4))
            }
        } finally {
            synchronized(InstalledEvent.server.state) { sessions.removeIf { it["_id"] == "b1" } }
        }
    }

    @Test
    fun theSearchWordTakesTheBarsTitleColour() = openAgenda { agenda ->
        val bar = agenda.toolbar
        // Toolbar does not expose its title view, so it is found by matching the bar's title text.
        val barTitle = views(bar).filterIsInstance<TextView>().first { it.text.toString() == bar.title.toString() }
        val search = bar.menu.findItem(R.id.menu_search).title as? Spanned
        // If the search item's title is plain text or carries zero or several
        // ForegroundColorSpans, the compared value is null and the check fails.
        assertEquals(barTitle.currentTextColor, search?.getSpans(0, search.length, ForegroundColorSpan::class.java)?.singleOrNull()?.foregroundColor)
    }
}
