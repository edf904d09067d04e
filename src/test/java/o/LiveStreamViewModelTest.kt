/*
 * setUp starts a local EventServer, joins with code HBR7Q2 through InstalledEvent and seeds
 * session ls-1 for the active event's eid. The test submits through the view model's rate-limited
 * path. It then checks the notice and, through the view model's own repository, which questions
 * the server holds.
 */
package o

import app.ApiUrls
import com.prirero.android.InstalledEvent
import com.prirero.android.StartsTheApp
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer
import server.LiveStreamRoutes

/** Asking in a live session: at most two questions a minute reach the server, a third is held back with a notice. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamViewModelTest : StartsTheApp() {
    private lateinit var server: EventServer

    @Before
    fun setUp() {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
        InstalledEvent.join("HBR7Q2")
        LiveStreamRoutes.streams(server).putSession(Injection.repository().activeEvent.eid, "ls-1", mapOf("id" to "ls-1", "provider" to "streamless", "qna" to true))
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aThirdQuestionWithinAMinuteIsHeldBack() = runBlocking {
        val viewModel = LiveStreamViewModel("ls-1", skipLoad = true)
        viewModel.submitQuestionRateLimited("What comes next?", false)
        viewModel.submitQuestionRateLimited("Who pays?", true)
        // Two questions stay within the limit, so no notice is set.
        assertNull(viewModel.qnaMessage.value)

        viewModel.submitQuestionRateLimited("And the third?", false)
        // The regex accepts 59 or 60 because a second may pass between the first question and the
        // third. The first argument is the message shown on failure.
        assertTrue(viewModel.qnaMessage.value!!, Regex("Wait (59|60) seconds before asking again.").matches(viewModel.qnaMessage.value!!))

        val asked = (viewModel.repository.fetchQuestions("ls-1") as NetworkResult.Success).data
        assertEquals(listOf("What comes next?", "Who pays?"), asked.map { it.question })
    }
}
