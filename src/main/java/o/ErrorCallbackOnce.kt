package o

/**
 * Defers the callback, so it runs only when the returned block is invoked.
 */
public fun errorCallbackOnce(
    callback: (Throwable, Int?) -> Unit,
    error: Throwable,
    code: Int?,
): suspend reportBadDefinition.() -> Unit = {
    callback(error, code)
}
