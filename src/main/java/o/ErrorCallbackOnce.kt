/*
 * Captures error and code; the returned block hands both to callback.
 */
package o

import kotlinx.coroutines.CoroutineScope

public fun errorCallbackOnce(
    callback: (Throwable, Int?) -> Unit,
    error: Throwable,
    code: Int?,
): suspend CoroutineScope.() -> Unit = {
    callback(error, code)
}
