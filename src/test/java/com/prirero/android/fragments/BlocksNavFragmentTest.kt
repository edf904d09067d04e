package com.prirero.android.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import o.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** The blocks screen from the start: an installed event's blocks doc lays out its data source's blocks. */
@RunWith(RobolectricTestRunner::class)
class BlocksNavFragmentTest : StartsTheApp() {
    private fun titles(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.id == R.id.block_title) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) titles(view.getChildAt(i), out)
        return out
    }

    @Test
    fun theBlocksDocShowsItsBlocks() = InstalledEvent.started {
        open("nav_highlights")
        val blocks = shownAs<BlocksNavFragment>()

        InstalledEvent.waitFor { titles(blocks.requireView()).size >= 3 }
        assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow"), titles(blocks.requireView()).take(3))
    }

    /** A data source the server answers with an error leaves the screen without blocks and reports it; the reload its notification triggers shows the blocks once the source answers. */
    @Test
    fun aFailedDataSourceShowsNoBlocksUntilAReloadGetsThem() = InstalledEvent.started {
        val event = server.state.events["ev-harbor-2027"]!!
        try {
            open("nav_news")
            val blocks = shownAs<BlocksNavFragment>()
            InstalledEvent.waitFor { ShadowLog.getLogs().any { it.throwable?.message?.contains("blocks/news") == true } }
            assertTrue(titles(blocks.requireView()).isEmpty())

            synchronized(server.state) { event.collections["news"] = mutableListOf(linkedMapOf<String, Any>("_id" to "n1", "title" to "Ferry times changed")) }
            run("prirero://postnotification?" + URLEncoder.encode("""{"name":"news:update","data":{}}""", "UTF-8"))
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            InstalledEvent.waitFor { titles(blocks.requireView()).isNotEmpty() }
            assertEquals(listOf("Ferry times changed"), titles(blocks.requireView()))
        } finally {
            synchronized(server.state) { event.collections.remove("news") }
        }
    }

    /** A data source that answers something other than blocks fails to load: the screen is still set up, without blocks. */
    @Test
    fun aSourceThatAnswersNoBlocksLeavesTheScreenSetUpEmpty() = InstalledEvent.started {
        App.instance.navDocs()["nav_session_rows"] = mapOf("_id" to "nav_session_rows", "nav_type" to "blocks_nav", "title" to "Sessions",
            "ds" to mapOf("type" to "javascript", "source" to "rows/sessions"))
        open("nav_session_rows")
        val blocks = shownAs<BlocksNavFragment>()

        InstalledEvent.waitFor { blocks.navView!!.blockInfos != null }
        assertTrue(titles(blocks.requireView()).isEmpty())
    }
}
