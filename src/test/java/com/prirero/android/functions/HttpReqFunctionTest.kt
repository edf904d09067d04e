package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.FunctionUri
import o.Injection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://httpreq in an installed event: the body is PUT to the url with the event's keys. */
@RunWith(RobolectricTestRunner::class)
class HttpReqFunctionTest {

    @Test
    fun putSendsTheBodyToTheEventsNode() {
        ApiUrls.setBaseUrl(server.url())
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        val eid = runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()!!.eid!!
        }
        ShadowLooper.idleMainLooper()
        val screen: Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

        val url = NodeUrls.AudioAttributesCompatParcelizer(Injection.repository().activeEvent.nodeUrl, eid, "note-httpreq")
        val params = """{"url":"$url","method":"PUT","body":"{\"text\":\"Bring the badge\"}"}"""
        FunctionUri.parse("prirero://httpreq?" + URLEncoder.encode(params, "UTF-8")).createFunction().execute(screen)

        // The request runs in the background; the stand-in keeps what it was sent.
        val documents = server.state.events[eid]!!.documents
        val deadline = System.currentTimeMillis() + 10_000
        while (synchronized(server.state) { documents["note-httpreq"] } == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val stored = synchronized(server.state) { documents["note-httpreq"] }
        assertTrue("document not written", stored != null)
        assertEquals("Bring the badge", stored!!["text"])
    }

    companion object {
        private lateinit var server: EventServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            keystore.AndroidKeyStoreStandIn.install()
            server = EventServer.start(0)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }
}
