package com.prirero.android.fragments.paginatedlist

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ApiUrls
import app.PaginatedListAdapter
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.copaa17.R
import java.net.URLEncoder
import o.FunctionUri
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

/** A list doc with a remote data source, opened by prirero://opennav: its rows page in from the event server. */
@RunWith(RobolectricTestRunner::class)
class PaginatedListNavFrgTest {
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

    @Test
    fun theRemoteRowsOfTheListAreShown() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val host = controller.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val install = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(install.actionId, install.arguments)
            waitFor { Injection.repository().hasActiveEvent() && Injection.repository().activeEvent.nodeUrl == server.nodeUrl() }

            val doc = """{"_id":"nav_directory","nav_type":"list_nav","title":"Directory","remote_ds":{"path":"pages/people"},
                "render":{"row_nav_render_type":"txtdblrow_nav"},"templates":{"title":"{{doc.name}}","subtitle":"{{doc.company}}"}}"""
            FunctionUri.parse("prirero://opennav?" + URLEncoder.encode(doc, "UTF-8"))
                .createFunction().execute(host.childFragmentManager.primaryNavigationFragment!!)
            waitFor { host.childFragmentManager.primaryNavigationFragment is PaginatedListNavFrg }

            val list = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.list)
            val adapter = list.adapter as PaginatedListAdapter
            waitFor { adapter.itemCount == 2 }
            assertEquals(listOf("Ada Moreira", "Ben Okafor"), adapter.snapshot().items.map { it.title })
            assertEquals("Dockside", adapter.snapshot().items[1].subtitle)
        }
    }
}
