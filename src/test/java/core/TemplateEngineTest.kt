/*
 * Puts a list nav doc on the server whose row templates call the equals_to helper, opens it in the
 * installed app, and reads each shown row back as "title / subtitle". A row whose company equals
 * the compared value must end in host, and every other row in guest.
 */
package core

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

/** A list doc's row templates render into the screen through the template helpers of the render values (here a comparison). */
@RunWith(RobolectricTestRunner::class)
class TemplateEngineTest : StartsItsServer() {

    private fun rows(list: RecyclerView): List<String> {
        // Exact measuring and layout at 1080 by 1920 make the RecyclerView bind its visible rows
        // as child views, which are then read in order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { it.findViewById<TextView>(R.id.title).text.toString() + " / " + it.findViewById<TextView>(R.id.subtitle).text }
    }

    @Test
    fun aRowTemplatesHelpersRenderIntoTheList() {
        // The subtitle template puts the company, then the helper's result: the body before the
        // bar is compared with the value after it, and the two words after the arrow are the
        // results for equal and not equal.
        server.state.events["ev-harbor-2027"]!!.documents["nav_hosts"] = linkedMapOf("_id" to "nav_hosts", "nav_type" to "list_nav", "title" to "Hosts",
            "ds" to mapOf("type" to "javascript", "source" to "list/people"), "render" to mapOf("row_nav_render_type" to "txtdblrow_nav"),
            "templates" to mapOf("title" to "{{name}}", "subtitle" to "{{company}}: {{#equals_to}}{{company}}|Dockside->host|guest{{/equals_to}}"))
        InstalledEvent.started(server) {
            open("nav_hosts")
            val list = shownAs<ListNavFragment>().requireView().findViewById<RecyclerView>(R.id.list)
            // Rows are read only once the adapter holds at least two items.
            InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }

            // The row whose company differs gets guest, and the row whose company matches gets
            // host.
            assertEquals(listOf("Ada Moreira / Lighthouse Labs: guest", "Ben Okafor / Dockside: host"), rows(list))
        }
    }
}
