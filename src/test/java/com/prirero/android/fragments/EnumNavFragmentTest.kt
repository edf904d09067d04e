/*
 * Opens the menu doc and waits until every row under the content container shows a title. It then
 * checks the three titles in order and clicks the first row's first child. The test expects the
 * shown screen to become a ListNavFragment whose nav doc is nav_people.
 */
package com.prirero.android.fragments

import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The menu screen from the start: an enum doc lists its rows, and a tapped row runs its nav event. */
@RunWith(RobolectricTestRunner::class)
class EnumNavFragmentTest : StartsTheApp() {
    @Test
    fun theMenuListsItsRowsAndATappedRowOpensItsScreen() = InstalledEvent.started {
        open("nav_menu")
        val rows = shownAs<EnumNavFragment>().requireView().findViewById<ViewGroup>(R.id.content)

        // The rows can exist before their titles are bound, so the wait checks each row's title
        // text rather than counting children.
        InstalledEvent.waitFor { (0 until rows.childCount).all { rows.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true } }
        assertEquals(listOf("People", "Conversations", "Venue"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() })
        (rows.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals("nav_people", shownAs<ListNavFragment>().navDoc.id)
    }
}
