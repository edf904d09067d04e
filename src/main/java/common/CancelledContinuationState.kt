/*
 * Completion state for a cancelled continuation. When no cause is given, it substitutes a
 * CancellationException that names the continuation, and it passes the handled flag to
 * ExceptionalCompletion.
 */
package common

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation

class CancelledContinuationState(
    continuation: Continuation<*>,
    cause: Throwable?,
    handled: Boolean
) : ExceptionalCompletion(cause
        ?: CancellationException("Continuation $continuation was cancelled normally"), handled) {

    /**
     * resumedUpdater needs this to be a volatile Int field with exactly this name.
     */
    @Volatile
    private var _resumed = 0

    companion object {
        private val resumedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuationState::class.java, "_resumed")
    }
}
