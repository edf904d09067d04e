/*
 * Holds a suspended send in a channel queue. A receiver takes the element, and the sender is then
 * resumed through its continuation; closing the channel fails the sender instead.
 */
package core

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.channels.ClosedSendChannelException

/**
 * Send operation that carries an element and resumes the waiting sender when the
 * element is taken or the channel is closed.
 */
open class PendingSend<E>(private val element: E, @JvmField val continuation: ResumableContinuation<Unit>) : ChannelSend() {
    final override fun pendingElement(): E = element

    final override fun tryResumeSender(operation: ListNode.Operation?): ResumeToken? {
        // A null from attemptResume means the continuation cannot be resumed, so null is returned
        // and no handoff happens.
        continuation.attemptResume(Unit, operation?.descriptor) ?: return null
        DebugFlags.assertionsEnabled()
        if (operation != null) {
            operation.descriptor.complete(operation)
        }
        return ResumeTokens.RESUMED
    }

    final override fun completeSender() {
        continuation.finishResume(ResumeTokens.RESUMED)
    }

    final override fun closeSender(closed: ClosedMarker<*>) {
        // When the channel closed without a cause, the sender fails with
        // ClosedSendChannelException.
        val cause = closed.cause ?: ClosedSendChannelException("Channel was closed")
        continuation.resumeWith(Result.failure(cause))
    }

    override fun toString(): String =
        "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}($element)"
}
