/*
 * Wraps service.fetchMap in a NetworkResult: a 2xx response yields Success with its body, and any
 * other status yields an Error with the error text and HTTP code.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun EventRepository.fetchMap(path: String, params: Map<String, Any>): NetworkResult<Any> {
    return try {
        val response = service.fetchMap(path, params)
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (e: CancellationException) {
        // This is rethrown rather than returned, so coroutine cancellation still propagates to the
        // caller.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
