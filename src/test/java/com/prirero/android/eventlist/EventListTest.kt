package com.prirero.android.eventlist

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.StartsTheApp
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.view.EventListFilterLayout.FilterType
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.copaa17.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.ActivationRoutes
import server.EventServer

/** prirero://openeventslist from an installed event: the list shows the event; a long press removes it, the search and the filters keep matching rows, a tap switches events or installs an invitation. */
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
        assertEquals("Alpine Retreat", eventRow.findViewById<TextView>(R.id.title).text.toString())
        eventRow.performLongClick()
        ShadowLooper.idleMainLooper()

        val confirm = list.childFragmentManager.findFragmentByTag("remove_installed_event_dialog") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        InstalledEvent.waitFor { runBlocking { Injection.repository().database.getDao().countEvents() } == 1 }
        assertEquals(listOf("ev-harbor-2027"), runBlocking { Injection.repository().database.getDao().getEvents() }.map { it.eid })
    }

    /** The removal's confirmation outlives the activity's recreation (a rotation) and still removes the event. */
    @Test
    fun theRemovalConfirmationSurvivesARecreation() = InstalledEvent.started(server, install = false) {
        val (list, rows) = twoEventsList()
        eventTitles(rows) // lays the rows out
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Alpine Retreat" }
            .performLongClick()
        ShadowLooper.idleMainLooper()

        list.requireActivity().recreate()
        ShadowLooper.idleMainLooper()
        val recreated = (util.ActivityHolder.instance.get() as PrireRoActivity).supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as EventListFragment
        val confirm = recreated.childFragmentManager.findFragmentByTag("remove_installed_event_dialog") as DialogFragment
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

    /** Stores a signed-in account of each e-mail, with a token the server gave it. */
    private fun signIn(vararg emails: String) = runBlocking {
        for (email in emails) {
            ActivationRoutes.last.tokens["t-$email"] = email
            Injection.repository().database.getDao().insertAccount(DBAccount(email, DBAccount.Type.Email, accessToken = "t-$email"))
        }
    }

    /** The titles of the list's event rows (the active event is in the current-event card). */
    private fun eventTitles(rows: RecyclerView): List<String> {
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .filter { rows.getChildAdapterPosition(it).let { position -> position >= 0 && rows.adapter!!.getItemViewType(position) == 2 } }
            .map { it.findViewById<TextView>(R.id.title).text.toString() }
    }

    @Test
    fun searchKeepsTheEventsWhoseTitleHasTheText() = InstalledEvent.started(server, install = false) {
        val (list, rows) = twoEventsList()
        assertEquals(listOf("Alpine Retreat"), eventTitles(rows))

        list.binding.searchText.setText("harbor")
        // The search runs 250 ms after the last keystroke.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(emptyList<String>(), eventTitles(rows))
        list.binding.searchText.setText("ALPINE RETREAT")
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Alpine Retreat"), eventTitles(rows))
    }

    @Test
    fun filtersKeepTheRowsOfTheirCategoryAmongEventsAndInvitations() = InstalledEvent.started(server, install = false) {
        // Zoe's account is signed in: her invitation is to the past Coast Forum, which is not installed.
        signIn("zoe@coast.test")
        val (list, rows) = twoEventsList()
        InstalledEvent.waitFor { eventTitles(rows).size == 2 }
        assertEquals(listOf("Alpine Retreat", "Coast Forum 2019"), eventTitles(rows))

        val filters = list.binding.filterControls
        // The installed Alpine Retreat is in testing, so the testing filter is offered.
        assertEquals(View.VISIBLE, filters.findViewWithTag<View>(FilterType.TESTING).visibility)
        // The list opens on all events, and its filter shows so.
        assertTrue(filters.findViewWithTag<View>(FilterType.ALL).isSelected)
        val pick = { type: FilterType -> filters.findViewWithTag<View>(type).performClick(); eventTitles(rows) }
        assertEquals(listOf("Alpine Retreat"), pick(FilterType.TESTING))
        assertEquals(listOf("Coast Forum 2019"), pick(FilterType.PAST))
        assertEquals(emptyList<String>(), pick(FilterType.ONGOING))
        assertEquals(listOf("Alpine Retreat", "Coast Forum 2019"), pick(FilterType.ALL))
    }

    @Test
    fun tappingAnotherInstalledEventSwitchesToItsHome() = InstalledEvent.started(server, install = false) {
        // The events came from the invitations of two signed-in accounts: a sync keeps only the invited events.
        signIn("ada@harbor.test", "cleo@alpine.test")
        val (_, rows) = twoEventsList()
        eventTitles(rows) // lays the rows out
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Alpine Retreat" }
            .performClick()

        // The switch syncs the event again and opens its home: the Alpine Retreat's is an enum nav (Harbor's a blocks list).
        shownAs<EnumNavFragment>()
        assertEquals("ev-alpine-retreat", Injection.repository().activeEvent.eid)
        assertEquals("ev-alpine-retreat", InstalledEvent.activeEvent()?.eid)
    }

    @Test
    fun tappingAnInvitationInstallsItsEvent() = InstalledEvent.started(server, install = false) {
        // Nothing installed yet: the signed-in account's invitation is the list's only row.
        signIn("ada@harbor.test")
        run("prirero://openeventslist")
        val rows = (shown() as EventListFragment).requireView().findViewById<RecyclerView>(R.id.recycler_view)
        InstalledEvent.waitFor { eventTitles(rows).isNotEmpty() }
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title)?.text?.toString() == "Harbor Summit 2027" }
            .performClick()

        shownAs<BlocksListNavFragment>()
        assertEquals("HBR7Q2", Injection.repository().activeEvent.actCode)
    }
}
