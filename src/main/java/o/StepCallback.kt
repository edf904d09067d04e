/*
 * Connects a StepReader result to a suspended coroutine. Success resumes it with a map of from, to
 * and steps, and an error resumes it with an exception.
 */
package o

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class StepCallback(
    private val continuation: Continuation<Map<String, Any>>,
    private val fromTime: Long,
    private val toTime: Long,
): StepReader.Callback {
    override fun onValueReady(resultSum: Int) {
        continuation.resume(mapOf("from" to fromTime, "to" to toTime, "steps" to resultSum))
    }

    override fun onValueError(errorMessage: String?) {
        // The fixed text is used only when the reader passes a null message.
        continuation.resumeWithException(Exception(errorMessage ?: "StepManager - GoogleSignIn is Null, did u call StepManager.init() ?"))
    }

}
