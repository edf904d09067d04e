/*
 * Posts a clap count for a live stream under the active event and returns the outcome as a
 * NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamPresenter.reactionCoroutine(claps: Int, streamId: String): NetworkResult<Any> {
    return try {
        val body = mutableMapOf<String, Any>()
        body["claps"] = claps
        val event = activeEvent
        // For example, eid "e1" and streamId "s9" give
        // /api/v1/eid/e1/log/live-stream/s9/reactions, which is appended to the event's node URL.
        val endpoint = String.format("/api/v1/eid/%s/log/live-stream/%s/reactions", event.eid, streamId)
        val path = event.nodeUrl + endpoint
        // No token headers are built for this call.
        val response = apiService.post(path, body, emptyMap())
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            val errorBody = response.errorBody()?.string()
            NetworkResult.Error(IOException(errorBody), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
