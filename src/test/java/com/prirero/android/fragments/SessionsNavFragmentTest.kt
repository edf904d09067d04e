/*
 * Opens the sessions doc and waits until its pager has two day pages and at least one
 * SessionsListFragment child has a view. It then reads the page titles, and reads that page's
 * ExpandableListView through its adapter. Group and child rows are built by calling the adapter
 * directly with a null convertView, so no layout pass is needed. The search runs through the nav
 * view, and the main looper's clock is advanced before waiting for the groups to empty.
 */
package com.prirero.android.fragments

import android.os.Looper
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The sessions screen from the start: a page a day, each an expandable list of session rows; a search with no match shows the placeholder. */
@RunWith(RobolectricTestRunner::class)
class SessionsNavFragmentTest : StartsTheApp() {
    private fun title(row: View) = row.findViewById<TextView>(R.id.title).text.toString()

    @Test
    fun theSessionsDocShowsADayAPageOfSessionRows() {
        InstalledEvent.started {
            open("nav_sessions")
            val sessions = shownAs<SessionsNavFragment>()
            val pages = sessions.navView.adapter
            InstalledEvent.waitFor { pages.count == 2 && sessions.childFragmentManager.fragments.any { it is SessionsListFragment && it.view != null } }
            assertEquals(listOf("Fri 9 Apr", "Sat 10 Apr"), (0 until pages.count).map { pages.getPageTitle(it) })

            val page = sessions.childFragmentManager.fragments.filterIsInstance<SessionsListFragment>().first { it.view != null }
            val list = page.requireView().findViewById<ExpandableListView>(R.id.list)
            val rows = list.expandableListAdapter
            // Groups are read in adapter order; the third group, "Main stage", is the one whose
            // three child sessions are checked next.
            assertEquals(listOf("Tides and data", "Salt and sensors", "Main stage"),
                (0 until rows.groupCount).map { title(rows.getGroupView(it, false, null, list)) })
            assertEquals(listOf("Opening keynote", "Ports of tomorrow", "Closing panel"),
                (0 until rows.getChildrenCount(2)).map { title(rows.getChildView(2, it, false, null, list)) })
            assertEquals("11:00", rows.getGroupView(0, false, null, list).findViewById<TextView>(R.id.start).text.toString())

            sessions.navView.searchFor("regatta")
            // Robolectric's paused main looper runs delayed tasks only when its clock moves;
            // advancing it 600 ms lets tasks posted with up to that delay run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            InstalledEvent.waitFor { rows.groupCount == 0 }
            assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.no_data_title).visibility)
        }
    }
}
