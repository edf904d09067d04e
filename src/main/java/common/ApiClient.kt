package common

import com.prirero.android.utils.ObjectMapperFactory
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import o.Injection
import java.io.IOException
import java.net.MalformedURLException
import java.nio.charset.CharacterCodingException

/**
 * Class to facilitate API calls.
 */
open class ApiClient {

    /**
     * This is the body type of every POST built here, and reassigning it affects later requests.
     */
    @JvmField
    var mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
    @JvmField
    var url: String
    @JvmField
    var headers: Headers

    /**
     * ctor.
     * @param url the endpoint to make requests to.
     */
    private constructor(url: String, addOdhincomString: Boolean,
                customHeaders: Map<String, String>?) {
        this.url = url
        this.headers = Headers.Builder().apply {
            when {
                // A non-empty custom map replaces the JSON Accept and Content-Type defaults
                // entirely. An empty map is treated like null.
                customHeaders != null && customHeaders.isNotEmpty() -> for ((key, value) in customHeaders) {
                    add(key, value)
                }
                else -> {
                    add("Accept", "application/json")
                    add("Content-Type", "application/json")
                }
            }
            // These are applied with set, so they override any custom or default header with the
            // same name.
            if (addOdhincomString) {
                val activeEvent = Injection.repository().activeEvent
                activeEvent.serverAuthHeaders.entries.forEach { odhinHeader ->
                    set(odhinHeader.key, odhinHeader.value)
                }
            }
        }.build()
    }

    /**
     * Event headers are added only if an event is active when the client is built. They are not
     * refreshed per request.
     */
    constructor(url: String, customHeaders: Map<String, String>?) :
        this(url, Injection.repository().hasActiveEvent(), customHeaders)

    constructor(url: String) : this(url, null)

    /**
     * GET from api builder.
     * @return the resulting response.
     */
    @Throws(IOException::class)
    fun get(): Response {
        // The URL still passes through UrlBuilder even when there are no query parameters.
        val request = Request.Builder()
            .url(UrlBuilder.withQuery(url, null))
            .get()
            .headers(headers)
            .build()

        // This blocks the calling thread until the response arrives, and the caller must close the
        // returned Response.
        return Injection.okHttpClient.newCall(request).execute()
    }

    /**
     * API POST builder. Will accept anything and serialize it.
     * @param networkObj the model object to send to the API.
     * @return the result of execute().
     */
    @Throws(IOException::class)
    fun post(networkObj: Any?): Response {
        val payload = ObjectMapperFactory.objectMapper().writeValueAsBytes(networkObj)
        return post(payload)
    }

    @Throws(IOException::class)
    fun postWithParams(networkObj: Any?, params: Map<String, String>?): Response {
        val payload = ObjectMapperFactory.objectMapper().writeValueAsBytes(networkObj)
        val body = RequestBody.create(mediaType, payload)

        val request = Request.Builder()
            .url(UrlBuilder.withQuery(url, params))
            .post(body)
            .headers(headers)
            .build()
        return Injection.okHttpClient.newCall(request).execute()
    }

    @Throws(IOException::class)
    fun buildPostRequest(networkObj: Any?): Request {
        val payload = ObjectMapperFactory.objectMapper().writeValueAsBytes(networkObj)
        val body = RequestBody.create(mediaType, payload)

        // The url is used as is, with no query building, and nothing is sent here. Pass the result
        // to execute.
        return Request.Builder()
            .url(url)
            .post(body)
            .headers(headers)
            .build()
    }

    /**
     * API POST builder. Will accept anything and serialize it.
     * @param payload the bytes to send to the API.
     * @return the result of execute().
     */
    @Throws(IOException::class)
    fun post(payload: ByteArray): Response {
        val body = RequestBody.create(mediaType, payload)

        val request = Request.Builder()
            .url(url)
            .post(body)
            .headers(headers)
            .build()
        return Injection.okHttpClient.newCall(request).execute()
    }

    /**
     * Returns at once, and OkHttp invokes the callback on its own background thread.
     */
    @Throws(MalformedURLException::class, CharacterCodingException::class)
    fun getAsync(queryParams: Map<String, String>, callback: Callback) {
        val request = Request.Builder()
            .url(UrlBuilder.withQuery(url, queryParams))
            .get()
            .headers(headers)
            .build()
        Injection.okHttpClient.newCall(request).enqueue(callback)
    }

    companion object {
        /**
         * Execute built api call synchronously.
         * @param request okhttp3 request object.
         * @return the result of the request.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun execute(request: Request): Response {
            return Injection.okHttpClient.newCall(request).execute()
        }
    }
}
