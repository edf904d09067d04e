/*
 * Follows the same flow as postLogWithParams but calls putLogWithParams, so the type and parameter
 * map go to the API service and the response or any exception becomes a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls the API service with a path and parameters.
 */
suspend fun putLogWithParams(
    repo: EventRepository,
    type: String,
    params: Map<String, Any>
): NetworkResult<*> =
    try {
        val response = repo.apiService.putLogWithParams(type, params)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(
                IOException(response.errorBody()?.string()),
                response.raw().code
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation propagates rather than becoming an Error.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
