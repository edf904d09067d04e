/*
 * Requests a path with an empty query and two headers, then maps the response to a NetworkResult:
 * Success with the body on 2xx, otherwise Error. Any thrown exception except cancellation also
 * becomes an Error.
 */
package o

import com.prirero.android.models.result.NetworkResult
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

suspend fun EventRepository.fetchWithHeaders(path: String): NetworkResult<Any> {
    return try {
        // The header values are read on each call. A default locale of United States English, for
        // example, sends "en-US" as Accept-Language.
        val response = service.getWithHeaders(
            path = path,
            query = emptyMap(),
            headers = mapOf(
                "scheme" to AppConfig.instance.current().branding(),
                "Accept-Language" to Locale.getDefault().toLanguageTag()
            )
        )
        if (response.isSuccessful) NetworkResult.Success(response.body()!!)
        else NetworkResult.Error(IOException(response.errorBody()?.string()), response.raw().code)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        NetworkResult.Error(e)
    }
}
