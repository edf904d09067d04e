/*
 * Appends encoded query parameters; a null map keeps the URL as parsed, and an unparseable URL
 * throws.
 */
package common

import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Adds query parameters to a URL.
 */
object UrlBuilder {

    @JvmStatic
    fun withQuery(url: String, params: Map<String, String>?): String {
        val builder = url.toHttpUrl().newBuilder()
        params?.forEach { (name, value) -> builder.addQueryParameter(name, value) }
        return builder.build().toString()
    }
}
