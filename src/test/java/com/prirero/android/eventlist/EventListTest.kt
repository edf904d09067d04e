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

/** prirero://openeventslist from an installed event: the list shows the event; a long press removes it. */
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
}
