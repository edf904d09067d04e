package com.prirero.android.fragments

import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * The blocks list from the start: the home pages its blocks in as the last one comes into view; the searchable list keeps
 * the blocks a search matches, one that matches nothing empties the list until search closes, and offline none is sent;
 * in-app notifications insert, remove and announce blocks.
 */
@RunWith(RobolectricTestRunner::class)
class BlocksListNavFragmentTest : StartsTheApp() {
    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.block_title)?.text?.toString() }
    }

    private fun InstalledEvent.openSearch(): Pair<SearchView, RecyclerView> {
        open("nav_find")
        val find = shownAs<BlocksListNavFragment>()
        val list = find.requireView().findViewById<RecyclerView>(R.id.rvBlocks)
        InstalledEvent.waitFor { list.adapter?.itemCount == 6 }
        return (find.toolbar!!.menu.findItem(R.id.menu_search).actionView as SearchView) to list
    }

    @Test
    fun aSearchKeepsTheMatchingBlocks() = InstalledEvent.started {
        val (search, list) = openSearch()

        search.setQuery("science", true)
        InstalledEvent.waitFor { list.adapter?.itemCount == 2 }
        assertEquals(listOf("Tides and data", "Salt and sensors"), titles(list))
    }

    @Test
    fun aSearchMatchingNothingEmptiesTheListAndClosingItBringsTheBlocksBack() = InstalledEvent.started {
        val (search, list) = openSearch()

        search.setQuery("volcano", true)
        InstalledEvent.waitFor { list.adapter?.itemCount == 0 }

        search.setQuery("", false)
        search.isIconified = true
        InstalledEvent.waitFor { list.adapter?.itemCount == 6 }
        assertEquals("Opening keynote", titles(list).first())
    }

    /** The home asks its source for two blocks at a time: once the last block shows, the page it names is added, until the last. */
    @Test
    fun theLastBlockShownLoadsTheNextPage() = InstalledEvent.started {
        val list = shownAs<BlocksListNavFragment>().requireView().findViewById<RecyclerView>(R.id.rvBlocks)

        // Each page's last block names the next page while the source has more; the list's last block shows as it loads.
        InstalledEvent.waitFor { list.adapter?.itemCount == 6 && titles(list).size == 6 }
        assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow", "Harbor walk", "Salt and sensors", "Closing panel"), titles(list))
    }

    /** In-app notifications the list's source names put a block on top of it and take one out. */
    @Test
    fun notificationsInsertABlockOnTopAndRemoveOne() = InstalledEvent.started {
        val (_, list) = openSearch()

        run("prirero://postnotification?" + URLEncoder.encode("""{"name":"blocks:insert","data":{"target":"nav_find",
            "blocks":[{"id":"s7","type":"text","data":{"content":{"title":"Pop-up talk"}}}]}}""", "UTF-8"))
        run("prirero://postnotification?" + URLEncoder.encode("""{"name":"blocks:remove","data":{"target":"s2"}}""", "UTF-8"))

        assertEquals(listOf("Pop-up talk", "Opening keynote", "Ports of tomorrow", "Harbor walk", "Salt and sensors", "Closing panel"), titles(list))
    }

    /** An insert notification may carry one block instead of a list: it goes on top the same way. */
    @Test
    fun aNotificationWithOneBlockInsertsItOnTop() = InstalledEvent.started {
        val (_, list) = openSearch()

        run("prirero://postnotification?" + URLEncoder.encode("""{"name":"blocks:insert","data":{"target":"nav_find",
            "block":{"id":"s7","type":"text","data":{"content":{"title":"Pop-up talk"}}}}}""", "UTF-8"))

        assertEquals(listOf("Pop-up talk", "Opening keynote"), titles(list).take(2))
    }

    /** Offline, a search is not sent: the no-internet dialog shows, and cancelling it clears and closes the search. */
    @Test
    fun aSearchOfflineShowsTheNoInternetDialog() = InstalledEvent.started {
        val (search, list) = openSearch()
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

        search.setQuery("science", true)
        ShadowLooper.idleMainLooper()
        val dialog = shown().parentFragmentManager.findFragmentByTag("no_internet_dialog") as NoInternetDialog
        dialog.dialog!!.cancel()
        ShadowLooper.idleMainLooper()

        assertEquals("", search.query.toString())
        assertTrue(search.isIconified)
        assertEquals(6, list.adapter!!.itemCount)
    }

    /** New content announced by a notification shows a button with its label; tapping it reloads the list from the server. */
    @Test
    fun announcedNewContentLoadsOnTapOfItsButton() = InstalledEvent.started {
        val (_, list) = openSearch()
        val sessions = server.state.events["ev-harbor-2027"]!!.collections["sessions"]!!
        synchronized(server.state) { sessions.add(0, linkedMapOf("_id" to "s0", "title" to "Sunrise yoga", "track" to "outdoor")) }
        try {
            run("prirero://postnotification?" + URLEncoder.encode("""{"name":"blocks:new-content","data":{"target":"nav_find",
                "action_label":"New sessions","blocks":[{"id":"s0","type":"text","data":{"content":{"title":"Sunrise yoga"}}}]}}""", "UTF-8"))
            val button = shown().requireView().findViewById<TextView>(R.id.btnNewBlocks)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals("New sessions", button.text.toString())
            assertEquals(View.VISIBLE, button.visibility)

            button.performClick()
            InstalledEvent.waitFor { list.adapter?.itemCount == 7 }
            assertEquals("Sunrise yoga", titles(list).first())
        } finally {
            synchronized(server.state) { sessions.removeAt(0) }
        }
    }
}
