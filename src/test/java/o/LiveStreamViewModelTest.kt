package o

import app.ApiUrls
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.EventServer
import server.LiveStreamRoutes

/** Asking in a live session: at most two questions a minute reach the server, a third is held back with a notice. */
@RunWith(RobolectricTestRunner::class)
class LiveStreamViewModelTest {
    private lateinit var server: EventServer

    companion object {
        @BeforeClass
        @JvmStatic
        fun deviceKeyStore() = keystore.AndroidKeyStoreStandIn.install()
    }

    @Before
    fun setUp() = runBlocking {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
        val repository = Injection.repository()
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
        repository.saveEvent((repository.joinEvent(joinUrl(node), mapOf("code" to "HBR7Q2")) as NetworkResult.Success).data, node)
        LiveStreamRoutes.streams(server).putSession(repository.activeEvent.eid, "ls-1", mapOf("id" to "ls-1", "provider" to "streamless", "qna" to true))
    }

    @After
    fun tearDown() = server.stop()

    private fun joinUrl(node: NodeInfo): String =
        (ClassResolver.resolve(32, '\u0000', 0) as Class<*>)
            .getMethod("IconCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, node.nodeUrl, node.eventId) as String

    @Test
    fun aThirdQuestionWithinAMinuteIsHeldBack() = runBlocking {
        val viewModel = LiveStreamViewModel("ls-1", skipLoad = true)
        viewModel.submitQuestionRateLimited("What comes next?", false)
        viewModel.submitQuestionRateLimited("Who pays?", true)
        assertNull(viewModel.qnaMessage.value)

        viewModel.submitQuestionRateLimited("And the third?", false)
        assertEquals("qna.input.qna_limit", viewModel.qnaMessage.value)

        val asked = (viewModel.repository.fetchQuestions("ls-1") as NetworkResult.Success).data
        assertEquals(listOf("What comes next?", "Who pays?"), asked.map { it.question })
    }
}
