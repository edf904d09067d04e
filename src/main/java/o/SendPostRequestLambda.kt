/*
 * Issues a POST to the given URL with the params map and wraps the reply as NetworkResult Success
 * or Error, letting cancellation propagate.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class SendPostRequestLambda(
    private val repository: PrireRoRepository,
    private val url: String,
    private val params: Map<out String, Any>
) {
    suspend operator fun invoke() = try {
        val response = repository.api.postRequest(url, params)
        if (response.isSuccessful) {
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
