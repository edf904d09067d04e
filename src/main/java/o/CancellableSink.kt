/*
 * Declares a suspended continuation that a caller claims, resumes with a value or token, fails, or
 * gives a cancellation handler.
 */
package o

import kotlin.coroutines.Continuation

interface CancellableSink<R> {
    val isCompleted: Boolean
    val continuation: Continuation<R>

    fun tryClaim(): Boolean
    fun tryResume(value: ResumeAttempt): Any?
    fun resume(token: AtomicAction.Descriptor): Any?
    fun invokeOnCancellation(handler: CancelHandler)
    fun fail(cause: Throwable)
}
