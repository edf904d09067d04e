package o

import android.content.Context
import android.webkit.WebView

/** A web view kept by [WebViewCache]; the cleanup leaves it alone while it is retained. */
class CachedWebView(context: Context) : WebView(context) {
    var isRetained = false

    fun load(url: String, headers: Map<String, String>?) {
        if (headers == null) loadUrl(url) else loadUrl(url, headers)
    }
}
