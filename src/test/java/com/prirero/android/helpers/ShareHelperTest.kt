package com.prirero.android.helpers

import android.content.Intent
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.EventServer
import java.net.URLEncoder

/** prirero://shareexternal in an installed event: the share chooser gets the items' text and mime type. */
@RunWith(RobolectricTestRunner::class)
class ShareHelperTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun shareExternalOpensTheChooserWithTheItemsText() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR7Q2")
        val params = """{"params":{"title":"Share the talk","data":[
            {"type":"text","mime_type":"text/plain","content":"Keynote in Hall B"},
            {"type":"url","mime_type":"text/plain","content":"https://harbor.test/agenda/keynote"},
            {"type":"video","content":"ignored"}]}}"""
        run("prirero://shareexternal?" + URLEncoder.encode(params, "UTF-8"))

        // peek leaves the started intent in place so the next line can take it.
        InstalledEvent.waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val result = shadowOf(activity).nextStartedActivityForResult
        assertNotNull("no chooser started", result)
        // 27083 is the request code the test expects the chooser to be started with.
        assertEquals(27083, result.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, result.intent.action)
        assertEquals("Share the talk", result.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // Three items make a multiple send; the unsupported one adds nothing.
        val shared = result.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        // Each item's content ends with "\n", which gives two lines and a trailing newline.
        assertEquals("Keynote in Hall B\nhttps://harbor.test/agenda/keynote\n", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("text/plain", shared.type)
    }
}
