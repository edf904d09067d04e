package com.prirero.android.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The blocks screen from the start: an installed event's blocks doc lays out its data source's blocks. */
@RunWith(RobolectricTestRunner::class)
class BlocksNavFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() = ApiUrls.setBaseUrl(InstalledEvent.server.url())

    private fun titles(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view is TextView && view.id == R.id.block_title) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) titles(view.getChildAt(i), out)
        return out
    }

    @Test
    fun theBlocksDocShowsItsBlocks() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val app = InstalledEvent(InstalledEvent.server, controller.get()).install()
            app.open("nav_highlights")
            val host = app.host
            InstalledEvent.waitFor { host.childFragmentManager.primaryNavigationFragment is BlocksNavFragment }
            val blocks = host.childFragmentManager.primaryNavigationFragment as BlocksNavFragment

            InstalledEvent.waitFor { titles(blocks.requireView()).size >= 3 }
            assertEquals(listOf("Opening keynote", "Tides and data", "Ports of tomorrow"), titles(blocks.requireView()).take(3))
        }
    }
}
