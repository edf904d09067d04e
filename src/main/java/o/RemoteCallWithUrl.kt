/*
 * Turns m and k into a URL through AudioAttributesCompatParcelizer on a runtime-resolved class,
 * passing k as both second and third argument, then runs `isStructStart$20` for that URL and
 * params through ExtraBinderRequestResultReceiver.write.
 */
package o

import android.util.TypedValue
import android.view.ViewConfiguration

/**
 * As in onRevisionUpdate, a failure inside the invoked method is rethrown as its cause.
 */
public fun handleFirstPage(
    m: String,
    k: String,
    id: loadMoreGuaranteed,
    params: Map<String?, Any?>?,
): suspend reportBadDefinition.() -> Any? = {
    // The URL is built by a class that is resolved at runtime and called reflectively
    val url = try {
        // complexToFloat(0) is reduced to its sign, giving resolve a third argument of -1, 0 or 1.
        val complexToFloat = TypedValue.complexToFloat(0)
        (ClassResolver.resolve(
            32 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
            if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1,
        ) as Class<*>)
            .getMethod("AudioAttributesCompatParcelizer", String::class.java, String::class.java, String::class.java)
            .invoke(null, m, k, k) as String?
    } catch (th: Throwable) { throw th.cause ?: th }
    val cancellableContinuation = id.write()
    `MediaControllerCompat$MediaControllerImplApi21$ExtraBinderRequestResultReceiver`.write(
        cancellableContinuation.read,
        `isStructStart$20`(null, cancellableContinuation, url!!, params) as suspend reportBadDefinition.() -> Any?,
    )
}
