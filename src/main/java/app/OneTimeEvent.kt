package app

import java.util.concurrent.atomic.AtomicBoolean
import o.`LayoutIntrinsics$maxIntrinsicWidth$2`
import o.`TextInputServiceAndroid$keyboardVisibilityEventLoop$1`
import o.setDensity

class OneTimeEvent<T> : `TextInputServiceAndroid$keyboardVisibilityEventLoop$1`<T>() {

    // Set when a value is posted and cleared once it has been delivered to an observer
    private val pending = AtomicBoolean(false)

    /**
     * Every observer is wrapped around the same pending flag. Only the first wrapper to run after
     * a post delivers the value, and the rest see the flag already cleared.
     */
    override fun AudioAttributesCompatParcelizer(owner: `LayoutIntrinsics$maxIntrinsicWidth$2`, observer: setDensity<in T>) {
        if (AudioAttributesCompatParcelizer > 0) {
            Logger.warn("Multiple observers registered but only one will be notified of changes.")
        }

        // Forward a value only if it has not been delivered yet
        super.AudioAttributesCompatParcelizer(owner, setDensity { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun AudioAttributesCompatParcelizer(t: T?) {
        // The flag must be set before posting so the wrapper finds it when the value arrives.
        pending.set(true)
        super.AudioAttributesCompatParcelizer(t)
    }

    /**
     * Posts null, a signal with no payload.
     */
    fun trigger() = AudioAttributesCompatParcelizer(null)
}
