package com.prirero.android.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.copaa17.R
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import server.EventServer

/** From the start: landing page, activation list, event login by code, install, the event's home. */
@RunWith(RobolectricTestRunner::class)
class ActivationFromLandingTest {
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

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Advances the clock too, so the views' layout passes (frame callbacks) run.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    private fun <T : View> collect(view: View, type: Class<T>, out: MutableList<T> = mutableListOf()): MutableList<T> {
        if (view.visibility != View.VISIBLE) return out
        if (type.isInstance(view)) out.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), type, out)
        return out
    }

    /** Titles of the blocks the home's list holds, in order. */
    private fun titles(home: BlocksListNavFragment): List<String> {
        val adapter = home.navView!!.viewHolder.recyclerView.adapter as BlocksListRecyclerAdapter
        return adapter.getList().map { it.embeddedBlockData!!.content.titleText }
    }

    /** From the start to the installed event's home, through the landing page and the event login. */
    private fun openHome(activity: PrireRoActivity): BlocksListNavFragment {
        val root = activity.window.decorView
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun shown(): Fragment? = host.childFragmentManager.primaryNavigationFragment

        val start = shown()!!.requireView().findViewById<View>(R.id.button)
        waitFor("the landing page's button") { start.visibility == View.VISIBLE }
        start.performClick()
        ShadowLooper.idleMainLooper()

        // The activation list offers the config's three pages; the third is the event login.
        val methods = collect(root, Button::class.java)
        assertEquals(3, methods.size)
        methods[2].performClick()
        ShadowLooper.idleMainLooper()

        val fields = collect(root, EditText::class.java)
        assertEquals(2, fields.size)
        fields[0].setText("ada@harbor.test")
        fields[1].setText("HBR7Q2")
        collect(root, Button::class.java).single().performClick()

        waitFor("the event's home") { shown() is BlocksListNavFragment }
        return shown() as BlocksListNavFragment
    }

    @Test
    fun eventCodeLoginFromTheLandingPageOpensTheEventsHomeWithItsBlocks() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val home = openHome(controller.get())
            // The home's data source pages by two: its first page.
            waitFor("the home's blocks") { titles(home).size >= 2 }
            assertEquals(listOf("Opening keynote", "Tides and data"), titles(home).take(2))
            val list = home.navView!!.viewHolder.recyclerView
            assertTrue(collect(list, TextView::class.java).any { it.text == "Opening keynote" })
        }
    }
}
