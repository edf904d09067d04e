package com.prirero.android.fragments.paginatedlist

import android.view.MotionEvent
import android.view.View
import android.widget.CheckedTextView
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.PaginatedListAdapter
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.prirero.copaa17.R
import java.net.URLEncoder
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A list doc with a remote data source, opened by prirero://opennav: its rows page in from the event server. */
@RunWith(RobolectricTestRunner::class)
class PaginatedListNavFrgTest : StartsTheApp() {
    @Test
    fun theRemoteRowsOfTheListAreShown() {
        InstalledEvent.started {
            // The doc asks for rows from the server's pages/people path and renders each as a
            // double-text row, with the title filled from the row's name and the subtitle from its
            // company through the {{doc.…}} templates.
            val doc = """{"_id":"nav_directory","nav_type":"list_nav","title":"Directory","remote_ds":{"path":"pages/people"},
                "render":{"row_nav_render_type":"txtdblrow_nav"},"templates":{"title":"{{doc.name}}","subtitle":"{{doc.company}}"}}"""
            // The JSON is the URI's whole query string, so it is URL-encoded before it goes in.
            run("prirero://opennav?" + URLEncoder.encode(doc, "UTF-8"))
            val list = shownAs<PaginatedListNavFrg>().requireView().findViewById<RecyclerView>(R.id.list)
            val adapter = list.adapter as PaginatedListAdapter
            // Polled rather than asserted at once, because the first page arrives after the screen
            // is shown; pages/people holds two rows, the same count the filter test waits for.
            InstalledEvent.waitFor { adapter.itemCount == 2 }
            // snapshot() gives the items loaded so far, and the order checked is the order the
            // source delivers them.
            assertEquals(listOf("Ada Moreira", "Ben Okafor"), adapter.snapshot().items.map { it.title })
            assertEquals("Dockside", adapter.snapshot().items[1].subtitle)
        }
    }

    @Test
    fun aSearchNarrowsTheRowsAndOneNothingMatchesShowsTheNoResultsTitle() {
        InstalledEvent.started {
            val doc = """{"_id":"nav_talks","nav_type":"list_nav","title":"Talks","remote_ds":{"path":"pages/sessions"},
                "render":{"row_nav_render_type":"txtdblrow_nav"},"templates":{"title":"{{doc.title}}"}}"""
            run("prirero://opennav?" + URLEncoder.encode(doc, "UTF-8"))
            val screen = shownAs<PaginatedListNavFrg>()
            val list = screen.requireView().findViewById<RecyclerView>(R.id.list)
            val adapter = list.adapter as PaginatedListAdapter
            // All six sessions are loaded first, so a shorter list after the search shows that the
            // query reached the source.
            InstalledEvent.waitFor { adapter.itemCount == 6 }

            val search = screen.toolbar.menu.findItem(R.id.menu_search).actionView as SearchView
            // Passing true submits the query as a press of the search key would; the lowercase
            // query is still expected to match the capitalized title.
            search.setQuery("tide", true)
            InstalledEvent.waitFor { adapter.snapshot().items.map { it.title } == listOf("Tides and data") }

            // A query that matches nothing should hide the list and show the no-data title, worded
            // with the search text "No results" rather than the no-contents title.
            search.setQuery("kraken", true)
            val title = screen.requireView().findViewById<TextView>(R.id.no_data_title)
            InstalledEvent.waitFor { title.visibility == View.VISIBLE }
            assertEquals("No results", title.text.toString())
            assertEquals(View.GONE, list.visibility)
        }
    }

    @Test
    fun aFilterChosenOnTheFiltersScreenNarrowsTheList() {
        InstalledEvent.started {
            // remote_ds_filters puts the filter trigger in the toolbar, names the server path that
            // lists the filter values, and offers a single group, company.
            val doc = """{"_id":"nav_exhibitors","nav_type":"list_nav","title":"Exhibitors","remote_ds":{"path":"pages/people"},
                "remote_ds_filters":{"path":"filters/people","filters":["company"]},
                "render":{"row_nav_render_type":"txtdblrow_nav"},"templates":{"title":"{{doc.name}}"}}"""
            run("prirero://opennav?" + URLEncoder.encode(doc, "UTF-8"))
            val listScreen = shownAs<PaginatedListNavFrg>()
            val adapter = listScreen.requireView().findViewById<RecyclerView>(R.id.list).adapter as PaginatedListAdapter
            InstalledEvent.waitFor { adapter.itemCount == 2 }

            // The filter icon opens the filters screen with the values the server lists.
            listScreen.toolbar.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
            val filtersScreen = shownAs<RemoteFiltersFragment>()
            val filters = filtersScreen.requireView().findViewById<ExpandableListView>(R.id.filters_list)
            // The filters load asynchronously: one group with two values, and the child at index 1
            // is the second value the server lists.
            InstalledEvent.waitFor { filters.expandableListAdapter.groupCount == 1 && filters.expandableListAdapter.getChildrenCount(0) == 2 }
            assertEquals("Dockside", filters.expandableListAdapter.getChild(0, 1))

            // Picking Dockside and tapping done brings back the list with only its row.
            filters.expandableListAdapter.getChildView(0, 1, true, null, filters).performClick()
            // Done applies the checked value and goes back to the list, so the list is looked up
            // again instead of reusing the earlier adapter.
            filtersScreen.toolbar.menu.performIdentifierAction(R.id.menu_done, 0)
            val narrowed = shownAs<PaginatedListNavFrg>().requireView().findViewById<RecyclerView>(R.id.list).adapter as PaginatedListAdapter
            // Only one of the two people has the chosen company.
            InstalledEvent.waitFor { narrowed.itemCount == 1 }
            assertEquals(listOf("Ben Okafor"), narrowed.snapshot().items.map { it.title })
        }
    }

    @Test
    fun theClearLabelOfAFilterGroupUnchecksItsValues() {
        InstalledEvent.started {
            val doc = """{"_id":"nav_exhibitors","nav_type":"list_nav","title":"Exhibitors","remote_ds":{"path":"pages/people"},
                "remote_ds_filters":{"path":"filters/people","filters":["company"]},"render":{"row_nav_render_type":"txtdblrow_nav"}}"""
            run("prirero://opennav?" + URLEncoder.encode(doc, "UTF-8"))
            shownAs<PaginatedListNavFrg>().toolbar.menu.performIdentifierAction(R.id.menu_filtering_trigger, 0)
            val filters = shownAs<RemoteFiltersFragment>().requireView().findViewById<ExpandableListView>(R.id.filters_list)
            val adapter = filters.expandableListAdapter
            InstalledEvent.waitFor { adapter.groupCount == 1 && adapter.getChildrenCount(0) == 2 }
            adapter.getChildView(0, 1, true, null, filters).performClick()
            // getChildView is called with no convertView, so each call builds a fresh view and
            // reads the current checked state from the adapter, not from the view that was
            // clicked.
            InstalledEvent.waitFor { (adapter.getChildView(0, 1, true, null, filters) as CheckedTextView).isChecked }

            // The group header's clear label (tapped through the row around it) unchecks the group's values.
            val header = adapter.getGroupView(0, true, null, filters)
            (header.findViewById<TextView>(R.id.label_clear).parent as View).performClick()
            // The child view is built again so that the cleared state is read after the clear
            // label's click.
            InstalledEvent.waitFor { !(adapter.getChildView(0, 1, true, null, filters) as CheckedTextView).isChecked }
        }
    }

    /** On a Taiwanese device the no-contents title comes in the event's Traditional Chinese, not in English. */
    @Test
    fun aTaiwaneseDeviceShowsTheEventsTraditionalChineseNoContentsTitle() {
        // Walks the installed event's config down to the per-language map of the list screen's
        // no-contents title; the cast to MutableMap lets this test add a language just for its own
        // run.
        @Suppress("UNCHECKED_CAST")
        val title = ((((InstalledEvent.server.state.events["ev-harbor-2027"]!!.data["config"] as Map<String, Any>)["i18n"] as Map<String, Any>)
            ["list_nav"] as Map<String, Any>)["nocontents"] as Map<String, Any>)["title"] as MutableMap<String, Any>
        // The default locale is saved before anything changes, so the finally block can restore it
        // whether the test passes or fails.
        val locale = Locale.getDefault()
        try {
            // The server's state is shared with the threads that answer requests, so it is changed
            // under its lock, as the other writes in this file are.
            synchronized(InstalledEvent.server.state) { title["zh-Hant"] = "尚無內容" }
            // Locale.TAIWAN has language zh and country TW but no script tag, yet the assertion
            // below expects the zh-Hant entry to be the one chosen.
            Locale.setDefault(Locale.TAIWAN)
            InstalledEvent.started {
                // Only a nav_id is passed, so the screen uses the event's own nav doc; its source
                // is expected to give no rows, which brings up the no-contents title.
                run("prirero://opennav?" + URLEncoder.encode("""{"nav_id":"nav_news_pages"}""", "UTF-8"))
                val shown = shownAs<PaginatedListNavFrg>().requireView().findViewById<TextView>(R.id.no_data_title)
                InstalledEvent.waitFor { shown.visibility == View.VISIBLE }
                assertEquals("尚無內容", shown.text.toString())
            }
        } finally {
            Locale.setDefault(locale)
            // The added language is removed again so other tests on the shared server see only the
            // original entries.
            synchronized(InstalledEvent.server.state) { title.remove("zh-Hant") }
        }
    }

    /** A remote data source the server answers with an error: the list gives way to the no-contents title, until a pull on the screen gets the rows the source now has. */
    @Test
    fun aFailedRemoteDataSourceShowsTheNoContentsTitleUntilAPullGetsItsRows() {
        InstalledEvent.started {
            // The event whose collections back the news source; its news collection is added and
            // removed below.
            val event = server.state.events["ev-harbor-2027"]!!
            try {
                run("prirero://opennav?" + URLEncoder.encode("""{"nav_id":"nav_news_pages"}""", "UTF-8"))
                val view = shownAs<PaginatedListNavFrg>().requireView()
                val title = view.findViewById<TextView>(R.id.no_data_title)
                val list = view.findViewById<RecyclerView>(R.id.list)
                InstalledEvent.waitFor { title.visibility == View.VISIBLE }
                // With no news collection the source fails, and the screen shows the event's
                // no-contents title rather than the search's "No results".
                assertEquals("Nothing here yet", title.text.toString())
                assertEquals(View.GONE, list.visibility)

                // A one-row news collection is added under the server lock so the next load
                // succeeds.
                synchronized(server.state) { event.collections["news"] = mutableListOf(linkedMapOf<String, Any>("_id" to "n1", "title" to "Ferry times changed")) }
                val pull = view.findViewById<View>(R.id.refreshLayout)
                // A down at y=100, a move to y=400 and an up there form a 300-pixel downward drag
                // at x=100, which the refresh layout is expected to treat as a pull to reload.
                for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
                    pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
                }
                // Both conditions are checked in one poll, because the reload both shows the list
                // again and fills it.
                InstalledEvent.waitFor { list.visibility == View.VISIBLE && (list.adapter as PaginatedListAdapter).itemCount == 1 }
                assertEquals(listOf("Ferry times changed"), (list.adapter as PaginatedListAdapter).snapshot().items.map { it.title })
                assertEquals(View.GONE, title.visibility)
            } finally {
                // The collection is removed in every case, so the news source fails again for
                // later tests.
                synchronized(server.state) { event.collections.remove("news") }
            }
        }
    }
}
