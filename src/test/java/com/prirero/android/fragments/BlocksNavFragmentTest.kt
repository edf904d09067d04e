package com.prirero.android.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.api.NodeUrls
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.Injection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** The blocks screen from the start: an installed event's blocks doc lays out its data source's blocks. */
@RunWith(RobolectricTestRunner::class)
class BlocksNavFragmentTest {
    private lateinit var server: EventServer

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
    }

    @After
    fun tearDown() = server.stop()

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private fun titles(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.id == R.id.block_title) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) titles(view.getChildAt(i), out)
        return out
    }

    @Test
    fun theBlocksDocShowsItsBlocks() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val install = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(install.actionId, install.arguments)
            waitFor { Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.nodeUrl == server.nodeUrl() }

            val event = Injection.repository().activeEvent
            val answer = runBlocking { Injection.repository().fetchUrl(NodeUrls.AudioAttributesCompatParcelizer(event.nodeUrl, event.eid, "nav_highlights")) }
            val doc = ObjectMapperFactory.getObjectMapper().convertValue((answer as NetworkResult.Success).data, NavDoc::class.java)
            host.navController.navigate(doc.navType.typeId, bundleOf("nav_doc" to doc))
            waitFor { host.childFragmentManager.primaryNavigationFragment is BlocksNavFragment }
            val blocks = host.childFragmentManager.primaryNavigationFragment as BlocksNavFragment

            waitFor { titles(blocks.requireView()).size >= 3 }
            assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow"), titles(blocks.requireView()).take(3))
        }
    }
}
