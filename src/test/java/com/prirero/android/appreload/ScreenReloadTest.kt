package com.prirero.android.appreload

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.ListNavFragment
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/** An open screen reloads its data source on the in-app notification its source's "reload_on" names, and on no other. */
@RunWith(RobolectricTestRunner::class)
class ScreenReloadTest : StartsItsServer() {
    private val event get() = server.state.events["ev-harbor-2027"]!!

    private fun titles(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    private fun notify(name: String) = "prirero://postnotification?" + URLEncoder.encode("""{"name":"$name","data":{}}""", "UTF-8")

    @Test
    fun theNotificationTheListsSourceReloadsOnReloadsTheOpenList() {
        event.documents["nav_people_live"] = linkedMapOf("_id" to "nav_people_live", "nav_type" to "list_nav", "title" to "People",
            "ds" to mapOf("type" to "javascript", "source" to "list/people", "reload_on" to mapOf("notifications" to listOf("people:update"))),
            "render" to mapOf("row_nav_render_type" to "txtdblrow_nav"), "templates" to mapOf("title" to "{{name}}"))
        InstalledEvent.started(server) {
            open("nav_people_live")
            val list = shownAs<ListNavFragment>().requireView().findViewById<RecyclerView>(R.id.list)
            InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
            synchronized(server.state) { event.collections["people"]!!.add(linkedMapOf("_id" to "p-cy", "name" to "Cy Lund", "company" to "Dockside")) }

            run(notify("feed:update"))
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("Ada Moreira", "Ben Okafor"), titles(list))

            run(notify("people:update"))
            // A receiver reloads at most once in its delay interval (the test's clock starts within the first one).
            ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
            InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) == 3 }
            assertEquals(listOf("Ada Moreira", "Ben Okafor", "Cy Lund"), titles(list))
        }
    }
}
