package app

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import o.getArrayBuilders
import o.read
import o.reportBadDefinition

// Coroutine that is created without being started; its block only runs once the coroutine is started.
class LazyCoroutine(
    parentContext: CoroutineContext,
    block: suspend reportBadDefinition.() -> Unit
) : getArrayBuilders(parentContext, active = false) {
    /**
     * Created once, unintercepted, with this object as both receiver and completion. The block
     * does not run until MediaDescriptionCompat passes it to read.
     */
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun MediaDescriptionCompat() {
        continuation.read(this)
    }
}
