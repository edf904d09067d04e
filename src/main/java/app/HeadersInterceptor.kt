/*
 * Adds request headers before the chain proceeds. Accept and Content-Type default to JSON only
 * when missing, and the active event's auth headers are added only where the request lacks them.
 */
package app

import o.App
import o.Injection
import okhttp3.Interceptor
import okhttp3.Response

class HeadersInterceptor : Interceptor {
    private val ACCEPT = "Accept"
    private val CONTENT_TYPE = "Content-Type"
    private val JSON = "application/json"

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()

        if (original.header(ACCEPT) == null) {
            requestBuilder.header(ACCEPT, JSON)
        }
        if (original.header(CONTENT_TYPE) == null) {
            requestBuilder.header(CONTENT_TYPE, JSON)
        }
        // Unlike the headers above, User-Agent is replaced unconditionally with the app's value.
        requestBuilder.header(
            "User-Agent",
            App.instance.userAgent
        )

        // Add the active event's auth headers unless the request already sets them
        if (Injection.repository().hasActiveEvent()) {
            Injection.repository().activeEvent.serverAuthHeaders.forEach {
                if (original.header(it.key) == null) {
                    requestBuilder.header(it.key, it.value)
                }
            }
        }
        return chain.proceed(requestBuilder.build())
    }
}
