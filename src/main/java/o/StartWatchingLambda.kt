package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException

/**
 * Calls /api/v1/eid/{eid}/live-stream/{id}/start-watching on the active event's node.
 */
suspend fun startWatching(repo: EventRepository, eid: String): NetworkResult<*> =
    try {
        // The path starts with a slash and is appended as is, so no separator is added after
        // nodeUrl. The eid argument fills the live-stream slot.
        val url = repo.activeEvent.nodeUrl + String.format(
            "/api/v1/eid/%s/live-stream/%s/start-watching",
            repo.activeEvent.eid,
            eid
        )
        val response = repo.apiService.startWatching(url)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(
                IOException(response.errorBody()?.string()),
                response.raw().code
            )
        }
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
