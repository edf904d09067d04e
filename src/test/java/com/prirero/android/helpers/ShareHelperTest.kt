package com.prirero.android.helpers

import android.content.Intent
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
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.net.URLEncoder

/** prirero://shareexternal in an installed event: the share chooser gets the items' text and mime type. */
@RunWith(RobolectricTestRunner::class)
class ShareHelperTest {

    @Test
    fun shareExternalOpensTheChooserWithTheItemsText() {
        ApiUrls.setBaseUrl(server.url())
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        runBlocking {
            val repository = Injection.repository()
            val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
            val joined = repository.joinEvent(NodeUrls.IconCompatParcelizer(node.nodeUrl, node.eventId), mapOf("code" to "HBR7Q2")) as NetworkResult.Success
            repository.saveEvent(joined.data, node)
            repository.loadActiveEvent()
        }
        ShadowLooper.idleMainLooper()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val screen: Fragment = host.childFragmentManager.primaryNavigationFragment!!

        val params = """{"params":{"title":"Share the talk","data":[
            {"type":"text","mime_type":"text/plain","content":"Keynote in Hall B"},
            {"type":"url","mime_type":"text/plain","content":"https://harbor.test/agenda/keynote"},
            {"type":"video","content":"ignored"}]}}"""
        FunctionUri.parse("prirero://shareexternal?" + URLEncoder.encode(params, "UTF-8")).createFunction().execute(screen)

        val shadow = shadowOf(activity)
        val end = System.currentTimeMillis() + 10_000
        var result = shadow.nextStartedActivityForResult
        while (result == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
            result = shadow.nextStartedActivityForResult
        }
        assertNotNull("no chooser started", result)
        assertEquals(27083, result.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, result.intent.action)
        assertEquals("Share the talk", result.intent.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // Three items make a multiple send; the unsupported one adds nothing.
        val shared = result.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.action)
        assertEquals("Keynote in Hall B\nhttps://harbor.test/agenda/keynote\n", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("text/plain", shared.type)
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
