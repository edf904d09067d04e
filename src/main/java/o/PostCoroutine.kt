/*
 * Sends a token-authenticated map body through apiService.put and wraps the success body, HTTP
 * error or caught exception in a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamPresenter.postCoroutine(
    url: String,
    token: String,
    body: Map<String, Any>
): NetworkResult<Any> {
    return try {
        val headers = LiveStreamPresenter.toHeaders(token);
        val response = apiService.put(url, headers, body)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            val errorBody = response.errorBody()?.string()
            // The error body may be null, which gives an IOException with no message; the status
            // code is taken from the raw response.
            NetworkResult.Error(IOException(errorBody), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
