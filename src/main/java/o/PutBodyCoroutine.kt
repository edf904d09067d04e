/*
 * Sends a payload map with PUT to a caller-given URL and wraps the reply in a NetworkResult, the
 * same way the POST helper does.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamRepository.putBodyCoroutine(
    url: String,
    payload: Map<String, Any>
): NetworkResult<Map<String, Any>> {
    return try {
        val response = apiService.put(url, payload)

        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            val msg = response.errorBody()?.string()
            NetworkResult.Error(IOException(msg), response.raw().code)
        }
    } catch (e: CancellationException) {
        // Cancellation must escape here, or the generic catch below would turn it into an Error.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
