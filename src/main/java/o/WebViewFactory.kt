package o

import android.content.Context
import android.view.ViewGroup

/**
 * Makes the web view of a page and starts loading its url with the request headers. A pooled web
 * view is kept in [WebViewPool] under its container id and handed back for the same container.
 */
class WebViewFactory private constructor() {

    fun create(context: Context, url: String, headers: Map<String, String>, pooled: Boolean, containerId: Int): PrireRoWebView {
        val pool = WebViewPool.getInstance()
        pool.views[containerId]?.let { holder ->
            (holder.webView.parent as? ViewGroup)?.removeView(holder.webView)
            return holder.webView
        }
        val webView = PrireRoWebView(context)
        if (pooled) {
            pool.views[containerId] = WebViewHolder(containerId, webView)
        }
        webView.loadUrl(url, headers)
        return webView
    }

    companion object {
        private val instance = WebViewFactory()

        @JvmStatic fun get(): WebViewFactory = instance
    }
}
