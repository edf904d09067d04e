package com.prirero.android.ui.virtualsessions

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.ApiUrls
import com.prirero.android.PrireRoActivity
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.models.result.NetworkResult
import com.prirero.copaa17.R
import kotlinx.coroutines.runBlocking
import o.AnswerView
import o.Injection
import o.PollDialog
import o.VirtualSessionActivity
import o.liveStreamRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.EventServer
import server.LiveStreamRoutes
import java.time.Duration

/** A live session opened from the installed event: its tabs, its running poll and a vote, asking a question. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionTest {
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
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    @Test
    fun aLiveSessionShowsItsTabsTakesAVoteAndAQuestionButNotAnEmptyOne() {
        Robolectric.buildActivity(PrireRoActivity::class.java).setup().use { start ->
            val host = start.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            val directions = SyncFragment.toDirections("HBR7Q2", null, null)
            host.navController.navigate(directions.actionId, directions.arguments)
            try {
                waitFor("the installed event") {
                    runBlocking { Injection.repository().database.getDao().getActiveEvent() }?.nodeUrl == server.nodeUrl()
                        && Injection.repository().hasActiveEvent()
                }
            } catch (e: Fragment.InstantiationException) {
                // the event's home screen (part 1) is not in the build yet; the event is installed all the same
            }
            // the start screen closes before the home screen it would open
            start.pause().stop().destroy()
        }
        val eid = Injection.repository().activeEvent.eid!!
        val streams = LiveStreamRoutes.streams(server)
        streams.putSession(eid, "ls-1", mapOf("qna" to true, "who_is_watching" to true, "qna_moderation_enabled" to false, "is_live" to true, "is_published" to false))
        streams.executePoll(eid, "ls-1", "Coffee or tea?", "Coffee", "Tea")

        val intent = VirtualSessionActivity.createIntent(RuntimeEnvironment.getApplication(), null, "ls-1")
        Robolectric.buildActivity(VirtualSessionActivity::class.java, intent).setup().use { controller ->
            val screen = controller.get()
            val navHost = screen.supportFragmentManager.findFragmentById(R.id.virtual_session_nav_host_fragment) as NavHostFragment
            waitFor("the live session") {
                navHost.childFragmentManager.fragments.filterIsInstance<VirtualSessionFragment>().firstOrNull()?.view
                    ?.findViewById<ViewPager>(R.id.view_pager)?.adapter?.count == 2
            }
            val view = navHost.childFragmentManager.fragments.filterIsInstance<VirtualSessionFragment>().single().requireView()

            // the running poll shows; a vote for "Tea" is taken by the server
            waitFor("the poll") { (ShadowDialog.getLatestDialog() as? PollDialog)?.isShowing == true }
            val poll = ShadowDialog.getLatestDialog() as PollDialog
            val tea = poll.poll!!.pollExecution!!.answers.single { it.text == "Tea" }
            val answers = mutableListOf<AnswerView>()
            fun collect(v: View) {
                if (v is AnswerView) answers.add(v) else if (v is android.view.ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(poll.window!!.decorView)
            answers[poll.poll!!.pollExecution!!.answers.indexOf(tea)].performClick()
            waitFor("the vote") {
                val state = runBlocking { Injection.liveStreamRepository().fetchInitialState("ls-1") }
                (state as? NetworkResult.Success)?.data?.poll?.userAnswer == tea.id
            }

            // an empty question is not sent; a question is
            val input = view.findViewById<EditText>(R.id.text_input)
            input.setText("   ")
            view.findViewById<View>(R.id.button_send_question).performClick()
            input.setText("When is the break?")
            view.findViewById<View>(R.id.button_send_question).performClick()
            waitFor("the question") { streams.questions(eid, "ls-1").isNotEmpty() }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            assertEquals(listOf("When is the break?"), streams.questions(eid, "ls-1").map { it.getString("question") })
        }
    }
}
