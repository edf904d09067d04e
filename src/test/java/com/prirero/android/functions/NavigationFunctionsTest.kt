/*
 * Runs the back-navigation functions on an installed event and checks both the fragment shown and
 * the navigation back stack. Each test opens screens with open or opennav, shownav or presentnav,
 * then runs the function under test. destinations() turns the back stack into destination ids so
 * the tests can compare what is left above the root.
 */
package com.prirero.android.functions

import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.fragments.BlocksListNavFragment
import com.prirero.android.fragments.MediaNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.copaa17.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder

/** The functions that move back through the installed event's screens: closeLastNav, closefullscreennav, resetnavigation, shownav. */
@RunWith(RobolectricTestRunner::class)
class NavigationFunctionsTest : StartsTheApp() {
    private fun encode(json: String) = URLEncoder.encode(json, "UTF-8")

    /**
     * Drops the first back stack entry, the navigation graph itself, so that only screens count.
     * For example, home alone gives listOf(R.id.fragment_home).
     */
    private fun InstalledEvent.destinations() = host.navController.currentBackStack.value.map { it.destination.id }.drop(1)

    @Test
    fun closeLastNavClosesTheScreenThenRunsItsSuccessTarget() = InstalledEvent.started {
        open("nav_venue")
        val talk = "prirero://opennav?" + encode("""{"nav_id":"nav_talk"}""")
        val venue = "prirero://opennav?" + encode("""{"nav_id":"nav_venue"}""")
        // Closing succeeds here, so only the success target runs: the talk opens where the venue
        // page was, leaving home then talk, two destinations. The fail target would have reopened
        // the venue instead.
        run("prirero://closeLastNav?" + encode("""{"on":[{"event":"fail","target":"$venue"},{"event":"success","target":"$talk"}]}"""))

        // The web page is gone; the success target opened the talk over home.
        shownAs<MediaNavFragment>()
        assertEquals(2, destinations().size)
        assertEquals(R.id.fragment_home, destinations()[0])
    }

    @Test
    fun closefullscreennavClosesAPresentedScreen() = InstalledEvent.started {
        run("prirero://presentnav?" + encode("""{"_id":"nav_map","nav_type":"webview_nav","title":"Getting there","url":"{{nodeurl}}/pages/venue"}"""))
        shownAs<WebViewNavFragment>()

        run("prirero://closefullscreennav")
        shownAs<BlocksListNavFragment>()
        // Once the presented page is closed, nothing is left above home.
        assertEquals(listOf(R.id.fragment_home), destinations())
    }

    @Test
    fun resetnavigationGoesBackToHome() = InstalledEvent.started {
        open("nav_venue")
        open("nav_talk")

        run("prirero://resetnavigation")
        shownAs<BlocksListNavFragment>()
        assertEquals(listOf(R.id.fragment_home), destinations())
    }

    @Test
    fun resetnavigationAfterAShownavBringsBackHome() = InstalledEvent.started {
        open("nav_venue")
        run("prirero://shownav?" + encode("""{"nav_id":"nav_talk"}"""))
        shownAs<MediaNavFragment>()
        // shownav put the talk in place of home and the venue, leaving a single destination.
        assertEquals(1, destinations().size)

        run("prirero://resetnavigation")
        // resetnavigation still brings back the home nav doc, even though shownav had taken home's
        // place.
        assertEquals("nav_home", shownAs<BlocksListNavFragment>().navDoc.id)
        assertEquals(listOf(R.id.fragment_home), destinations())
    }

    @Test
    fun shownavShowsTheNavOfThatIdInHomesPlace() = InstalledEvent.started {
        open("nav_venue")

        run("prirero://shownav?" + encode("""{"nav_id":"nav_talk"}"""))
        val talk = shownAs<MediaNavFragment>()
        assertEquals("nav_talk", talk.navDoc.id)
        assertEquals(1, destinations().size)
    }
}
