/*
 * Robolectric tests that start the landing screen against the server held by StartsItsServer and
 * drive it through the Landing helper. Each test waits for the page's main button to be visible
 * before touching a footer, then clicks a footer or that button and checks the started intent, the
 * dialog shown or the texts on screen. The public-app test changes a server login flag and a
 * stored code, and restores both in finally so later tests see neither.
 */
package com.prirero.android.activation.landingpage

import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.Landing
import com.prirero.android.StartsItsServer
import com.prirero.android.views
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.attributions.OpenSourceDialog
import com.prirero.copaa17.R
import com.prirero.android.fragments.BlocksListNavFragment
import o.AppConfig
import o.Injection
import o.ModelFactories
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ActivationRoutes

/** The landing page from the start: its footers (the contact mail, the help link, the open-source licences), its words and the activation list's, and the public app's activation. */
@RunWith(RobolectricTestRunner::class)
class LandingPageTest : StartsItsServer() {

    /**
     * Looks a footer up only after the page's button is visible, so no footer is read or clicked
     * before the page has shown it; each call looks the view up again from the page's current view
     * rather than keeping it.
     */
    private fun footer(landing: Landing, id: Int): View {
        landing.waitFor("the landing page's button") { landing.page().requireView().findViewById<View>(R.id.button).visibility == View.VISIBLE }
        return landing.page().requireView().findViewById(id)
    }

    @Test
    fun theLandingPageAndTheActivationListShowWordsNotTranslationKeys() {
        val landing = Landing.start(server)
        // Reads the footers in left, center, right order, so the expected list is in that order
        // too.
        val footers = listOf(R.id.left_footer, R.id.center_footer, R.id.right_footer).map { (footer(landing, it) as TextView).text.toString() }
        assertEquals(listOf("Contact", "Open source licenses", "Help"), footers)

        landing.page().requireView().findViewById<View>(R.id.button).performClick()
        // Clicking the main button brings up the activation list; the wait ends only when its
        // button container holds exactly six children.
        landing.waitFor("the activation list") { landing.shown()?.view?.findViewById<ViewGroup>(R.id.activationListButton)?.childCount == 6 }
        // views() walks the page's view tree; blank texts are dropped so empty labels don't count
        // toward the seven.
        val words = views(landing.page().requireView()).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }
        // The list's title and its six buttons, in the bundled table's English, none a key.
        assertEquals(7, words.size)
        // A translation key is dotted lower-case words: landing.contact_button matches this
        // pattern, while Contact fails on its capital and its missing dot. Comparing against an
        // empty list makes a failure print the keys found.
        assertEquals(emptyList<String>(), words.filter { Regex("[a-z_]+(\\.[a-z_]+)+").matches(it) })
    }

    @Test
    fun contactFooterWritesAMailToTheConfigsAddress() {
        val landing = Landing.start(server)
        footer(landing, R.id.left_footer).performClick()

        // The footer starts a chooser for a result, and the mail itself sits inside it as
        // EXTRA_INTENT, so it is unwrapped before its extras are checked.
        val chooser = shadowOf(landing.activity).nextStartedActivityForResult.intent
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertArrayEquals(arrayOf("help@harbor.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // The subject carries the current build flavor, so the expected text is built from the
        // same AppConfig rather than fixed.
        assertEquals("Help with the app (" + AppConfig.instance.current().buildFlavor + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun linkFooterOpensTheConfigsPageOverHttpInACustomTab() {
        val landing = Landing.start(server)
        footer(landing, R.id.right_footer).performClick()
        // The link is opened through the main looper, so the queue is drained before the
        // application's shadow is asked for the started activity.
        ShadowLooper.idleMainLooper()

        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("http://harbor.test/help", opened.dataString)
    }

    @Test
    fun licencesFooterListsTheBuildsLibrariesAndShowsOnesLicence() {
        val landing = Landing.start(server)
        footer(landing, R.id.center_footer).performClick()
        ShadowLooper.idleMainLooper()

        // The dialog is looked up in the page's child fragment manager by its tag; the cast fails
        // the test if another fragment holds that tag.
        val dialog = landing.page().childFragmentManager.findFragmentByTag("open_source_dialog") as OpenSourceDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.policiesList)
        landing.waitFor("the licences") { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView has no child views until a layout pass, even with a filled adapter, so it
        // is measured and laid out by hand before getChildAt(0) is clicked.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()

        val toolbar = dialog.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals("androidx.activity:activity-compose", toolbar.title)
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<WebView>(R.id.policyWebView).visibility)
        // While a licence shows, the list is INVISIBLE rather than GONE; after back the web view
        // is GONE, and both states are pinned exactly.
        assertEquals(View.INVISIBLE, list.visibility)
        // Back from a licence returns to the list.
        dialog.requireDialog().onBackPressed()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, dialog.requireView().findViewById<WebView>(R.id.policyWebView).visibility)
    }

    @Test
    fun aPublicAppActivatesItselfWithACodeTheServerIssues() {
        // The flag is set on the login config held by ActivationRoutes.last and cleared in
        // finally, so a failing assertion can't leave it on for other tests.
        ActivationRoutes.last.loginConfig["public_app"] = true
        try {
            val landing = Landing.start(server)
            // Reaching the event's home with no input shows that activation finished on its own.
            landing.waitFor("the event's home") { landing.shown() is BlocksListNavFragment }
            // The server registered an anonymous person for the app, and the app holds that person's code.
            val person = server.state.eventByShortCode("HBR").people.last()
            assertEquals("", person["email"])
            assertEquals(person["code"], Injection.repository().activeEvent.actCode)
        } finally {
            ActivationRoutes.last.loginConfig["public_app"] = false
            // The data model is one for the run and keeps the first start's preferences: the code is forgotten for the next tests.
            val pref = ActivationDataModel::class.java.getDeclaredField("pref").apply { isAccessible = true }.get(ModelFactories.activationDataModel()) as SharedPreferences
            pref.edit().remove(ActivationDataModel.PUBLIC_APP_CODE_KEY).commit()
        }
    }
}
