/*
 * Posts a form through api and wraps the outcome as NetworkResult, so failures become Error
 * instead of throwing.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun RemoteDataSource.FormRequestLambda(path: String, form: Map<*, *>): NetworkResult<*> {
    return try {
        val result = api.postForm(path, form)
        if (result.isSuccessful) {
            NetworkResult.Success(result.body()!!)
        } else {
            NetworkResult.Error(IOException(result.errorBody()?.string()), result.raw().code)
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown so coroutine cancellation still propagates past the generic
        // catch.
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
