/*
 * Posts the given type and parameter map through the API service and maps the response or any
 * exception to a NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Calls the API service with a path and parameters.
 */
suspend fun postLogWithParams(
    repo: EventRepository,
    type: String,
    params: Map<String, Any>
): NetworkResult<*> =
    try {
        val response = repo.apiService.postLogWithParams(type, params)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            // A failed status becomes an Error carrying the HTTP code, with the error body text as
            // the message, or a null message when there is no body.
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
