package o

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Coroutine that is created in a non-active state; its block only starts running once
 * [onStart] is invoked.
 */
class CoroutineBlock<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineBlockScope.() -> T
) : ResultCoroutine<T>(parentContext, false) {

    /**
     * Built unintercepted and unstarted; this instance is both receiver and completion, so it
     * receives the result.
     */
    private val continuation = block.createCoroutineUnintercepted(receiver = this, completion = this)

    override fun onStart() {
        // The block begins only here.
        CoroutineStarter.start(continuation, this)
    }
}
