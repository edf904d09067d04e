/*
 * Builds a live-stream URL on the active event's node, fetches it, and wraps the response or any
 * exception in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls /api/v1/eid/{eid}/live-stream/{lsid} on the active event's node.
 */
suspend fun fetchLiveStream(
    repo: EventRepository,
    lsid: String
): NetworkResult<*> =
    try {
        // With eid E1 and lsid L9, this appends /api/v1/eid/E1/live-stream/L9 directly to nodeUrl,
        // adding no separator.
        val url = repo.activeEvent.nodeUrl + String.format(
            "/api/v1/eid/%s/live-stream/%s",
            repo.activeEvent.eid,
            lsid
        )
        val response = repo.apiService.fetchLiveStream(url)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(
                IOException(response.errorBody()?.string()),
                response.raw().code
            )
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops instead of reporting an Error.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
