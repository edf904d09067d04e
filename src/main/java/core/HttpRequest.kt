/*
 * Builds a GET from the URL, optional query parameters and fixed headers, and enqueues it on a
 * shared client.
 */
package core

import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.MalformedURLException

/** One GET request with headers and query parameters, answered on OkHttp's callback thread. */
class HttpRequest(private val url: String, private val headers: Map<String, String>) {

    @Throws(MalformedURLException::class)
    fun execute(params: Map<String, String>?, callback: Callback) {
        // An unparseable URL is thrown as MalformedURLException before any request is sent.
        val builder = url.toHttpUrlOrNull()?.newBuilder() ?: throw MalformedURLException(url)
        params?.forEach { (key, value) -> builder.addQueryParameter(key, value) }
        val request = Request.Builder().url(builder.build())
        headers.forEach { (key, value) -> request.header(key, value) }
        client.newCall(request.build()).enqueue(callback)
    }

    companion object {
        /**
         * Every instance uses this one client; replacing it affects later calls only.
         */
        @JvmStatic
        var client: OkHttpClient = OkHttpClient()
    }
}
