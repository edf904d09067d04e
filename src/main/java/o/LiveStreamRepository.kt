package o

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.InitialState
import com.prirero.android.ui.virtualsessions.model.PollExecution
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.Reactions
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlin.coroutines.cancellation.CancellationException

/**
 * A live session of the active event on its node (/api/v1/eid/{eid}/live-stream/{id}...): the
 * session, its questions, its running poll and the viewer's vote, asked with the event's auth
 * headers through the one repository. Watching and asking are in StartWatchingLambda and
 * SubmitQuestionCall.
 */
class LiveStreamRepository(private val repository: PrireRoRepository) {

    val activeEvent: PrireRoEvent
        get() = repository.activeEvent

    fun isActiveEventInitialized(): Boolean = repository.isActiveEventInitialized()

    suspend fun fetchLiveStream(liveStreamId: String): NetworkResult<VirtualSession> =
        get(streamUrl(liveStreamId), jacksonTypeRef())

    suspend fun fetchQuestions(liveStreamId: String): NetworkResult<List<Question>> =
        get(streamUrl(liveStreamId) + "/questions", jacksonTypeRef())

    suspend fun fetchInitialState(liveStreamId: String): NetworkResult<InitialState> =
        get(streamUrl(liveStreamId) + "/initial-state", jacksonTypeRef())

    suspend fun submitPollVote(liveStreamId: String, pollExecutionId: String, answerId: String): NetworkResult<PollExecution> =
        post(streamUrl(liveStreamId) + "/poll/" + pollExecutionId, mapOf("answerId" to answerId), jacksonTypeRef())

    /** Posts the viewer's claps (0 to only read the total) and answers the session's reactions. */
    suspend fun postReactions(liveStreamId: String, claps: Int): NetworkResult<Reactions> =
        post(activeEvent.nodeUrl + String.format("/api/v1/eid/%s/log/live-stream/%s/reactions", activeEvent.eid, liveStreamId),
            mapOf("claps" to claps), jacksonTypeRef())

    suspend fun <T> get(url: String, type: TypeReference<T>): NetworkResult<T> = try {
        repository.call(request(url).get().build(), type)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    suspend fun <T> post(url: String, body: Map<String, Any?>, type: TypeReference<T>): NetworkResult<T> = try {
        repository.call(request(url).post(repository.objectMapper.writeValueAsString(body).toRequestBody(JSON)).build(), type)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }

    private fun streamUrl(liveStreamId: String): String =
        activeEvent.nodeUrl + String.format("/api/v1/eid/%s/live-stream/%s", activeEvent.eid, liveStreamId)

    private fun request(url: String): Request.Builder = Request.Builder().url(url).apply {
        activeEvent.serverAuthHeaders.forEach { (key, value) -> header(key, value) }
    }

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()
    }
}

/** The live-stream repository over the app's one repository, under the name LiveStreamViewModel asks Injection for. */
fun Injection.liveStreamRepository(): LiveStreamRepository = LiveStreamRepository(repository())
