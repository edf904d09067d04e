/*
 * Opens nav docs through the opennav deep link and inspects the host's child fragments. For
 * nav_wait, a LoadingFragment sits over the current screen with the determinate bar visible and
 * the indeterminate one gone. Its cancel button removes it, leaving the earlier screen instance
 * shown and the nav controller's current destination pointing at that screen's class. For
 * nav_soon, the routed screen is a BlankFragment.
 */
package com.prirero.android.fragments

import android.view.View
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.copaa17.R
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Opened by nav id from the start: a downloading doc shows the loading screen until cancelled; a nav type the app does not know shows the blank screen. */
@RunWith(RobolectricTestRunner::class)
class LoadingAndBlankFragmentTest : StartsTheApp() {
    private fun opennav(navId: String) = "prirero://opennav?" + URLEncoder.encode("""{"nav_id":"$navId"}""", "UTF-8")

    @Test
    fun theLoadingScreenClosesOnCancel() = InstalledEvent.started {
        run(opennav("nav_wait"))
        InstalledEvent.waitFor { host.childFragmentManager.fragments.any { it is LoadingFragment } }
        val loading = host.childFragmentManager.fragments.filterIsInstance<LoadingFragment>().single()
        // This is taken before cancelling so that assertSame can later prove cancel returns to
        // this same fragment, not a new one.
        val under = shown()
        assertEquals(View.VISIBLE, loading.requireView().findViewById<View>(R.id.loading_progress_determinate).visibility)
        assertEquals(View.GONE, loading.requireView().findViewById<View>(R.id.loading_progress_indeterminate).visibility)

        loading.requireView().findViewById<View>(R.id.loading_cancel_button).performClick()
        InstalledEvent.waitFor { !loading.isAdded }
        assertSame(under, shown())
        assertEquals(under.javaClass, host.navController.currentBackStackEntry!!.destination.let { Class.forName((it as androidx.navigation.fragment.FragmentNavigator.Destination).className) })
    }

    @Test
    fun anUnknownNavTypeOpensTheBlankScreen() = InstalledEvent.started<Unit> {
        run(opennav("nav_soon"))
        shownAs<BlankFragment>()
    }
}
