/*
 * Posts a body to a caller-supplied URL with caller-supplied headers and returns the success body,
 * HTTP error or caught exception as a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.collections.emptyMap

internal suspend fun LiveStreamPresenter.requestWithHeadersCoroutine(
    url: String,
    headers: Map<String, Any>?,
    body: Map<String, Any>
): NetworkResult<Any> {
    return try {
        // A null headers map is sent as an empty map rather than failing.
        val response = apiService.post(url, headers ?: emptyMap(), body)
        if (response.isSuccessful) {
            // A successful response with no body throws here, and the generic catch reports that
            // as an Error.
            NetworkResult.Success(response.body()!!)
        } else {
            val errorBody = response.errorBody()?.string()
            NetworkResult.Error(IOException(errorBody), response.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
