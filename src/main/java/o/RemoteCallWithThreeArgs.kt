/*
 * Calls the static method AudioAttributesCompatParcelizer on a runtime-resolved class to turn d, v
 * and c into a URL, then runs `isStructStart$22` for that URL and p through
 * ExtraBinderRequestResultReceiver.write.
 */
package o

import android.graphics.Color
import android.view.View

/**
 * An exception thrown by the invoked method is rethrown as its cause, and a null URL fails at
 * url!! only after id.write() has already run.
 */
public fun onRevisionUpdate(
    d: String,
    v: String,
    c: String,
    id: loadMoreGuaranteed,
    p: Map<String?, Any?>?,
): suspend reportBadDefinition.() -> Any? = {
    // The URL is built by a class that is resolved at runtime and called reflectively
    val url = try {
        (ClassResolver.resolve(
            32 - View.MeasureSpec.makeMeasureSpec(0, 0),
            Color.alpha(0).toChar(),
            View.getDefaultSize(0, 0),
        ) as Class<*>)
            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, d, v, c) as String?
    } catch (th: Throwable) { throw th.cause ?: th }
    val cancellableContinuation = id.write()
    `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.write(
        cancellableContinuation.read,
        `isStructStart$22`(null, cancellableContinuation, url!!, p) as suspend reportBadDefinition.() -> Any?,
    )
}
