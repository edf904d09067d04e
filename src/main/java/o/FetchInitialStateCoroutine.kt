/*
 * Loads the initial state for a live-stream token from the active event's node and wraps the reply
 * in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamRepository.fetchInitialStateCoroutine(
    token: String
): NetworkResult<Map<String, Any>> {
    return try {
        val nodeUrl = activeEvent.nodeUrl
        val path = "/api/v1/eid/${activeEvent.eid}/live-stream/$token/initial-state"
        // The path is appended straight after nodeUrl with no separator, so eid e1 and token t1
        // yield nodeUrl followed by /api/v1/eid/e1/live-stream/t1/initial-state.
        val response = apiService.get(nodeUrl + path)

        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            val msg = response.errorBody()?.string()
            NetworkResult.Error(IOException(msg), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
