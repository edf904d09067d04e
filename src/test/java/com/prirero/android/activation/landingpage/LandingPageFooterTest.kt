package com.prirero.android.activation.landingpage

import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.Landing
import com.prirero.android.StartsItsServer
import com.prirero.android.attributions.OpenSourceDialog
import com.prirero.copaa17.R
import o.AppConfig
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The landing page's footers from the start: the contact mail, the help link, the open-source licences. */
@RunWith(RobolectricTestRunner::class)
class LandingPageFooterTest : StartsItsServer() {

    private fun footer(landing: Landing, id: Int): View {
        landing.waitFor("the landing page's button") { landing.page().requireView().findViewById<View>(R.id.button).visibility == View.VISIBLE }
        return landing.page().requireView().findViewById(id)
    }

    @Test
    fun contactFooterWritesAMailToTheConfigsAddress() {
        val landing = Landing.start(server)
        footer(landing, R.id.left_footer).performClick()

        val chooser = shadowOf(landing.activity).nextStartedActivityForResult.intent
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertArrayEquals(arrayOf("help@harbor.test"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Help with the app (" + AppConfig.instance.current().buildFlavor + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun linkFooterOpensTheConfigsPageOverHttpInACustomTab() {
        val landing = Landing.start(server)
        footer(landing, R.id.right_footer).performClick()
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

        val dialog = landing.page().childFragmentManager.findFragmentByTag("open_source_dialog") as OpenSourceDialog
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.policiesList)
        landing.waitFor("the licences") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.getChildAt(0).performClick()

        val toolbar = dialog.requireView().findViewById<Toolbar>(R.id.toolbar)
        assertEquals("androidx.activity:activity-compose", toolbar.title)
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<WebView>(R.id.policyWebView).visibility)
        assertEquals(View.INVISIBLE, list.visibility)
        // Back from a licence returns to the list.
        dialog.requireDialog().onBackPressed()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, dialog.requireView().findViewById<WebView>(R.id.policyWebView).visibility)
    }
}
