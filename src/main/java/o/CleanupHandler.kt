package o

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup

/**
 * Purges and destroys the [CachedWebView] sent in a message,
 * unless it is still retained.
 */
internal class CleanupHandler(looper: Looper): Handler(looper) {
    override fun handleMessage(msg: Message) {
        val cachedWebView = msg.obj as CachedWebView
        // A view retained again after the message was posted is left alone.
        if (cachedWebView.isRetained) {
            return
        }

        // The view is detached before destroy(), since a WebView should be removed from its
        // hierarchy before being destroyed.
        cachedWebView.clearCache(false)
        cachedWebView.clearView()
        if (cachedWebView.parent != null && cachedWebView.parent is ViewGroup)
            (cachedWebView.parent as ViewGroup).removeView(cachedWebView)
        cachedWebView.destroy()
    }
}
