package com.prirero.android.eventlist

import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.FunctionUri
import o.Injection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** prirero://openeventslist from an installed event: the list shows the event; a long press removes it. */
@RunWith(RobolectricTestRunner::class)
class EventListTest {

    private fun host(activity: PrireRoActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun listShowsTheInstalledEventAndRemovesIt() {
        ApiUrls.setBaseUrl(server.url())
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // Two events installed as an activation does; the last one is the active event.
        runBlocking {
            val repository = Injection.repository()
            for (code in listOf("ALP3M8", "HBR7Q2")) {
                val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl(code.take(3))) as NetworkResult.Success).data
                val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to code)) as NetworkResult.Success
                repository.saveEvent(joined.data, node)
            }
            repository.loadActiveEvent()
        }
        ShadowLooper.idleMainLooper()
        val screen: Fragment = host(activity).childFragmentManager.primaryNavigationFragment!!
        FunctionUri.parse("prirero://openeventslist").createFunction().execute(screen)
        ShadowLooper.idleMainLooper()

        val list = host(activity).childFragmentManager.primaryNavigationFragment as EventListFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // The active event shows in the current-event card; the other one is the list's event row.
        val eventRow = (0 until rows.childCount).map { rows.getChildAt(it) }
            .single { rows.adapter!!.getItemViewType(rows.getChildAdapterPosition(it)) == 2 }
        assertEquals("ev-alpine-retreat", eventRow.findViewById<TextView>(R.id.title).text.toString())
        eventRow.performLongClick()
        ShadowLooper.idleMainLooper()

        val confirm = list.childFragmentManager.findFragmentByTag("remove_installed_event_dialog") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
        waitFor { runBlocking { Injection.repository().database.getDao().countEvents() } == 1 }
        assertEquals(listOf("ev-harbor-2027"), runBlocking { Injection.repository().database.getDao().getEvents() }.map { it.eid })
    }

    companion object {
        private lateinit var server: EventServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            keystore.AndroidKeyStoreStandIn.install()
            server = EventServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
