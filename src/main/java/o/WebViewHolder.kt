package o

/** A pooled web view and the container it was made for. */
class WebViewHolder(@JvmField val containerId: Int, @JvmField val webView: PrireRoWebView)
