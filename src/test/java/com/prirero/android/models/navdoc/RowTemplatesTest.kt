/*
 * Writes nav docs straight into the test server's event documents, starts the app against that
 * server, and checks what each row template draws. The list docs and the menu docs each name a row
 * template in their render block. The shownRows and shownRow helpers open such a doc, wait for its
 * data and make sure the row views exist before the checks read them. Docs are always written
 * before InstalledEvent.started(server) runs. Between screens, the test pops the current one so
 * the next open starts from the same back stack.
 */
package com.prirero.android.models.navdoc

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.fragments.EnumNavFragment
import com.prirero.android.fragments.ListNavFragment
import com.prirero.android.fragments.SessionsListFragment
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.fragments.conversation.ConversationNavFragment
import com.prirero.copaa17.R
import app.UnknownRowInflater
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The row templates of RowRenderType from the start: a doc of each template shows its rows through the template's inflater and calculator. */
@RunWith(RobolectricTestRunner::class)
class RowTemplatesTest : StartsItsServer() {
    /** A list doc (nav_rows_<name>) of a data source, the people unless told, drawn with this template. */
    private fun addListDoc(template: String, grid: Boolean = false, source: String = "people", name: String = template) {
        // The doc id and the map key are both nav_rows_ plus the name, so one template can back
        // two docs under different names. The title and subtitle templates fill each row from the
        // source row's name and company.
        server.state.events["ev-harbor-2027"]!!.documents["nav_rows_$name"] = linkedMapOf(
            "_id" to "nav_rows_$name", "nav_type" to "list_nav", "title" to "Rows", "grid" to grid,
            "ds" to mapOf("type" to "javascript", "source" to "list/$source"),
            "render" to mapOf("row_nav_render_type" to template),
            "templates" to mapOf("title" to "{{name}}", "subtitle" to "{{company}}"))
    }

    /**
     * Returns the opened fragment together with the row views that the laid-out list holds.
     */
    private fun InstalledEvent.shownRows(name: String): Pair<ListNavFragment, List<View>> {
        open("nav_rows_$name")
        val screen = shownAs<ListNavFragment>()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.list)
        // The wait ends once the adapter reports at least two items, which is what the callers
        // need.
        InstalledEvent.waitFor { (list.adapter?.itemCount ?: 0) >= 2 }
        // A RecyclerView attaches no child views until it is measured and laid out, so the test
        // gives it an exact 1080 by 1920 frame before reading its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return screen to (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Each template is drawn by its own inflater, never the unknown-row one, and it lays out two
     * rows.
     */
    @Test
    fun eachListTemplateShowsThePeopleThroughItsOwnInflater() {
        // Session rows show on the sessions screen and conversation rows in a chat; syncrow_nav shows the sync state and
        // bannerrow_nav its images (below).
        val templates = listOf("conversationmessage_row", "emptyrow_nav", "imgtxtdblrow_nav", "imgtxtrow_nav", "fullimgrow_nav",
            "headingrow_nav", "personrow_nav", "person_row", "mailmessagerow_nav", "profilerow_nav", "profile_new_row_nav",
            "spotmanheaderrow_nav", "spotmanitemrow_nav", "spotmansectionheaderrow_nav", "txtrow_nav", "text_row", "txtdblrow_nav", "row_nav")
        // Each template gets a doc named after itself, so the doc id is nav_rows_ followed by the
        // template name.
        templates.forEach { addListDoc(it) }
        // Sponsor rows over the sponsors, with their level tags; conversation messages as grid cells too.
        server.state.events["ev-harbor-2027"]!!.collections["sponsors"] = mutableListOf(
            mapOf("name" to "Gull Foods", "level" to "gold", "level_color" to "#C9A227", "text_color" to "#FFFFFF"), mapOf("name" to "Dock Co"))
        // The sponsors source replaces the people source here. Only the first sponsor has a level
        // and colors; the second has a name alone.
        addListDoc("sponsor_row", source = "sponsors")
        // This is the same template as the list doc above, with grid on. The name is changed so
        // that its doc id does not overwrite that list doc.
        addListDoc("conversationmessage_row", grid = true, name = "conversationmessage_grid")

        InstalledEvent.started(server) {
            for (template in templates) {
                val (screen, rows) = shownRows(template)
                // The template name is the assertion message, so a failure points at the template
                // whose name fell through to UnknownRowInflater.
                assertFalse(template, screen.navDoc.inflater is UnknownRowInflater)
                // Exactly two row views must be attached after layout.
                assertEquals(template, 2, rows.size)
                // Each row is the template's layout, with the rendered name where the layout has a title.
                rows[0].findViewById<TextView>(R.id.title)?.let { assertEquals(template, "Ada Moreira", it.text.toString()) }
                // Popping returns to the previous screen, so every template is opened from the
                // same place.
                host.navController.popBackStack()
            }
            // The first sponsor's level "gold" shows upper-cased in the row's label.
            assertEquals("GOLD", shownRows("sponsor_row").second[0].findViewById<TextView>(R.id.label).text.toString())
            host.navController.popBackStack()
            // In the grid doc, the first cell's title is filled from the first person's name.
            assertEquals("Ada Moreira", shownRows("conversationmessage_grid").second[0].findViewById<TextView>(R.id.title).text.toString())
        }
    }

    @Test
    fun anUnknownTemplateNameDrawsTheTwoLineTextRow() {
        // This name matches no template, yet the rows still show both the title and the subtitle
        // templates.
        addListDoc("no_such_row")
        InstalledEvent.started(server) {
            val (_, rows) = shownRows("no_such_row")
            // The checks use findViewById without a safe call, so the fallback layout must have
            // both a title and a subtitle view.
            assertEquals("Ada Moreira", rows[0].findViewById<TextView>(R.id.title).text.toString())
            assertEquals("Lighthouse Labs", rows[0].findViewById<TextView>(R.id.subtitle).text.toString())
        }
    }

    /**
     * Each regular template is paired with a master template, and all pairs must show the same
     * three group titles.
     */
    @Test
    fun eachSessionTemplateShowsTheDaysSessions() {
        // The sessions page's regular and master rows, each pair of templates in a doc of its own.
        val pairs = listOf("regularsession2row_nav" to "mastersessionrow_nav", "tracksessionrow_nav" to "mastersession2row_nav",
            "tracksession2row_nav" to "mastersessionrow_nav")
        // The docs are keyed by the regular template, so the three regular names in the pairs must
        // differ, and they do.
        for ((regular, master) in pairs) {
            // Both regular and track read their templates from their own entries under render. The
            // master entry adds an expanded flag to its templates.
            server.state.events["ev-harbor-2027"]!!.documents["nav_sessions_$regular"] = linkedMapOf(
                "_id" to "nav_sessions_$regular", "nav_type" to "sessionslist_nav", "title" to "Sessions",
                "ds" to mapOf("type" to "javascript", "source" to "sessions/pages"),
                // A track template reads its templates under the track type's name.
                "render" to mapOf("regular" to mapOf("row_nav_render_type" to regular, "templates" to mapOf("title" to "{{title}}", "subtitle" to "{{track}}")),
                    "track" to mapOf("templates" to mapOf("title" to "{{title}}", "subtitle" to "{{track}}")),
                    "master" to mapOf("row_nav_render_type" to master, "templates" to mapOf("title" to "{{title}}", "expanded" to "true"))))
        }
        // Every pair's doc is opened in turn, then popped before the next one.
        InstalledEvent.started(server) {
            for ((regular, master) in pairs) {
                open("nav_sessions_$regular")
                val sessions = shownAs<SessionsNavFragment>()
                // The sessions screen holds its pages as child fragments. The test waits until at
                // least one SessionsListFragment has its view.
                InstalledEvent.waitFor { sessions.childFragmentManager.fragments.any { it is SessionsListFragment && it.view != null } }
                // Of the pages that have a view, the test takes the first one.
                val page = sessions.childFragmentManager.fragments.filterIsInstance<SessionsListFragment>().first { it.view != null }
                val list = page.requireView().findViewById<ExpandableListView>(R.id.list)
                val rows = list.expandableListAdapter
                // Group views come straight from the adapter with no convertView, so no layout
                // pass is needed to read their titles.
                val titles = (0 until rows.groupCount).map { rows.getGroupView(it, false, null, list).findViewById<TextView>(R.id.title).text.toString() }
                // The regular and master names form the message, so a failure names the pair.
                assertEquals("$regular/$master", listOf("Tides and data", "Salt and sensors", "Main stage"), titles)
                host.navController.popBackStack()
            }
        }
    }

    /**
     * A chat doc copied under a row-template id still opens the conversation screen, and a sent
     * message shows as a row.
     */
    @Test
    fun aChatDocOfTheConversationTemplateShowsItsMessages() {
        // The harbor chat, with its rows named: each message is calculated by the template's calculator.
        val event = server.state.events["ev-harbor-2027"]!!
        // This builds a new LinkedHashMap, so the chat doc stays registered under its own key.
        // Only the id and the render block of the copy change.
        event.documents["nav_rows_conversation_row"] = LinkedHashMap(event.documents["nav_chat_harbor"]!!).apply {
            put("_id", "nav_rows_conversation_row"); put("render", mapOf("row_nav_render_type" to "conversation_row"))
        }
        InstalledEvent.started(server) {
            open("nav_rows_conversation_row")
            val chat = shownAs<ConversationNavFragment>()
            // The input row holds both the edit text and the send button.
            val input = chat.requireView().findViewById<View>(R.id.action_edit_text)
            input.findViewById<EditText>(R.id.edit_text).setText("Boats leave at nine")
            input.findViewById<ImageView>(R.id.button).performClick()

            val list = chat.requireView().findViewById<RecyclerView>(R.id.list)
            // Measure and layout run inside the wait, so each poll lays out the list again and
            // attaches newly arrived message rows. A row without a body view gives the text "null"
            // and never matches.
            InstalledEvent.waitFor {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 1920)
                (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.body)?.text.toString() == "Boats leave at nine" }
            }
        }
    }

    /** A menu doc of one row drawn with this template. */
    private fun addMenuDoc(template: String, row: Map<String, Any>) {
        // The doc has no headers and one element: the given row with a render entry added, since a
        // map plus a pair yields a new map with that key.
        server.state.events["ev-harbor-2027"]!!.documents["nav_menu_$template"] = linkedMapOf("_id" to "nav_menu_$template",
            "nav_type" to "enum_nav", "title" to "Menu", "headers" to listOf<Any>(),
            "elements" to listOf(row + ("render" to mapOf("row_nav_render_type" to template))))
    }

    /**
     * Returns the single row view of the doc's first section.
     */
    private fun InstalledEvent.shownRow(template: String): ViewGroup {
        open("nav_menu_$template")
        val rows = shownAs<EnumNavFragment>().requireView().findViewById<ViewGroup>(R.id.content)
        // The content's first child is a section group. The wait ends once that group has exactly
        // one child; a missing section casts to null and keeps waiting.
        InstalledEvent.waitFor { (rows.getChildAt(0) as ViewGroup?)?.childCount == 1 }
        return (rows.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
    }

    /**
     * The row shows its synced title, switches to its syncing title during a replication flush,
     * then goes back.
     */
    @Test
    fun aSyncRowShowsTheSyncStateWhileTheReplicationsFlushAndAfter() {
        // The enum source has no params. The templates give a title, an image and a rotating flag
        // for each of the two states.
        addMenuDoc("syncrow_nav", mapOf("_id" to "row_sync", "ds" to mapOf("type" to "enum", "params" to mapOf<String, Any>()),
            "templates" to mapOf("synced_title" to "Up to date", "synced_img" to "media/quay.png", "synced_img_rotating" to "false",
                "syncing_title" to "Updating", "syncing_img" to "media/send.png", "syncing_img_rotating" to "true")))
        InstalledEvent.started(server) {
            val title = shownRow("syncrow_nav").findViewById<TextView>(R.id.title)
            // Waiting for the synced text first means the listener below records only the changes
            // that the flush causes.
            InstalledEvent.waitFor { title.text.toString() == "Up to date" }
            val shown = mutableListOf<String>()
            // Each change of the title's text is added to the list in order.
            title.doAfterTextChanged { shown += it.toString() }

            // The action URL is run the same way a tapped target would run it.
            run("prirero://flushreplications")
            // The wait needs at least one recorded change, and the last one must be the synced
            // title again.
            InstalledEvent.waitFor { shown.isNotEmpty() && shown.last() == "Up to date" }
            // Exactly two changes must be recorded, in this order, with no repeats of either
            // title.
            assertEquals(listOf("Updating", "Up to date"), shown)
        }
    }

    /** A flipper turns its pages while its window is visible, which Robolectric's window is under native graphics; a tapped page runs the row's tap event with its on_tap values. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aBannerRowFlipsThroughItsImagesAndATapRunsItsFunction() {
        // The enum source is one entry with two image names and two on_tap maps. The images
        // template renders them as a list of media paths, one per name. The tap target puts a
        // nav_id into an opennav URL.
        addMenuDoc("bannerrow_nav", mapOf("_id" to "row_banner", "row_height" to 120,
            "ds" to mapOf("type" to "enum", "params" to mapOf<String, Any>(), "source" to listOf(mapOf("images" to listOf("quay", "send"),
                "on_tap" to listOf(mapOf("nav_id" to "nav_people"), mapOf("nav_id" to "nav_sponsors"))))),
            "templates" to mapOf("images" to "[{{#images}}{{^-first}},{{/-first}}\"media/{{.}}.png\"{{/images}}]"),
            "on" to listOf(mapOf("event" to "tap", "target" to "prirero://opennav?{\"nav_id\":\"{{nav_id}}\"}"))))
        InstalledEvent.started(server) {
            val flipper = shownRow("bannerrow_nav") as ViewFlipper
            // The flipper has one page per rendered image, so there are two.
            InstalledEvent.waitFor { flipper.childCount == 2 }
            assertEquals(0, flipper.displayedChild)
            // Three seconds of main-looper time is enough for exactly one flip, from the first
            // page to the second.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            assertEquals(1, flipper.displayedChild)
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
            // Three more seconds wrap the flipper from its last page back to the first.
            assertEquals(0, flipper.displayedChild)

            // The shown image's tap opens the nav its page names.
            flipper.getChildAt(0).performClick()
            // Page 0 pairs with the first on_tap entry, so its tap opens nav_people as a list
            // screen.
            InstalledEvent.waitFor { (shown() as? ListNavFragment)?.navDoc?.id == "nav_people" }
        }
    }
}
