package o

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The web view of web pages and scanners: JavaScript on, "prirero://" links handed to the page's
 * owner as function calls, other links offered to it before they load, and the end of each load
 * reported.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class PrireRoWebView(context: Context) : WebView(context) {

    interface ProgressListener {
        fun onLoadFinished()
    }

    interface UrlRequestListener {
        /** True lets the web view load the uri itself. */
        fun onUrlRequested(uri: Uri): Boolean

        fun onJsCall(script: String?)
    }

    private var progressListener: ProgressListener? = null
    private var urlRequestListener: UrlRequestListener? = null
    var isActive = true
        private set

    /** Set once the page has finished loading. */
    var isLoaded = false
        private set
    private var onLoadJs: String? = null
    private var willAppearJs: String? = null
    private var didAppearJs: String? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = Client()
    }

    fun setProgressListener(listener: ProgressListener?) {
        progressListener = listener
    }

    fun setOnUrlRequestedListener(listener: UrlRequestListener?) {
        urlRequestListener = listener
    }

    fun setActive(active: Boolean) {
        isActive = active
    }

    fun evaluateJs(js: String) {
        evaluateJavascript(js, null)
    }

    fun setOnLoadJs(js: String) {
        onLoadJs = js
    }

    fun setWillAppearJs(js: String) {
        willAppearJs = js
    }

    fun setDidAppearJs(js: String) {
        didAppearJs = js
    }

    /** Runs the page's appear scripts (the first finished load runs its load script before them). */
    fun load() {
        willAppearJs?.let { evaluateJs(it) }
        didAppearJs?.let { evaluateJs(it) }
    }

    /** Whether the web view keeps the load of this url to itself. */
    internal fun overrides(uri: Uri): Boolean {
        val listener = urlRequestListener ?: return false
        if (FUNCTION_SCHEME.equals(uri.scheme, ignoreCase = true)) {
            listener.onJsCall(uri.toString())
            return true
        }
        return !listener.onUrlRequested(uri)
    }

    private inner class Client : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            overrides(request.url)

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = overrides(Uri.parse(url))

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (!isLoaded) {
                isLoaded = true
                onLoadJs?.let { evaluateJs(it) }
                load()
            }
            progressListener?.onLoadFinished()
        }
    }

    companion object {
        const val FUNCTION_SCHEME = "prirero"
    }
}
