package o

import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.Interaction
import kotlin.coroutines.cancellation.CancellationException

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
        // A refused call comes back as an Error with the server's status and body.
        post(url, emptyMap(), jacksonTypeRef())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
