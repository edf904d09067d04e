/*
 * Keeps a process-wide cache of CachedWebView instances keyed by URL and caller id, so a retained
 * page can be reused. getView returns a cached view, detached from its old parent, when retain is
 * set and one exists; otherwise it creates and loads a new one. Pages under the active event's
 * node URL get auth headers when the caller passes none. The handler runs CleanupHandler on the
 * main looper.
 */
package o

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.view.ViewGroup

open class WebViewCache {
    companion object {

        private var instance: WebViewCache? = null

        @JvmStatic
        fun getInstance(): WebViewCache {
            // Locking on the class makes concurrent first calls share one instance.
            return synchronized(WebViewCache::class.java) {
                instance ?: WebViewCache().also { instance = it }
            }
        }
    }

    @JvmField
    val cache: MutableMap<Int, CachedWebView> = HashMap()
    @JvmField
    val cleanupHandler: Handler = CleanupHandler(Looper.getMainLooper())

    @Throws(RuntimeException::class)
    fun getView(context: Context, url: String, headers: Map<String,String>?, retain: Boolean, id: Int): CachedWebView {
        // The key is the hash of the (url, id) pair, so the same URL with another id gets its own
        // entry.
        val keyHash = Pair(url, id).hashCode()
        val event = Injection.repository().activeEvent
        val base = event.nodeUrl

        val cached = cache.get(keyHash)

        return if (retain && cached != null) {
            // The cached view is removed from its old parent so the caller can attach it
            // elsewhere.
            if (cached.parent != null) (cached.parent as ViewGroup).removeView(cached)
            cached
        }
        else {
            CachedWebView(context).apply {
                // Auth headers are added only when the caller passes none, the URL starts with the
                // event's node URL and the event has an auth key.
                if (headers == null && url.startsWith(base) && event.hasAuthKey()) {
                    load(url, NetworkUtils.getAuthHeaders(event))
                }
                else {
                    load(url, headers)
                }
                if (retain) {
                    // If a view for this key was cached in the meantime, that cached one is
                    // returned and the newly loaded view is not stored.
                    if (!cache.containsKey(keyHash)) {
                        cache.put(keyHash, this)
                    }
                    else {
                        return cache.get(keyHash)!!
                    }
                }
            }
        }
    }
}
