/*
 * Joins an event on a local EventServer before each test, then checks asking questions through
 * LiveStreamViewModel. joinEvent resolves the node for short code HBR, joins with code HBR7Q2 and
 * makes the result the active event, whose eid the test reads. The test seeds session ls-1 and one
 * question, waits for both LiveData values, then posts three questions and reads what the server
 * holds.
 */
package o

import android.os.Looper
import app.ApiUrls
import com.prirero.android.StartsTheApp
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.EventServer
import server.LiveStreamRoutes

/** A live session's Q&A through the app's own view model, repository and the event server stand-in. */
@RunWith(RobolectricTestRunner::class)
class LiveSessionQnaTest : StartsTheApp() {

    private lateinit var server: EventServer

    @Before
    fun joinEvent() = runBlocking {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
        val repository = Injection.repository()
        // The cast turns a failed lookup into a ClassCastException, so setup fails at once instead
        // of going on without a node.
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
        // Calls the method named IconCompatParcelizer on the class that ClassResolver.resolve
        // returns, passing the node URL and event id, to get the join URL.
        val joinUrl = (ClassResolver.resolve(32, '\u0000', 0) as Class<*>)
            .getMethod("IconCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, node.nodeUrl, node.eventId) as String
        val event = (repository.joinEvent(joinUrl, mapOf("code" to "HBR7Q2")) as NetworkResult.Success).data
        event.setNodeInfo(node)
        repository.activeEvent = event
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theSessionAndItsQuestionsLoadAndUnmoderatedQuestionsAreLimitedToTwoAMinute() {
        val eid = Injection.repository().activeEvent.eid!!
        val streams = LiveStreamRoutes.streams(server)
        streams.putSession(eid, "ls-1", mapOf("id" to "ls-1", "qna" to true, "qna_moderation_enabled" to false))
        // Submitted before the view model exists, so it should already be in the first list the
        // view model delivers.
        runBlocking { Injection.liveStreamRepository().submitQuestion("ls-1", "Is there coffee?", false) }

        val viewModel = LiveStreamViewModel("ls-1")
        var session: VirtualSession? = null
        var questions: List<Question>? = null
        viewModel.session.observeForever { session = it }
        viewModel.questions.observeForever { questions = it }
        // Waits up to 10,000 ms, each round running the pending main-looper tasks and then
        // sleeping 20 ms; if a value is still null at the deadline, the assertions below fail.
        val until = System.currentTimeMillis() + 10_000
        while ((session == null || questions == null) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("ls-1", session?.id)
        assertEquals(listOf("Is there coffee?"), questions?.map { it.question })

        // The earlier repository question does not count toward the limit: First and Second are
        // both expected on the server, while Third is held back with a notice.
        runBlocking {
            viewModel.postQuestion("First", false)
            viewModel.postQuestion("Second", false)
            viewModel.postQuestion("Third", false)
        }
        assertEquals(listOf("Is there coffee?", "First", "Second"), streams.questions(eid, "ls-1").map { it.getString("question") })
        assertTrue(viewModel.qnaMessage.value!!.isNotEmpty())
    }
}
