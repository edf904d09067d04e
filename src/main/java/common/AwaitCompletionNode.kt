package common

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Completion handler that resumes an awaiting continuation with the job's final result or
 * exception.
 */
private class AwaitCompletionNode<in T>(private val continuation: CancellableContinuationHandle<T>) : CompletionNode() {

    override fun invoke(cause: Throwable?) {
        val job = this.job
        while (true) {
            // Loops while the state is a pending StateOperation, so only a final state is ever
            // delivered.
            val state = job._state
            if (state !is StateOperation) {
                CoroutineDebug.checkAssertions()
                // Other states are unboxed and cast to T unchecked.
                if (state is ExceptionalCompletion) {
                    continuation.resumeWithException(state.cause)
                } else { // regular resumption with the unboxed state
                    @Suppress("UNCHECKED_CAST")
                    continuation.resume(JobStates.unboxState(state) as T)
                }
                return
            }
            // a pending operation on the state is completed before reading it again
            state.perform(job)
        }
    }
}
