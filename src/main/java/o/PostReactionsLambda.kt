/*
 * Builds a reactions URL on the active event's node for the given id, posts to it and wraps the
 * outcome in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls /api/v1/eid/{eid}/log/live-stream/{id}/reactions on the active event's node.
 */
suspend fun postReactions(repo: EventRepository, eid: String): NetworkResult<*> =
    try {
        // The parameter named eid fills the live-stream slot, and the event id comes from
        // activeEvent, so eid E1 under active event A gives
        // /api/v1/eid/A/log/live-stream/E1/reactions.
        val url = repo.activeEvent.nodeUrl + String.format(
            "/api/v1/eid/%s/log/live-stream/%s/reactions",
            repo.activeEvent.eid,
            eid
        )
        val response = repo.apiService.postReactions(url)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(
                IOException(response.errorBody()?.string()),
                response.raw().code
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
