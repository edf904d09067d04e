package com.prirero.android

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.copaa17.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import server.EventServer
import java.util.concurrent.TimeUnit

/** Test support: the app started on its landing page against a server, and the steps from there to a page of the activation list. */
class Landing(val controller: ActivityController<PrireRoActivity>) {

    val activity: PrireRoActivity
        get() = controller.get()

    val host: NavHostFragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    fun shown(): Fragment? = host.childFragmentManager.primaryNavigationFragment

    /** The screen on top, once it has its view. */
    fun page(): Fragment = shown()!!

    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) {
                throw AssertionError("timed out waiting for $what; shown: ${shown()} " + host.navController.currentBackStack.value.map { it.destination.displayName })
            }
            // The main looper's clock moves with the wall clock, for the screens' delayed work.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** The landing page's button, then the button of page [index] of the activation list (the seed's config lists six). */
    fun openMethod(index: Int) {
        val start = page().requireView().findViewById<View>(R.id.button)
        waitFor("the start button") { start.visibility == View.VISIBLE }
        start.performClick()
        waitFor("the activation list") { shown()?.view?.findViewById<ViewGroup>(R.id.activationListButton)?.childCount == 6 }
        buttons(page().requireView().findViewById(R.id.activationListButton))[index].performClick()
    }

    companion object {
        /** Starts the app against [server] on the landing page (or where [intent] leads). */
        fun start(server: EventServer, intent: android.content.Intent? = null): Landing {
            ApiUrls.setBaseUrl(server.url())
            return Landing(Robolectric.buildActivity(PrireRoActivity::class.java, intent).setup())
        }

        fun buttons(root: View): List<Button> = when (root) {
            is Button -> listOf(root)
            is ViewGroup -> (0 until root.childCount).flatMap { buttons(root.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
