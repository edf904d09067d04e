/*
 * Posts a poll answer for a live stream of the active event and maps the reply to a NetworkResult
 * Success or Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class PollAnswerRequestLambda(
    private val repository: PrireRoRepository,
    private val streamId: String,
    private val pollId: String,
    private val answerId: String?
) {
    suspend operator fun invoke() = try {
        // For eid E, stream S and poll P this yields nodeUrl followed by
        // /api/v1/eid/E/live-stream/S/poll/P, with no separator added after nodeUrl.
        val url =
            repository.activeEvent.nodeUrl + java.lang.String.format(
                "/api/v1/eid/%s/live-stream/%s/poll/%s",
                repository.activeEvent.eid,
                streamId,
                pollId
            )
        // answerId may be null, and the map is sent with that null value rather than without the
        // key.
        val params = mutableMapOf<String, Any?>("answerId" to answerId)
        val response = repository.api.pollAnswer(url, params)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: java.lang.Exception) {
        NetworkResult.Error(exception)
    }

}
