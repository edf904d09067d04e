/*
 * Passes a command and parameter map to the API service and turns the response, or any exception,
 * into a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls the API service with a path and parameters.
 */
suspend fun fetchWithParams(
    repo: EventRepository,
    cmd: String,
    params: Map<String, Any>
): NetworkResult<*> =
    try {
        val response = repo.apiService.fetchWithParams(cmd, params)
        if (response.isSuccessful) {
            // A successful response with a null body throws here, and the generic catch turns that
            // into an Error.
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(
                IOException(response.errorBody()?.string()),
                response.raw().code
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
