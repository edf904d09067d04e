/*
 * Fetches the branding document named by the constructor argument and returns it as a
 * NetworkResult. execute runs the blocking call on the IO dispatcher. Any error thrown while
 * requesting or parsing becomes an Error result.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import common.RemoteUrlLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Response
import okhttp3.ResponseBody

class TrTreeBrandingRequest(private val branding: String) : BaseNetworkRequest() {

    suspend fun execute(): NetworkResult<*> {
        return withContext(Dispatchers.IO) {
            loadBranding()
        }
    }

    private fun loadBranding(): NetworkResult<*> {
        var response: Response? = null
        return try {
            val seriesUrl = core.ApiEndpoints.baseUrl() + "branding/" + branding
            response = RemoteUrlLoader(seriesUrl).execute()

            NetworkResult.Success(handleResponse(response, ::parseTrTreeBrandingResponse))
        } catch (ex: Throwable) {
            // response is still null if the request itself failed, so the code is null. A parse
            // failure keeps the received HTTP code.
            NetworkResult.Error(ex, response?.code)
        }
    }

    private fun parseTrTreeBrandingResponse(body: ResponseBody): Map<String, Any?> {
        val mapper = ObjectMapperFactory.getObjectMapper()
        return mapper.readValue(body.byteStream(), object : TypeReference<Map<String, Any>>() {})
    }
}
