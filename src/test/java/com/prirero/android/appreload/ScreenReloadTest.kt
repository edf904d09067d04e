/*
 * Tests that run the app against the test server: each adds a nav document whose data source has a
 * reload_on, opens it through InstalledEvent, changes the server's data, then fires a notification
 * or document change by running an app URL. The server's state is shared with the server's
 * threads, so every change to it is made inside synchronized(server.state). After a trigger the
 * main looper is idled for six seconds so delayed reloads can run, and waitFor polls until the
 * screen shows the server's new data or the asserts confirm it did not change.
 */
package com.prirero.android.appreload

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.agenda.AgendaDayFragment
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.copaa17.R
import o.App
import o.Injection
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** An open screen reloads its data on the in-app notification or changed document its source's "reload_on" names, and on no other. */
@RunWith(RobolectricTestRunner::class)
class ScreenReloadTest : StartsItsServer() {
    /**
     * The test event on the server, looked up again in the server's state on each access.
     */
    private val event get() = server.state.events["ev-harbor-2027"]!!

    /**
     * Measures and lays out the list at 1080 by 1920 so its rows exist as children, then reads
     * each row's title; only rows that fit in that size are returned.
     */
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /**
     * Builds a postnotification URL whose query is the URL-encoded JSON of a notification with
     * this name and empty data.
     */
    private fun notify(name: String) = "prirero://postnotification?" + URLEncoder.encode("""{"name":"$name","data":{}}""", "UTF-8")

    @Test
    fun theNotificationTheListsSourceReloadsOnReloadsTheOpenList() {
        // The list reads the people collection through a javascript source and reloads only on
        // people:update.
        event.documents["nav_people_live"] = linkedMapOf("_id" to "nav_people_live", "nav_type" to "list_nav", "title" to "People",
            "ds" to mapOf("type" to "javascript", "source" to "list/people", "reload_on" to mapOf("notifications" to listOf("people:update"))),
            "render" to mapOf("row_nav_render_type" to "txtdblrow_nav"), "templates" to mapOf("title" to "{{name}}"))
        InstalledEvent.started(server) {
            open("nav_people_live")
            val list = shownAs<ListNavFragment>().requireView().findViewById<RecyclerView>(R.id.list)
            // The two people already on the server must be shown before a third is added.
            InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
            synchronized(server.state) { event.collections["people"]!!.add(linkedMapOf("_id" to "p-cy", "name" to "Cy Lund", "company" to "Dockside")) }

            // feed:update is not in reload_on: after the delay, a short wait for background work
            // and a final idle, the list must still hold the first two people only.
            run(notify("feed:update"))
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("Ada Moreira", "Ben Okafor"), titles(list))

            run(notify("people:update"))
            // A receiver reloads at most once in its delay interval (the test's clock starts within the first one).
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            // The reload fetches the collection again, so the added person appears as a third row.
            InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) == 3 }
            assertEquals(listOf("Ada Moreira", "Ben Okafor", "Cy Lund"), titles(list))
        }
    }

    /** The agenda's "rows:update" notification refreshes the day shown (its sessions as the server now has them). */
    @Test
    fun theAgendasRowsUpdateNotificationRefreshesTheDayShown() {
        @Suppress("UNCHECKED_CAST")
        val agendaDoc = LinkedHashMap(event.documents["nav_agenda"]!!).apply {
            put("_id", "nav_agenda_live")
            put("ds", LinkedHashMap(get("ds") as Map<String, Any>).apply { put("reload_on", mapOf("notifications" to listOf("rows:update"))) })
        }
        event.documents["nav_agenda_live"] = agendaDoc
        InstalledEvent.started(server) {
            open("nav_agenda_live")
            val agenda = shownAs<AgendaNavFragment>()
            fun dayTitles(): List<String?> {
                // Only the resumed day fragment is the one shown; with no such day the titles are
                // empty and the wait keeps polling.
                val day = agenda.childFragmentManager.fragments.filterIsInstance<AgendaDayFragment>().firstOrNull { it.isResumed }
                val list = day?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
                // Titles come from the adapter's snapshot rather than from laid-out views, so no
                // measure pass is needed here.
                return (list.adapter as AgendaDayRecyclerAdapter).snapshot().items.map { it.title }
            }
            InstalledEvent.waitFor { dayTitles().size >= 4 }
            // Renames session s1 on the server; the notification below carries its _id as data.
            synchronized(server.state) { event.collections["sessions"]!!.first { it["_id"] == "s1" }["title"] = "Opening keynote, Hall B" }

            run("prirero://postnotification?" + URLEncoder.encode("""{"name":"rows:update","data":{"_id":"s1"}}""", "UTF-8"))
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)

            // s1 is expected first in the day, so its new title in first place shows the day was
            // refreshed from the server.
            InstalledEvent.waitFor { dayTitles().firstOrNull() == "Opening keynote, Hall B" }
        }
    }

    /** A document changed at the node comes into the app on flushreplications, and the row that reloads on it shows the change. */
    @Test
    fun flushReplicationsBringsInTheChangedDocumentAndTheRowThatReloadsOnItShowsIt() {
        // A one-row screen whose row loads nav_venue by URL and reloads when the nav_venue
        // document changes.
        event.documents["nav_desk"] = linkedMapOf("_id" to "nav_desk", "nav_type" to "enum_nav", "title" to "Desk", "headers" to listOf<Any>(),
            "elements" to listOf(mapOf("_id" to "row_venue",
                "ds" to mapOf("type" to "url", "source" to mapOf("url" to "nav_venue", "method" to "GET"), "reload_on" to mapOf("docs" to listOf("nav_venue"))),
                "render" to mapOf("row_nav_render_type" to "txtrow_nav"), "templates" to mapOf("title" to "{{title}}"))))
        InstalledEvent.started(server) {
            open("nav_desk")
            val rows = shownAs<EnumNavFragment>().requireView().findViewById<ViewGroup>(R.id.content)
            fun title() = rows.getChildAt(0)?.findViewById<TextView>(R.id.title)?.text?.toString()
            InstalledEvent.waitFor { title() == "Venue" }

            // The venue's doc is written at the node with the revision the app holds.
            val venue = LinkedHashMap(App.instance.navDocs()["nav_venue"] as Map<*, *>).apply { put("title", "Venue: Hall B") }
            val url = NodeUrls.AudioAttributesCompatParcelizer(server.nodeUrl(), "ev-harbor-2027", "nav_venue")
            // The PUT goes through the app's httpreq URL as JSON holding the node URL, the method
            // and the document body as a string.
            val put = ObjectMapperFactory.getObjectMapper().writeValueAsString(mapOf("url" to url, "method" to "PUT",
                "body" to ObjectMapperFactory.getObjectMapper().writeValueAsString(venue)))
            run("prirero://httpreq?" + URLEncoder.encode(put, "UTF-8"))
            // The write has landed once the server's revision differs from the one sent.
            InstalledEvent.waitFor { synchronized(server.state) { event.documents["nav_venue"]!!["_rev"] != venue["_rev"] } }
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            // Before a replication the app still holds the old document, so the row keeps its old
            // title even after the delay.
            assertEquals("Venue", title())

            run("prirero://flushreplications")
            // the flush runs to its end within this test: its sync state outlives this test's app
            InstalledEvent.waitFor { title() == "Venue: Hall B" && Injection.getReplicationManager().syncState().value == false }
            // After the flush the app's nav_venue has the same revision as the server's.
            assertEquals(synchronized(server.state) { event.documents["nav_venue"]!!["_rev"] }, (App.instance.navDocs()["nav_venue"] as Map<*, *>)["_rev"])
        }
    }
}
