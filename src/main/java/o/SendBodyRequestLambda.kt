/*
 * Sends a body built from an arbitrary object by repository.buildParams, together with a params
 * map, to the given URL and wraps the reply in NetworkResult.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class SendBodyRequestLambda(
    private val repository: PrireRoRepository,
    private val url: String,
    private val body: Any,
    private val params: Map<out String, Any>
) {
    suspend operator fun invoke() = try {
        val bodyParams = repository.buildParams(body)
        val response = repository.api.bodyRequest(url, bodyParams, params)
        if (response.isSuccessful) {
            // A successful response with a null body throws here and is caught below, so it
            // becomes an Error.
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        NetworkResult.Error(exception)
    }
}
