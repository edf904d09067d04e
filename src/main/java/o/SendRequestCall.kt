/*
 * Passes a path, parameters and caller-supplied headers to service.sendRequest and reports the
 * outcome as a NetworkResult: Success with the body for 2xx, otherwise Error with the HTTP code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun EventRepository.sendRequest(path: String, params: Map<String, Any>, headers: Map<String, Any>): NetworkResult<Any> {
    return try {
        val response = service.sendRequest(path, params, headers)
        // If a successful response has a null body, !! throws, and the generic catch below turns
        // that into an Error.
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
