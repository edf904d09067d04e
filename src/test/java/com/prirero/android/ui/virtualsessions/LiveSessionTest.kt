/*
 * Robolectric tests that install an event against the run's shared server, place a live session
 * there, then open and drive the session screen: tabs, a running poll, questions, viewers, claps,
 * picture-in-picture and the countdown. openSession does the shared steps in a fixed order. It
 * starts the main activity, points the process-wide socket manager at the new repository, installs
 * the event, builds the launch intent and destroys that activity. Only then does it put the
 * session on the server and start the session activity. Assertions read the server through
 * LiveStreams and SignalRoutes of that same server, and listening is called before the server
 * pushes a signal, so the push finds a subscriber.
 */
package com.prirero.android.ui.virtualsessions

import com.prirero.android.StartsTheApp
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.ApiUrls
import app.CountdownView
import com.prirero.android.InstalledEvent
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.AnswerView
import o.ClapsView
import o.Injection
import o.ParticipantsAdapter
import o.PollDialog
import o.Repository
import o.VirtualSessionActivity
import o.WebSocketManager
import o.liveStreamRepository
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.EventServer
import server.LiveStreamRoutes
import server.LiveStreams
import server.SignalRoutes
import ui.HighlightedQuestionCard
import java.net.URLEncoder
import java.time.Duration

/** A live session opened from the installed event: its tabs, its running poll and a vote, asking a question, the question answered now, claps, the countdown. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionTest : StartsTheApp() {
    /** The run's one server (see InstalledEvent): the app's signal socket outlives each test's app start. */
    private val server: EventServer = InstalledEvent.server

    /**
     * Runs before every test, so each start of the app in openSession talks to this server for
     * both its requests and its signals.
     */
    @Before
    fun setUp() {
        ApiUrls.setBaseUrl(server.url())
        // the signal socket's root is a setting of its own: this server's, whichever server started last
        System.setProperty("prirero.signals.url", SignalRoutes.signals(server).url())
    }

    /**
     * Checks the condition repeatedly. Between checks it advances the paused main looper by 50 ms
     * and sleeps 20 ms of real time, so that posted work and the server's own threads both
     * progress.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // The deadline is checked only while the condition is still false, so a condition that
            // turns true at the last moment still passes; otherwise the test fails with "waiting
            // for" and the given text after 20 seconds of wall-clock time.
            assertTrue("waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Installs the event from the start, puts the live session of this id with these fields at the server (prepare adds to
     * it), opens it and runs test on its screen until the screen closes.
     */
    private fun openSession(id: String, session: Map<String, Any>, prepare: (LiveStreams, String) -> Unit = { _, _ -> },
                            launch: InstalledEvent.() -> Intent = { VirtualSessionActivity.createIntent(RuntimeEnvironment.getApplication(), null, id) },
                            test: (view: View, streams: LiveStreams, eid: String) -> Unit) {
        // Built inside the first activity's block and used after that activity is destroyed.
        lateinit var intent: Intent
        // The main activity serves only to install the event and to run launch; it is torn down
        // before the session activity starts.
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { start ->
            // the signal socket's manager lives as long as the process, which outlasts this test's start: it takes this start's repository
            WebSocketManager::class.java.getDeclaredField("repository").apply { isAccessible = true }
                .set(WebSocketManager.instance, Injection.repository())
            // The installer wraps the shared server and the started main activity.
            val installed = InstalledEvent(server, start.get())
            installed.install()
            // the activation connects the event's signal socket, then leaves for the home screen
            waitFor("the home screen") { installed.host.navController.currentDestination?.id != R.id.fragment_sync }
            // launch is an extension on the installer. The default builds the session intent
            // directly from the id, while a test can instead follow a deep link and take the
            // intent the app starts.
            intent = installed.launch()
            // the start screen closes before the home screen it would open
            start.pause().stop().destroy()
        }
        // The active event's id exists only after the install; the !! fails the test if none was
        // set.
        val eid = Injection.repository().activeEvent.eid!!
        val streams = LiveStreamRoutes.streams(server)
        // The session is put on the server after the install but before its screen opens, so the
        // screen's first fetch sees these fields.
        streams.putSession(eid, id, session)
        // prepare gets the same streams and eid, for example to start a poll that is already
        // running when the screen opens.
        prepare(streams, eid)

        Robolectric.buildActivity(VirtualSessionActivity::class.java, intent).setup().use { controller ->
            val navHost = controller.get().supportFragmentManager.findFragmentById(R.id.virtual_session_nav_host_fragment) as NavHostFragment
            // The test body waits until the session fragment has a view and its pager has an
            // adapter, so that tab counts and child views are in place.
            waitFor("the live session") {
                navHost.childFragmentManager.fragments.filterIsInstance<VirtualSessionFragment>().firstOrNull()?.view
                    ?.findViewById<ViewPager>(R.id.view_pager)?.adapter != null
            }
            // single fails unless exactly one session fragment sits under the nav host.
            test(navHost.childFragmentManager.fragments.filterIsInstance<VirtualSessionFragment>().single().requireView(), streams, eid)
        }
    }

    /** Waits until the app's signal socket listens to this signal type at the server. */
    private fun listening(type: String) = waitFor("the socket to listen to $type") { SignalRoutes.signals(server).listenersOf(type) > 0 }

    @Test
    fun aLiveSessionShowsItsTabsTakesAVoteAndAQuestionButNotAnEmptyOne() {
        // With qna and who_is_watching on, the pager is expected to have two tabs;
        // anonymous_enabled lets the anonymous box show; prepare starts a two-answer poll before
        // the screen opens.
        openSession("ls-1", mapOf("qna" to true, "who_is_watching" to true, "qna_moderation_enabled" to false, "is_live" to true, "is_published" to false,
            "anonymous_enabled" to true),
            { streams, eid -> streams.executePoll(eid, "ls-1", "Coffee or tea?", "Coffee", "Tea") }) { view, streams, eid ->
            assertEquals(2, view.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)

            // the running poll shows; a vote for "Tea" is taken by the server
            waitFor("the poll") { (ShadowDialog.getLatestDialog() as? PollDialog)?.isShowing == true }
            // The latest dialog is taken only after waiting for it to show as a PollDialog.
            val poll = ShadowDialog.getLatestDialog() as PollDialog
            // single fails unless exactly one answer has the text Tea.
            val tea = poll.poll!!.pollExecution!!.answers.single { it.text == "Tea" }
            // The dialog's views are walked depth-first, gathering each AnswerView in layout
            // order.
            val answers = mutableListOf<AnswerView>()
            fun collect(v: View) {
                if (v is AnswerView) answers.add(v) else if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(poll.window!!.decorView)
            // The answer's index in the poll is used to pick its view, which relies on views being
            // laid out in answer order; with answers Coffee and Tea, index 1 picks the second
            // AnswerView.
            answers[poll.poll!!.pollExecution!!.answers.indexOf(tea)].performClick()
            waitFor("the vote") {
                // Each check fetches the session's state again and passes once the user's recorded
                // answer is the Tea answer's id.
                val state = runBlocking { Injection.liveStreamRepository().fetchInitialState("ls-1") }
                (state as? NetworkResult.Success)?.data?.poll?.userAnswer == tea.id
            }

            // an empty question is not sent; a question is, and one asked anonymously goes without the asker's name
            val input = view.findViewById<EditText>(R.id.text_input)
            // Three spaces are sent first; the later check that the server holds exactly the two
            // real questions shows that this one never arrived.
            input.setText("   ")
            view.findViewById<View>(R.id.button_send_question).performClick()
            input.setText("When is the break?")
            view.findViewById<View>(R.id.button_send_question).performClick()
            waitFor("the question") { streams.questions(eid, "ls-1").isNotEmpty() }
            // The anonymous box's visibility is asserted with the input focused.
            input.requestFocus()
            val anonymous = view.findViewById<CheckBox>(R.id.check_box_anonymous)
            assertEquals(View.VISIBLE, anonymous.visibility)
            anonymous.isChecked = true
            input.setText("Are the slides shared?")
            view.findViewById<View>(R.id.button_send_question).performClick()
            waitFor("the anonymous question") { streams.questions(eid, "ls-1").size == 2 }
            // Extra looper time lets the screen's pending work finish before the server's
            // questions are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            val questions = streams.questions(eid, "ls-1")
            assertEquals(listOf("When is the break?", "Are the slides shared?"), questions.map { it.getString("question") })
            // The first question carries its participant, while the anonymous one has a null
            // participant.
            assertEquals(listOf(false, true), questions.map { it.isNull("participant") })
        }
    }

    @Test
    fun theStreamPlaysInTheSessionsPlayerAndTheViewersTabNamesWhoWatches() {
        // The stream's address is under the test server, so the player is expected to be handed
        // exactly this URL.
        val url = server.url() + "live/ls-5.m3u8"
        openSession("ls-5", mapOf("who_is_watching" to true, "is_live" to true, "is_published" to false, "url" to url)) { view, streams, eid ->
            assertEquals(url, Repository.controller().currentUrl)
            // the live stream has started: no countdown covers its player
            assertEquals(View.GONE, view.findViewById<View>(R.id.countdown_timer_view).visibility)

            // watching the session made this viewer one of its viewers; another one joins
            listening("liveStream/ls-5/interactions")
            // The route handler is called directly for a second viewer. Splitting the path on "/"
            // gives a leading empty segment from the leading slash, and the last array is the
            // caller's id and name.
            streams.handle("POST", "/api/v1/eid/$eid/live-stream/ls-5/start-watching".split("/").toTypedArray(), "{}", arrayOf("p-grace", "Grace Hopper"))
            // Finds, depth-first, the first RecyclerView whose adapter is a ParticipantsAdapter,
            // or null if none is found.
            fun viewers(v: View): ParticipantsAdapter? = (v as? RecyclerView)?.adapter as? ParticipantsAdapter
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { viewers(g.getChildAt(it)) } }
            // The expected viewers are this device's participant followed by the one who joined,
            // in that order.
            waitFor("the viewers") { viewers(view)?.currentList?.map { it.participant } == listOf("Ada Moreira", "Grace Hopper") }
        }
    }

    @Test
    fun aWebPageWithALiveStreamOpensTheSessionWithThePageAsItsFirstTab() {
        // The launch follows a deep link whose query is URL-encoded JSON naming a nav doc and the
        // live stream. It then drains the started activities until the session activity's intent
        // appears; first throws if none does.
        openSession("ls-6", mapOf("qna" to true, "is_live" to true, "is_published" to false), launch = {
            run("prirero://opennav?" + URLEncoder.encode("""{"nav_id":"nav_venue","live_stream_id":"ls-6"}""", "UTF-8"))
            val started = shadowOf(RuntimeEnvironment.getApplication())
            generateSequence { started.nextStartedActivity }.first { it.component?.className == VirtualSessionActivity::class.java.name }
        }) { view, _, _ ->
            assertEquals(2, view.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
            // The tab fragments live in the session fragment's own child manager, not in the nav
            // host's.
            val tabs = FragmentManager.findFragment<VirtualSessionFragment>(view).childFragmentManager
            waitFor("the page's tab") { tabs.fragments.any { it is WebViewNavFragment } }
            // single fails unless exactly one web page tab exists, and it must show the nav doc
            // named in the link.
            assertEquals("nav_venue", tabs.fragments.filterIsInstance<WebViewNavFragment>().single().navDoc.id)
        }
    }

    @Test
    fun theQuestionBeingAnsweredShowsOverTheSession() {
        // The streamless provider keeps the test to the session's Q&A with no stream URL.
        openSession("ls-2", mapOf("qna" to true, "is_live" to true, "provider" to "streamless", "is_published" to false)) { view, streams, eid ->
            listening("liveStream/ls-2/questions")
            // The handler returns an array whose element 1 is the JSON body; the new question's id
            // is read from it.
            val asked = JSONObject(streams.handle("POST", "/api/v1/eid/$eid/live-stream/ls-2/questions".split("/").toTypedArray(),
                "{\"question\": \"Is the ferry running?\"}", arrayOf("p-ada", "Ada Lovelace"))[1] as String)
            // Highlighting on the server is what sends the signal the card waits for.
            streams.highlight(eid, "ls-2", asked.getString("id"))
            // the server's signal names the highlighted question; the card shows it with who asked it
            val card = view.findViewById<HighlightedQuestionCard>(R.id.highlighted_question_card)
            waitFor("the highlighted question") { card.visibility == View.VISIBLE && card.binding.questionText.text.toString() == "Is the ferry running?" }
            assertEquals("Ada Lovelace", card.binding.participantName.text.toString())
        }
    }

    @Test
    fun clapsReachTheSessionWhenTheViewerLeaves() {
        // Starts as a lambda that returns 0 and is replaced inside the test body, because it needs
        // streams and eid. It is called only after openSession returns, when the screen has
        // closed.
        var total = { 0 }
        openSession("ls-3", mapOf("clapping" to true, "is_live" to true, "is_published" to false)) { view, streams, eid ->
            total = {
                JSONObject(streams.handle("POST", "/api/v1/eid/$eid/log/live-stream/ls-3/reactions".split("/").toTypedArray(),
                    "{\"claps\": 0}", arrayOf("p-ada", "Ada Lovelace"))[1] as String).getInt("claps")
            }
            // The clap button is the first child of the claps view.
            val clap = view.findViewById<ClapsView>(R.id.clapping_view).getChildAt(0)
            // Three clicks are made, so the server total is expected to reach 3 once the screen
            // closes.
            repeat(3) { clap.performClick() }
        }
        // the claps not yet sent go to the server as the screen closes
        waitFor("the claps") { total() == 3 }
    }

    @Test
    fun aClosedPollsResultsAreNoLongerListenedTo() {
        // Filled by prepare, so that the signal type of that poll execution's results can be
        // named.
        var execution = ""
        openSession("ls-7", mapOf("is_live" to true, "is_published" to false),
            { streams, eid -> execution = streams.executePoll(eid, "ls-7", "Coffee or tea?", "Coffee", "Tea") }) { _, streams, eid ->
            listening("ls-7/poll/results/$execution")
            // Closing the poll on the server should make the app drop its listener for that
            // execution's results.
            streams.closePoll(eid, "ls-7")
            waitFor("the closed poll's results to be let go") { SignalRoutes.signals(server).listenersOf("ls-7/poll/results/$execution") == 0 }
        }
    }

    @Test
    fun theClapButtonComesBackAfterPictureInPicture() {
        openSession("ls-8", mapOf("clapping" to true, "is_live" to true, "is_published" to false)) { view, _, _ ->
            val clap = view.findViewById<ClapsView>(R.id.clapping_view).getChildAt(0)
            // Twenty quick clicks leave the clap button disabled, as the next assertion checks.
            repeat(20) { clap.performClick() }
            assertEquals(false, clap.isEnabled)
            val activity = FragmentManager.findFragment<VirtualSessionFragment>(view).requireActivity()
            // Entering and leaving picture-in-picture is reported to the activity directly with
            // its current configuration.
            activity.onPictureInPictureModeChanged(true, activity.resources.configuration)
            activity.onPictureInPictureModeChanged(false, activity.resources.configuration)
            // 61 seconds of looper time pass, after which the button must be enabled again despite
            // the picture-in-picture round trip.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            assertTrue(clap.isEnabled)
        }
    }

    @Test
    fun aThirdPartySessionCountsDownUntilItGoesLive() {
        // start_time is in seconds and one hour ahead, so the session is not yet live when the
        // screen opens.
        val session = mapOf("provider" to "third_party", "is_live" to false, "is_published" to false, "start_time" to System.currentTimeMillis() / 1000 + 3600)
        openSession("ls-4", session) { view, streams, eid ->
            val countdown = view.findViewById<CountdownView>(R.id.countdown_timer_view)
            // The countdown and its status view must both show.
            waitFor("the countdown") { countdown.visibility == View.VISIBLE && countdown.statusView.visibility == View.VISIBLE }
            // The app must listen for this session's document updates before the server changes
            // it.
            listening("document/live_stream/ls-4/update")
            // The same fields are put again with is_live overridden to true.
            streams.putSession(eid, "ls-4", session + ("is_live" to true))
            waitFor("the countdown to give way") { countdown.visibility == View.GONE }
        }
    }
}
