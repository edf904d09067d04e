/*
 * Posts a form with extra headers through api and maps the response to NetworkResult without
 * throwing, except on cancellation.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

suspend fun RemoteDataSource.FormRequestWithHeadersLambda(path: String, headers: Map<*, *>, form: Map<*, *>): NetworkResult<*> {
    return try {
        val result = api.postFormWithHeaders(path, headers, form)
        if (result.isSuccessful) {
            NetworkResult.Success(result.body()!!)
        } else {
            // Unsuccessful responses become Error holding the error body text and the raw HTTP
            // status code.
            NetworkResult.Error(IOException(result.errorBody()?.string()), result.raw().code)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
