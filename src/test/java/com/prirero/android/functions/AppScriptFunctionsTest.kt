package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsItsServer
import com.prirero.android.pdf.loading.LoadPdfFragment
import com.prirero.android.pdf.showpdf.ShowPdfFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.URLEncoder

/** The functions that go to the event's node: runscript, opendocument and saveattach. */
@RunWith(RobolectricTestRunner::class)
class AppScriptFunctionsTest : StartsItsServer() {
    private fun encode(json: String) = URLEncoder.encode(json, "UTF-8")
    /**
     * It is a getter, so each use reads the event from the server's current state.
     */
    private val event get() = server.state.events["ev-harbor-2027"]!!

    @Test
    fun runscriptRunsTheAppScriptOfItsPathWithItsParams() = InstalledEvent.started(server) {
        run("prirero://runscript?" + encode("""{"path":"sessions/remind","params":{"session":"s2"}}"""))

        // The app script is expected to add a reminder that carries the session passed in params.
        InstalledEvent.waitFor { event.collections["reminders"]?.isNotEmpty() == true }
        assertEquals("s2", event.collections["reminders"]!![0]["session"])
    }

    @Test
    fun opendocumentOpensTheDocumentTheNodeAnswers() = InstalledEvent.started(server) {
        run("prirero://opendocument?" + encode("""{"_id":"nav_handbook"}"""))

        // The node answers the event that opens the handbook's nav item: its download starts.
        InstalledEvent.waitFor { shown() is LoadPdfFragment || shown() is ShowPdfFragment }
    }

    @Test
    fun saveattachUpdatesTheDocumentThenUploadsTheFileAndRunsTheSuccessTarget() {
        // The document starts at revision 1, so the update and the upload each add a revision,
        // giving the 3- prefix checked below.
        event.documents["badge-p-ada"] = linkedMapOf("_id" to "badge-p-ada", "_rev" to "1-a", "name" to "Ada Moreira")
        // Sixty-four bytes valued 0 to 63, so the stored attachment's length can be checked
        // exactly.
        val photo = File.createTempFile("badge", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }); deleteOnExit() }
        InstalledEvent.started(server) {
            val done = "prirero://opennav?" + encode("""{"nav_id":"nav_venue"}""")
            // The function fills {{nodeurl}} with the node's URL, and the document is expected to
            // end with status "printed 200" from the {{status_code}} template.
            run("prirero://saveattach?" + encode("""{"url":"{{nodeurl}}/events/ev-harbor-2027/api/badge-p-ada","body":{"status":"printed {{status_code}}"},
                "attach":{"name":"photo.jpg","filepath":"${photo.path}"},"on":[{"event":"success","target":"$done"}]}"""))

            shownAs<com.prirero.android.fragments.WebViewNavFragment>()
            val doc = event.documents["badge-p-ada"]!!
            assertEquals("printed 200", doc["status"])
            // The update keeps fields missing from the body, such as name.
            assertEquals("Ada Moreira", doc["name"])
            @Suppress("UNCHECKED_CAST")
            val attachment = (doc["_attachments"] as Map<String, Map<String, Any>>)["photo.jpg"]!!
            assertEquals(64, attachment["length"])
            assertTrue((doc["_rev"] as String).startsWith("3-"))
        }
    }

    @Test
    fun saveattachOfAMissingDocumentRunsTheFailureTarget() = InstalledEvent.started(server) {
        val failed = "prirero://opennav?" + encode("""{"nav_id":"nav_talk"}""")
        run("prirero://saveattach?" + encode("""{"url":"{{nodeurl}}/events/ev-harbor-2027/api/no-such-doc","body":{},
            "attach":{"name":"photo.jpg","filepath":"/nonexistent"},"on":[{"event":"failure","target":"$failed"}]}"""))

        shownAs<com.prirero.android.fragments.MediaNavFragment>()
        // The failure target's screen is shown, and no document with attachments was created under
        // the missing id.
        assertTrue(event.documents["no-such-doc"]?.get("_attachments") == null)
    }
}
