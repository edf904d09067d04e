package o

import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Interaction
import java.io.IOException

/**
 * Calls /api/v1/eid/{eid}/live-stream/{id}/start-watching on the active event's node.
 */
suspend fun LiveStreamRepository.startWatching(eid: String): NetworkResult<Interaction> =
    try {
        // The path starts with a slash and is appended as is, so no separator is added after
        // nodeUrl. The eid argument fills the live-stream slot.
        val url = activeEvent.nodeUrl + String.format(
            "/api/v1/eid/%s/live-stream/%s/start-watching",
            activeEvent.eid,
            eid
        )
        val response = apiService.postInteraction(url)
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
