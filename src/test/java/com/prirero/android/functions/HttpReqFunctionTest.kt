package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.api.NodeUrls
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer
import java.net.URLEncoder

/** prirero://httpreq in an installed event: the body is PUT to the url with the event's keys. */
@RunWith(RobolectricTestRunner::class)
class HttpReqFunctionTest : StartsTheApp() {
    private val server = EventServer.start(0)

    @After
    fun stopServer() = server.stop()

    @Test
    fun putSendsTheBodyToTheEventsNode() = InstalledEvent.started(server, install = false) {
        InstalledEvent.join("HBR7Q2")
        val eid = Injection.repository().activeEvent.eid!!

        val url = NodeUrls.AudioAttributesCompatParcelizer(Injection.repository().activeEvent.nodeUrl, eid, "note-httpreq")
        // The body is itself JSON, escaped inside the parameters. The server keeps its text field
        // under the document id "note-httpreq".
        val params = """{"url":"$url","method":"PUT","body":"{\"text\":\"Bring the badge\"}"}"""
        run("prirero://httpreq?" + URLEncoder.encode(params, "UTF-8"))

        // The request runs in the background; the stand-in keeps what it was sent.
        val documents = server.state.events[eid]!!.documents
        // Reads under the server.state lock because the server's thread writes this map.
        InstalledEvent.waitFor { synchronized(server.state) { documents["note-httpreq"] } != null }
        val stored = synchronized(server.state) { documents["note-httpreq"] }
        assertTrue("document not written", stored != null)
        assertEquals("Bring the badge", stored!!["text"])
    }
}
