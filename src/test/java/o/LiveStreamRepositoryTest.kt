/*
 * Tests LiveStreamRepository over a PrireRoRepository wired by hand to an encrypted Room database
 * and a local EventServer. setUp joins the HBR event with code HBR7Q2, saves it, seeds session
 * ls-1 under the active event's eid and wraps the repository. One test covers asking questions and
 * the other covers voting in a poll. tearDown closes the database before stopping the server.
 */
package o

import androidx.room.Room
import app.ApiUrls
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Question
import kotlinx.coroutines.runBlocking
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.EventServer
import server.LiveStreamRoutes

/**
 * A plain Application is started, and setUp builds the database and the repository itself.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveStreamRepositoryTest {
    private lateinit var server: EventServer
    private lateinit var db: PrireRoDB
    private lateinit var live: LiveStreamRepository

    @Before
    fun setUp() = runBlocking {
        server = EventServer.start(0)
        ApiUrls.setBaseUrl(server.url())
        // The Room database is opened through SQLCipher's SupportFactory with a passphrase, and
        // both migrations are registered.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java, "PrireRoDb")
            .addMigrations(PrireRoDB.migration1(), PrireRoDB.migration2())
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("secret".toCharArray())))
            .build()
        val repository = PrireRoRepository(db, OkHttpClient())
        val node = (repository.fetchNodeInfo(ApiUrls.getActivateByShortCodeUrl("HBR")) as NetworkResult.Success).data
        // activeEvent is read right after this, so saveEvent is expected to make the joined event
        // the active one.
        repository.saveEvent((repository.joinEvent(joinUrl(node), mapOf("code" to "HBR7Q2")) as NetworkResult.Success).data, node)
        LiveStreamRoutes.streams(server).putSession(repository.activeEvent.eid, "ls-1", mapOf("id" to "ls-1", "provider" to "streamless", "qna" to true))
        live = LiveStreamRepository(repository)
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
    }

    private fun joinUrl(node: NodeInfo): String =
        (ClassResolver.resolve(32, '\u0000', 0) as Class<*>)
            .getMethod("IconCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, node.nodeUrl, node.eventId) as String

    @Test
    fun askedQuestionsAreListedUnderTheAskerOrAnonymouslyAndAnEmptyOneIsRefused() = runBlocking {
        assertEquals("ls-1", (live.fetchLiveStream("ls-1") as NetworkResult.Success).data.id)
        assertTrue(live.submitQuestion("ls-1", "What comes next?", false) is NetworkResult.Success)
        // With true the question is asked anonymously, and it is listed below with a null
        // participant.
        assertTrue(live.submitQuestion("ls-1", "Who pays?", true) is NetworkResult.Success)
        // A whitespace-only question is refused with HTTP 400 and does not appear in the list.
        assertEquals(400, (live.submitQuestion("ls-1", "  ", false) as NetworkResult.Error).httpCode)

        val questions: List<Question> = (live.fetchQuestions("ls-1") as NetworkResult.Success).data
        assertEquals(listOf("What comes next?", "Who pays?"), questions.map { it.question })
        // A named question carries its asker, here the joined person, whose name starts with Ada.
        assertTrue(questions[0].participant!!.startsWith("Ada"))
        assertNull(questions[1].participant)
    }

    @Test
    fun aVoteCountsOnlyForAnAnswerOfTheRunningPoll() = runBlocking {
        val eid = live.activeEvent.eid!!
        // executePoll starts a poll with two answers on ls-1 and returns its execution id, which
        // the initial state must then report.
        val execution = LiveStreamRoutes.streams(server).executePoll(eid, "ls-1", "Coffee or tea?", "Coffee", "Tea")
        val poll = (live.fetchInitialState("ls-1") as NetworkResult.Success).data.poll!!.pollExecution!!
        assertEquals(execution, poll.id)

        // An answer id that is not in the running poll is refused with 400. The poll's second
        // listed answer is accepted, and the result names the same execution.
        assertEquals(400, (live.submitPollVote("ls-1", execution, "no-such-answer") as NetworkResult.Error).httpCode)
        val voted = live.submitPollVote("ls-1", execution, poll.answers[1].id) as NetworkResult.Success
        assertEquals(execution, voted.data.id)
    }
}
