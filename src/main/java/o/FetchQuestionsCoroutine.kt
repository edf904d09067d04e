/*
 * Loads the question list for a token from the active event's node, each entry a map inside a
 * NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamRepository.fetchQuestionsCoroutine(
    token: String
): NetworkResult<List<Map<String, Any>>> {
    return try {
        val nodeUrl = activeEvent.nodeUrl
        val path = "/api/v1/eid/${activeEvent.eid}/live-stream/$token/questions"
        val response = apiService.getList(nodeUrl + path)

        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            // The error body text may be null, which gives an IOException with no message, while
            // the status code is kept beside it.
            val msg = response.errorBody()?.string()
            NetworkResult.Error(IOException(msg), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
