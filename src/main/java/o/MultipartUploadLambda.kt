/*
 * Uploads one multipart part plus a list of further parts to the given URL and wraps the outcome
 * in NetworkResult: Success with the body on a 2xx response, otherwise Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import okhttp3.MultipartBody
import kotlin.coroutines.cancellation.CancellationException

class MultipartUploadLambda(
    private val repository: PrireRoRepository,
    private val url: String,
    private val part: MultipartBody.Part,
    private val parts: List<MultipartBody.Part>
) {
    suspend operator fun invoke() = try {
        val response = repository.api.upload(url, part, parts)
        if (response.isSuccessful) {
            NetworkResult.Success(response.body()!!)
        } else {
            NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
        }
    } catch (exception: CancellationException) {
        // Cancellation must escape so the calling coroutine stops rather than receiving an Error.
        throw exception
    } catch (exception: Exception) {
        NetworkResult.Error(exception)
    }
}
