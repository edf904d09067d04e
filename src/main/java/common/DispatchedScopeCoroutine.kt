/*
 * Coroutine that hands its final result back to the caller's continuation, either directly or
 * through a dispatched resume. The _decision field is changed atomically through decisionUpdater.
 * tryResume moves it from UNDECIDED to RESUMED so the result can be returned in place. If the
 * field already holds SUSPENDED, the state is recovered into a Result and resumed cancellably on
 * the intercepted continuation.
 */
package common

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

class DispatchedScopeCoroutine<in T>(context: CoroutineContext, uCont: Continuation<T>) : ScopedCoroutine<T>(context, uCont) {

    @kotlin.jvm.JvmField
    @kotlin.jvm.Volatile
    var _decision: Int = UNDECIDED

    // Moves an undecided coroutine straight to resumed; false once it has already suspended
    private fun tryResume(): Boolean {
        // The loop repeats only when the compare-and-set loses to a concurrent change; a second
        // resume after RESUMED throws.
        while (true) {
            when (_decision) {
                DispatchedScopeCoroutine.UNDECIDED -> if (DispatchedScopeCoroutine.decisionUpdater.compareAndSet(this, DispatchedScopeCoroutine.UNDECIDED, DispatchedScopeCoroutine.RESUMED)) return true
                DispatchedScopeCoroutine.SUSPENDED -> return false
                else -> error("Already resumed")
            }
        }
    }

    override fun afterCompletion(state: Any?) {
        if (tryResume()) return
        CancellableResume.resumeCancellableWith(uCont.intercepted(), ResultRecovery.recoverResult(state, uCont))
    }

    override fun afterResume(state: Any?) {
        if (!tryResume()) CancellableResume.resumeCancellableWith(uCont.intercepted(), ResultRecovery.recoverResult(state, uCont))
    }

    companion object {
        private const val UNDECIDED: Int = 0

        private const val SUSPENDED: Int = 1

        private const val RESUMED: Int = 2

        @kotlin.jvm.JvmField
        val decisionUpdater: AtomicIntegerFieldUpdater<DispatchedScopeCoroutine<*>> = AtomicIntegerFieldUpdater.newUpdater(DispatchedScopeCoroutine::class.java, "_decision")
    }
}
