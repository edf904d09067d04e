/*
 * Calls the static method RemoteActionCompatParcelizer on a runtime-resolved class to turn m and p
 * into a URL, then runs `isStructStart$19` for that URL and params through
 * ExtraBinderRequestResultReceiver.write.
 */
package o

import android.view.ViewConfiguration
import android.widget.ExpandableListView

/**
 * id.write() runs only after the URL is built, so a failed lookup never reaches id.
 */
public fun loadCacheData(
    m: String,
    p: String,
    id: loadMoreGuaranteed,
    params: Map<String?, Any?>?,
): suspend reportBadDefinition.() -> Any? = {
    // The URL is built by a class that is resolved at runtime and called reflectively
    val url = try {
        // Only this timeout's sign matters: it adds -1, 0 or 1 to 31.
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        (ClassResolver.resolve(
            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 31,
            ExpandableListView.getPackedPositionType(0L).toChar(),
            ViewConfiguration.getLongPressTimeout() shr 16,
        ) as Class<*>)
            .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
            .invoke(null, m, p) as String?
    } catch (th: Throwable) { throw th.cause ?: th }
    val cancellableContinuation = id.write()
    `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.write(
        cancellableContinuation.read,
        `isStructStart$19`(null, cancellableContinuation, url!!, params) as suspend reportBadDefinition.() -> Any?,
    )
}
