package com.prirero.android.models.navdoc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.ListNavFragment
import com.prirero.copaa17.R
import internal.NullRowInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The row templates of RowRenderType from the start: a list doc of each template shows the people rows through the template's inflater. */
@RunWith(RobolectricTestRunner::class)
class RowTemplatesTest : StartsItsServer() {
    /** A list doc of the people data source drawn with this template. */
    private fun addListDoc(template: String, grid: Boolean = false) {
        server.state.events["ev-harbor-2027"]!!.documents["nav_rows_$template"] = linkedMapOf(
            "_id" to "nav_rows_$template", "nav_type" to "list_nav", "title" to "Rows", "grid" to grid,
            "ds" to mapOf("type" to "javascript", "source" to "list/people"),
            "render" to mapOf("row_nav_render_type" to template),
            "templates" to mapOf("title" to "{{name}}", "subtitle" to "{{company}}"))
    }

    private fun InstalledEvent.shownRows(template: String): Pair<ListNavFragment, List<View>> {
        open("nav_rows_$template")
        val screen = shownAs<ListNavFragment>()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list)
        InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return screen to (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun eachListTemplateShowsThePeopleThroughItsOwnInflater() {
        // Session rows show in the sessions screen (SessionsNavFragmentTest), conversation rows in the conversations list;
        // syncrow_nav and bannerrow_nav have no inflater in the build.
        val templates = listOf("conversationmessage_row", "emptyrow_nav", "imgtxtdblrow_nav", "imgtxtrow_nav", "fullimgrow_nav",
            "headingrow_nav", "personrow_nav", "person_row", "mailmessagerow_nav", "profilerow_nav", "profile_new_row_nav",
            "spotmanheaderrow_nav", "spotmanitemrow_nav", "spotmansectionheaderrow_nav", "txtrow_nav", "text_row", "txtdblrow_nav", "row_nav")
        templates.forEach { addListDoc(it) }
        // A sponsor is drawn as a grid cell.
        addListDoc("sponsor_row", grid = true)

        InstalledEvent.started(server) {
            for (template in templates + "sponsor_row") {
                val (screen, rows) = shownRows(template)
                assertFalse(template, screen.navDoc.inflater is NullRowInflater)
                assertEquals(template, 2, rows.size)
                // Each row is the template's layout, with the rendered name where the layout has a title.
                rows[0].findViewById<TextView>(R.id.title)?.let { assertEquals(template, "Ada Moreira", it.text.toString()) }
                host.navController.popBackStack()
            }
        }
    }

    @Test
    fun anUnknownTemplateNameDrawsTheTwoLineTextRow() {
        addListDoc("no_such_row")
        InstalledEvent.started(server) {
            val (_, rows) = shownRows("no_such_row")
            assertEquals("Ada Moreira", rows[0].findViewById<TextView>(R.id.title).text.toString())
            assertEquals("Lighthouse Labs", rows[0].findViewById<TextView>(R.id.subtitle).text.toString())
        }
    }
}
