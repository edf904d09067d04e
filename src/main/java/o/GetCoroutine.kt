/*
 * Performs a token-authenticated GET through apiService and turns every outcome into a
 * NetworkResult: the success body, an HTTP error with its status code, or a caught exception.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun LiveStreamPresenter.getCoroutine(url: String, token: String, query: Map<String, Any>): NetworkResult<Any> {
    return try {
        val headers = LiveStreamPresenter.toHeaders(token)
        val response = apiService.get(url, headers, query)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            val errorBody = response.errorBody()?.string()
            NetworkResult.Error(IOException(errorBody), response.raw().code)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops rather than being reported as an
        // Error.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
