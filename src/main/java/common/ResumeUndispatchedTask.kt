/*
 * Runnable that resumes the suspended continuation with Unit through resumeUndispatched, passing
 * the job.
 */
package common

private class ResumeUndispatchedTask(private val job: DispatchTarget, private val continuation: SuspendedContinuation<Unit>) : Runnable {
    override fun run() {
        continuation.resumeUndispatched(job, Unit)
    }
}
