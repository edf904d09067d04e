/*
 * Sends a path, query parameters and a body through service.update, mapping a 2xx response to
 * Success and any other status to an Error with the HTTP code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun EventRepository.update(path: String, params: Map<String, Any>, body: Map<String, Any>): NetworkResult<Any> {
    return try {
        val response = service.update(path, params, body)
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (e: CancellationException) {
        // Cancellation is rethrown rather than reported, so the calling coroutine stops instead of
        // receiving an Error.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
