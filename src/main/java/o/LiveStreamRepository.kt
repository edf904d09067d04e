package o

import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.InitialState
import com.prirero.android.ui.virtualsessions.model.PollExecution
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import retrofit2.Response
import java.io.IOException

/**
 * A live session of the active event on its node (/api/v1/eid/{eid}/live-stream/{id}...): the
 * session, its questions, its running poll and the viewer's vote. Watching and asking are in
 * StartWatchingLambda and SubmitQuestionCall.
 */
class LiveStreamRepository(val apiService: ApiService, private val repository: PrireRoRepository) {

    val activeEvent: PrireRoEvent
        get() = repository.activeEvent

    fun isActiveEventInitialized(): Boolean = repository.isActiveEventInitialized()

    suspend fun fetchLiveStream(liveStreamId: String): NetworkResult<VirtualSession> =
        call { apiService.getVirtualSession(streamUrl(liveStreamId)) }

    suspend fun fetchQuestions(liveStreamId: String): NetworkResult<List<Question>> =
        call { apiService.getQuestions(streamUrl(liveStreamId) + "/questions") }

    suspend fun fetchInitialState(liveStreamId: String): NetworkResult<InitialState> =
        call { apiService.getInitialState(streamUrl(liveStreamId) + "/initial-state") }

    suspend fun submitPollVote(liveStreamId: String, pollExecutionId: String, answerId: String): NetworkResult<PollExecution> =
        call { apiService.postPollExecution(streamUrl(liveStreamId) + "/poll/" + pollExecutionId, mapOf("answerId" to answerId)) }

    private fun streamUrl(liveStreamId: String): String =
        activeEvent.nodeUrl + String.format("/api/v1/eid/%s/live-stream/%s", activeEvent.eid, liveStreamId)

    private suspend fun <T> call(request: suspend () -> Response<T>): NetworkResult<T> = try {
        val response = request()
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.code())
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
