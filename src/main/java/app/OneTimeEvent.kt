package app

import java.util.concurrent.atomic.AtomicBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import o.Logger

class OneTimeEvent<T> : MutableLiveData<T>() {

    // Set when a value is posted and cleared once it has been delivered to an observer
    private val pending = AtomicBoolean(false)

    /**
     * Every observer is wrapped around the same pending flag. Only the first wrapper to run after
     * a post delivers the value, and the rest see the flag already cleared.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasActiveObservers()) {
            Logger.warn("Multiple observers registered but only one will be notified of changes.")
        }

        // Forward a value only if it has not been delivered yet
        super.observe(owner, Observer { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    override fun setValue(t: T?) {
        // The flag must be set before posting so the wrapper finds it when the value arrives.
        pending.set(true)
        super.setValue(t)
    }

    /**
     * Posts null, a signal with no payload.
     */
    fun trigger() = setValue(null)
}
