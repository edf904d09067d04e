/*
 * Posts a form as JSON to a given endpoint and delivers the parsed response as LiveData. Both
 * public activation methods share one private post, which differs only in the response class it
 * parses into. post first emits Loading, then runs the HTTP call on the IO dispatcher and emits
 * exactly one Success or Error.
 */
package o

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import common.DsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException

/**
 * Posts a login page's form, with the brand, to the endpoint the page names.
 */
class TypeIdWriter : DsDataSource {

    override fun activateViaPublicLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> = post(endpoint, branding, params, DsPublicLoginExtraResponse::class.java)

    override fun activateViaThirdPartyLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>
    ): LiveData<out NetworkResult<TplInvitationResponse>> = post(endpoint, branding, params, TplInvitationResponse::class.java)

    private fun <T> post(endpoint: String, branding: String, params: Map<String, String>, type: Class<T>) =
        liveData<NetworkResult<T>> {
            emit(NetworkResult.Loading)
            emit(withContext(Dispatchers.IO) {
                try {
                    // Copying the params leaves the caller's map untouched, and a param named
                    // "branding" is overwritten by the brand.
                    val body = HashMap<String, Any>(params)
                    body["branding"] = branding
                    val mapper = ObjectMapperFactory.getObjectMapper()
                    val request = Request.Builder()
                        .url(endpoint)
                        .post(mapper.writeValueAsString(body).toRequestBody("application/json; charset=utf-8".toMediaType()))
                        .build()
                    // use closes the response even when reading or parsing throws.
                    Injection.okHttpClient.newCall(request).execute().use { response ->
                        val text = response.body?.string()
                        // A success code with no body falls through to Error, carrying the HTTP
                        // code.
                        if (response.isSuccessful && text != null) {
                            NetworkResult.Success(mapper.readValue(text, type))
                        } else {
                            NetworkResult.Error(IOException(text), response.code)
                        }
                    }
                } catch (e: Exception) {
                    // Network, URL and JSON failures land here without an HTTP code, unlike the
                    // status-based Error above.
                    NetworkResult.Error(e)
                }
            })
        }
}
