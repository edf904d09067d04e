package com.prirero.android.eventlist

import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.util.concurrent.TimeUnit

/** prirero://openeventslist from an installed event: the list shows the event; a long press removes it, the search keeps matching titles. */
@RunWith(RobolectricTestRunner::class)
class EventListTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun listShowsTheInstalledEventAndRemovesIt() = InstalledEvent.started(server, install = false) {
        // Two events installed as an activation does; the last one is the active event.
        InstalledEvent.join("ALP3M8", "HBR7Q2")
        run("prirero://openeventslist")

        val list = shown() as EventListFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        InstalledEvent.waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // The active event shows in the current-event card; the other one is the list's event row.
        val eventRow = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { rows.adapter!!.getItemViewType(rows.getChildAdapterPosition(it)) == 2 }
        assertEquals("ev-alpine-retreat", eventRow.findViewById<TextView>(R.id.title).text.toString())
        eventRow.performLongClick()
        ShadowLooper.idleMainLooper()

        val confirm = list.childFragmentManager.findFragmentByTag("remove_installed_event_dialog") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        InstalledEvent.waitFor { runBlocking { Injection.repository().database.getDao().countEvents() } == 1 }
        assertEquals(listOf("ev-harbor-2027"), runBlocking { Injection.repository().database.getDao().getEvents() }.map { it.eid })
    }

    /** The list of two installed events (Harbor active), opened from the event, once its rows are laid out. */
    private fun InstalledEvent.twoEventsList(): Pair<EventListFragment, RecyclerView> {
        InstalledEvent.join("ALP3M8", "HBR7Q2")
        run("prirero://openeventslist")
        val list = shown() as EventListFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        InstalledEvent.waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        return list to rows
    }

    /** The titles of the list's event rows (the active event is in the current-event card). */
    private fun eventTitles(rows: RecyclerView): List<String> {
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { rows.adapter!!.getItemViewType(rows.getChildAdapterPosition(it)) == 2 }
            .map { it.findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun searchKeepsTheEventsWhoseTitleHasTheText() = InstalledEvent.started(server, install = false) {
        val (list, rows) = twoEventsList()
        assertEquals(listOf("ev-alpine-retreat"), eventTitles(rows))

        list.binding.searchText.setText("harbor")
        // The search runs 250 ms after the last keystroke.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(emptyList<String>(), eventTitles(rows))
        list.binding.searchText.setText("ALPINE")
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf("ev-alpine-retreat"), eventTitles(rows))
    }
}
