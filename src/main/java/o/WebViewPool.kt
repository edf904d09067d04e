package o

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

/**
 * Web views kept alive by container id, so a recreated page gets its loaded web view back. A
 * message with a holder sent to [handler] destroys that web view on the main thread.
 */
class WebViewPool private constructor() {

    @JvmField val views: MutableMap<Int, WebViewHolder> = ConcurrentHashMap()

    @JvmField val handler: Handler = Handler(Looper.getMainLooper()) { message ->
        (message.obj as? WebViewHolder)?.webView?.destroy()
        true
    }

    companion object {
        private val instance = WebViewPool()

        @JvmStatic fun getInstance(): WebViewPool = instance
    }
}
