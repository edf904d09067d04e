/*
 * Reports a fixed 401 failure to onError, with a JSON message containing that error code.
 */
package loader

import kotlinx.coroutines.CoroutineScope

class UnauthorizedErrorTask(
    private val onError: (Throwable, Int?) -> Unit
) {
    // Reports a 401 error to the callback.
    suspend operator fun invoke(scope: CoroutineScope) {
        val httpCode = 401
        onError(IllegalArgumentException("""{"error_code":$httpCode}"""), httpCode)
    }
}
