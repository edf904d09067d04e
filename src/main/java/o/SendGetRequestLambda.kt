/*
 * Issues a GET to the given URL with the params map and wraps the reply as NetworkResult Success
 * or Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class SendGetRequestLambda(
    private val repository: PrireRoRepository,
    private val url: String,
    private val params: Map<out String, Any>
) {
    suspend operator fun invoke() = try {
        val response = repository.api.getRequest(url, params)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            // The message is the error body text, or null if there is none; the code comes from
            // the raw HTTP response.
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (exception: CancellationException) {
        throw exception
    } catch (exception: Exception) {
        NetworkResult.Error(exception)
    }
}
