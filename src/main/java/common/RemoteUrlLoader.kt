package common

import com.prirero.android.utils.ObjectMapperFactory
import o.Injection
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * One endpoint of the account server or the event node: its URL, the headers every call sends,
 * and the JSON POST made to it.
 */
class RemoteUrlLoader(val baseUrl: String, extraHeaders: Map<String, String> = emptyMap()) {

    val headers: Headers = Headers.Builder().add("Accept", "application/json")
        .apply { extraHeaders.forEach { (name, value) -> add(name, value) } }
        .build()

    fun buildPostRequest(body: Map<String, Any?>): Request = Request.Builder()
        .url(baseUrl)
        .headers(headers)
        .post(ObjectMapperFactory.getObjectMapper().writeValueAsString(body).toRequestBody(JSON))
        .build()

    /** POST of the params to the endpoint; the caller closes the response. */
    fun load(params: Map<String, Any?>): Response = execute(buildPostRequest(params))

    /** GET of the endpoint; the caller closes the response. */
    fun execute(): Response = execute(Request.Builder().url(baseUrl).headers(headers).get().build())

    companion object {
        private val JSON = "application/json; charset=utf-8".toMediaType()

        @JvmStatic
        fun execute(request: Request): Response = Injection.okHttpClient.newCall(request).execute()
    }
}
