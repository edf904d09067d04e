/*
 * Drives the app under Robolectric from its landing page into each sign-in route and checks what
 * the test event server and the app's repository hold afterwards. Each test gets a new EventServer
 * whose URL becomes the API base before the test builds its activity, and tearDown stops it and
 * detaches the listener that the process-wide WebSocketManager would otherwise carry into the next
 * test. The helpers build on each other: openPage clicks the landing button and then one of six
 * activation buttons by index, signIn fills that list's third page, and openHome waits for the
 * blocks-list home. waitFor polls a condition while it advances the main looper and sleeps, so
 * work on other threads and queued frames both get time to finish.
 */
package com.prirero.android.fragments

import com.prirero.android.StartsTheApp
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.google.android.material.textfield.TextInputLayout
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.dialogs.SimpleDialog
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.eventlist.EventListFragment
import com.prirero.copaa17.R
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.AppConfig
import o.BrandingManager
import o.Injection
import o.WebSocketManager.SignalListener
import o.WebSocketManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowLooper
import server.ActivationRoutes
import server.EventServer
import server.LockLegalRoutes

/** From the start: landing page, activation list, a login page (event code, public, SSO, third-party) or the brand code, install, the event's home. */
@RunWith(RobolectricTestRunner::class)
class ActivationFromLandingTest : StartsTheApp() {
    /**
     * Set in setUp and not at construction, so each test starts its own server and points ApiUrls
     * at it before any activity exists.
     */
    private lateinit var server: EventServer

    @Before
    fun setUp() {
        server = EventServer.start(0)
        // Runs before the test builds PrireRoActivity, so every request the app makes in that test
        // reaches this server.
        ApiUrls.setBaseUrl(server.url())
    }

    /** The signal client is one for the process and keeps the pid it first connected for: a new person's is forgotten. */
    @After
    fun tearDown() {
        server.stop()
        // The field is private, so it is read through reflection. If a listener is set, it is
        // removed from the singleton, and the field is then nulled so that the next test's app
        // registers its own.
        val listener = WebSocketManager::class.java.getDeclaredField("inAppNotificationListener").apply { isAccessible = true }
        (listener.get(WebSocketManager.instance) as SignalListener?)?.let { WebSocketManager.instance.removeListener(it) }
        listener.set(WebSocketManager.instance, null)
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        // The deadline is 15 seconds. A timeout throws an AssertionError naming what was awaited,
        // so the test fails instead of hanging.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            // Advances the clock too, so the views' layout passes (frame callbacks) run.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            // Each pass moves the looper clock by 16 ms and sleeps 20 ms of real time, so the
            // deadline allows about 750 passes.
            Thread.sleep(20)
        }
    }

    /**
     * Walks the tree depth-first in child order and fills the one shared list, so callers can pick
     * results by position. A subtree whose root is INVISIBLE or GONE is skipped whole: a GONE
     * layout holding two buttons adds none, so views of hidden pages are not counted.
     */
    private fun <T : View> collect(view: View, type: Class<T>, out: MutableList<T> = mutableListOf()): MutableList<T> {
        if (view.visibility != View.VISIBLE) return out
        if (type.isInstance(view)) out.add(type.cast(view))
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), type, out)
        return out
    }

    /** Titles of the blocks the home's list holds, in order. */
    private fun titles(home: BlocksListNavFragment): List<String> {
        // Both !! throw if the home's nav view is not bound yet or a block has no embedded data.
        val adapter = home.navView!!.viewHolder.recyclerView.adapter as BlocksListRecyclerAdapter
        // Reads the adapter's list, not the laid-out rows, so the result also holds blocks that
        // are off-screen.
        return adapter.getList().map { it.embeddedBlockData!!.content.titleText }
    }

    /**
     * The nav host's current destination, or null before the first navigation.
     */
    private fun shown(activity: PrireRoActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** From the start through the landing page's button to the activation list's page [index]. */
    private fun openPage(activity: PrireRoActivity, index: Int) {
        val start = shown(activity)!!.requireView().findViewById<View>(R.id.button)
        // Clicking before the button turns visible would be lost, so the helper polls until it
        // shows.
        waitFor("the landing page's button") { start.visibility == View.VISIBLE }
        start.performClick()
        ShadowLooper.idleMainLooper()

        // The activation list offers the config's six pages.
        val methods = collect(activity.window.decorView, Button::class.java)
        // The count guards the index. Index 5 is the last page, and a different count fails here
        // instead of clicking the wrong method.
        assertEquals(6, methods.size)
        // The tests use 0 for the address or event-code page, 2 for the event login, 3 for public,
        // 4 for SSO and 5 for the third-party login.
        methods[index].performClick()
        ShadowLooper.idleMainLooper()
    }

    /** From the start through the landing page to the event login (the third page), signing in with this e-mail and code. */
    private fun signIn(activity: PrireRoActivity, email: String, code: String) {
        val root = activity.window.decorView
        openPage(activity, 2)

        val fields = collect(root, EditText::class.java)
        // The page shows exactly two visible fields: the first takes the e-mail and the second the
        // event code.
        assertEquals(2, fields.size)
        fields[0].setText(email)
        fields[1].setText(code)
        // single() also asserts that the page has only one visible button.
        collect(root, Button::class.java).single().performClick()
    }

    /** From the start to the installed event's home, through the landing page and the event login. */
    private fun openHome(activity: PrireRoActivity): BlocksListNavFragment {
        signIn(activity, "ada@harbor.test", "HBR7Q2")
        // Navigation follows a server round trip, so the home has to be awaited, not expected at
        // once.
        waitFor("the event's home") { shown(activity) is BlocksListNavFragment }
        return shown(activity) as BlocksListNavFragment
    }

    @Test
    fun eventCodeLoginFromTheLandingPageOpensTheEventsHomeWithItsBlocks() {
        // setup() takes the activity through create, start and resume, and use closes the
        // controller when the block ends.
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val home = openHome(controller.get())
            // The home's data source pages by two: its first page.
            waitFor("the home's blocks") { titles(home).size >= 2 }
            // Only the first two are compared because the following pages may already be loading
            // in.
            assertEquals(listOf("Opening keynote", "Tides and data"), titles(home).take(2))
            val list = home.navView!!.viewHolder.recyclerView
            // Checks the title in the laid-out views as well, not only in the adapter's data.
            assertTrue(collect(list, TextView::class.java).any { it.text == "Opening keynote" })
        }
    }

    /** The event sign-in's e-mail must be the code's person's: Cleo's address with Ben's code is refused. */
    @Test
    fun eventSignInRefusesAnAddressThatIsNotTheCodesPersons() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The address belongs to one person and the code to another.
            signIn(activity, "cleo@alpine.test", "HBR9K4")
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            // The refusal shows as a SimpleDialog among the nav host's child fragments and is
            // matched by its whole message.
            waitFor("the refusal") { host.childFragmentManager.fragments.any { (it as? SimpleDialog)?.getMessage() == "The details you entered do not match our records. [2105]" } }
            assertFalse(shown(activity) is BlocksListNavFragment)
        }
    }

    /** A code shorter than a short code is refused as an invalid code. */
    @Test
    fun aTwoCharacterCodeIsRefusedAsInvalid() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            openPage(activity, 0)
            val page = shown(activity)!!
            // Two characters typed into the first page's only field.
            page.requireView().findViewById<TextInputLayout>(R.id.emailTextInput).editText!!.setText("HB")
            page.requireView().findViewById<View>(R.id.button).performClick()

            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            // Only the bracketed suffix of the message is checked, not its wording.
            waitFor("the refusal") { host.childFragmentManager.fragments.any { (it as? SimpleDialog)?.getMessage()?.endsWith("[1100]") == true } }
            assertFalse(shown(activity) is BlocksListNavFragment)
        }
    }

    @Test
    fun anEventCodeNeedsTheEventsLegalRequirementsAcceptedBeforeItInstalls() {
        // The label's {{link}} placeholder goes with link_label, and id is what the server records
        // once the requirement is accepted.
        val terms = mapOf("id" to "terms-hbr", "label" to "I accept the {{link}}", "link_label" to "terms", "text" to "Harbor terms")
        // Registered before the activity starts, for brand "harbor" and short code "HBR".
        LockLegalRoutes.of(server).putRequirements("harbor", "HBR", listOf(terms))
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The brand a brand-code login keeps (the app's own code is not yet set when AppConfig reads it at start).
            BrandingManager.saveBranding("harbor")
            // The first page takes an address or, without "@", an event code.
            openPage(activity, 0)
            val page = shown(activity)!!
            // The text has no "@", so the page treats it as an event code.
            page.requireView().findViewById<TextInputLayout>(R.id.emailTextInput).editText!!.setText("HBR7Q2")
            page.requireView().findViewById<View>(R.id.button).performClick()

            // The consent dialog lives in the page's child fragment manager under this tag.
            waitFor("the event's legal requirements") { page.childFragmentManager.findFragmentByTag("event_policy_dialog") != null }
            val consent = (page.childFragmentManager.findFragmentByTag("event_policy_dialog") as EventPolicyDialog).requireView()
            // Not accepted: the dialog stays and says so.
            consent.findViewById<View>(R.id.ok_button).performClick()
            // OK with the box unticked shows one toast and does not navigate.
            assertEquals(1, ShadowToast.shownToastCount())
            assertFalse(shown(activity) is BlocksListNavFragment)

            consent.findViewById<CheckBox>(R.id.spp_checkbox).isChecked = true
            consent.findViewById<View>(R.id.ok_button).performClick()
            waitFor("the event's home") { shown(activity) is BlocksListNavFragment }
            assertEquals("HBR7Q2", Injection.repository().activeEvent.actCode)
            // The server stored the accepted requirement's id on the person whose code was
            // entered.
            assertEquals(listOf("terms-hbr"), server.state.eventByShortCode("HBR").people.single { it["code"] == "HBR7Q2" }["agreed_requirements"])
        }
    }

    @Test
    fun publicLoginRegistersANewAddressInTheEventAndOpensItsHome() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            openPage(activity, 3)
            // The two visible fields come out in tree order: the address first, the name second.
            val (email, name) = collect(activity.window.decorView, EditText::class.java)
            val submit = collect(activity.window.decorView, Button::class.java).single()
            // Both fields are required: the button stays off until the address is given too.
            name.setText("Nia Okafor")
            // With only the name filled in, submitting stays disabled.
            assertFalse(submit.isEnabled)
            email.setText("nia@harbor.test")
            assertTrue(submit.isEnabled)
            submit.performClick()

            waitFor("the event's home") { shown(activity) is BlocksListNavFragment }
            // single() also asserts that the address was registered exactly once.
            val person = server.state.eventByShortCode("HBR").people.single { it["email"] == "nia@harbor.test" }
            assertEquals("Nia Okafor", person["name"])
            // The code the server gave the new person becomes the active event's activation code.
            assertEquals(person["code"], Injection.repository().activeEvent.actCode)
        }
    }

    @Test
    fun ssoLoginOpensTheBrandsSignInPageInACustomTab() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            openPage(controller.get(), 4)
            collect(controller.get().window.decorView, Button::class.java).single().performClick()
            ShadowLooper.idleMainLooper()

            // The sign-in page leaves the app, so it is checked as the next activity the
            // application was asked to start.
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // The server's URL, then "sso/HBR?scheme=", then the app's scheme.
            assertEquals(server.url() + "sso/HBR?scheme=" + AppConfig.instance.scheme(), opened.dataString)
        }
    }

    @Test
    fun thirdPartyLoginRefusesAWrongPasswordAndInstallsTheAccountsOnlyEvent() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            openPage(activity, 5)
            val page = shown(activity)!!
            // Tree order: the login field first, the password second.
            val (login, password) = collect(activity.window.decorView, EditText::class.java)
            login.setText("ada@harbor.test")
            password.setText("tide-pool-42")
            // Searched within the page's view only, so any other visible button cannot match.
            collect(page.requireView(), Button::class.java).single().performClick()
            waitFor("the refusal") {
                page.childFragmentManager.fragments.any { (it as? SimpleDialog)?.getMessage()?.endsWith("[1704]") == true }
            }

            // Differs from the refused password only in letter case.
            password.setText("Tide-Pool-42")
            collect(page.requireView(), Button::class.java).single().performClick()
            waitFor("the event's home") { shown(activity) is BlocksListNavFragment }
            assertEquals("HBR7Q2", Injection.repository().activeEvent.actCode)
            // first() takes the current value of the account stream.
            val accounts = runBlocking { Injection.repository().database.getDao().observeAccounts().first() }
            assertEquals(listOf("ada@harbor.test"), accounts.map { it.login })
        }
    }

    @Test
    fun thirdPartyLoginWithSeveralInvitationsListsThemAgainThroughTheSavedLogin() {
        // Ada is a person of the second event too.
        server.state.eventByShortCode("ALP").people.add(mutableMapOf<String, Any>("_id" to "p-ada", "code" to "ALP5T1", "email" to "ada@harbor.test"))
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            openPage(activity, 5)
            val (login, password) = collect(activity.window.decorView, EditText::class.java)
            login.setText("ada@harbor.test")
            password.setText("Tide-Pool-42")
            collect(shown(activity)!!.requireView(), Button::class.java).single().performClick()

            // With two invitations the app opens the event list instead of an event's home.
            waitFor("the event list") { shown(activity) is EventListFragment }
            val rows = shown(activity)!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            waitFor("the invitation rows") { (rows.adapter?.itemCount ?: 0) > 0 }
            // The RecyclerView creates its row views only on layout. measure(0, 0) passes
            // unspecified specs, and layout then gives it 1080 by 1920.
            rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
            val titles = (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.title)?.text?.toString() }
            // On failure, the message lists the titles that were found.
            assertTrue(titles.toString(), titles.containsAll(listOf("Harbor Summit 2027", "Alpine Retreat")))
        }
    }

    @Test
    fun universalLoginTakesAKnownBrandCodeAndActivatesThePublicApp() {
        // Set on the server's routes before the activity starts, so the app reads the universal
        // mode at launch.
        ActivationRoutes.last.loginConfig["universal_app_mode"] = true
        LockLegalRoutes.of(server).putBranding("harbor", mapOf("app_name" to "Harbor"))
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // In universal mode the landing button leads straight to the brand page, so openPage
            // and its six-button check are not used.
            val start = shown(activity)!!.requireView().findViewById<View>(R.id.button)
            waitFor("the landing page's button") { start.visibility == View.VISIBLE }
            start.performClick()
            ShadowLooper.idleMainLooper()

            val page = shown(activity)!!.requireView()
            val brand = page.findViewById<TextInputLayout>(R.id.brandingTextInput).editText!!
            brand.setText("nowhere")
            page.findViewById<View>(R.id.button).performClick()
            // An unknown brand gives one toast and stays on the page.
            waitFor("the unknown brand's message") { ShadowToast.shownToastCount() == 1 }

            brand.setText("harbor")
            page.findViewById<View>(R.id.button).performClick()
            waitFor("the event's home") { shown(activity) is BlocksListNavFragment }
            assertEquals("harbor", BrandingManager.rebranding)
            // The registration made by this login is taken to be the event's last person.
            val person = server.state.eventByShortCode("HBR").people.last()
            assertEquals(person["code"], Injection.repository().activeEvent.actCode)
        }
    }
}
