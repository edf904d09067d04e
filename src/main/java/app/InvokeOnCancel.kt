/*
 * Wraps a lambda as a CompletionCallback whose invoke and handle both call it.
 */
package app

private class InvokeOnCancel(
    private val handler: (Throwable?) -> Unit
) : CompletionCallback() {
    override fun invoke(cause: Throwable?) = handler.invoke(cause)

    override fun handle(cause: Throwable?) = handler.invoke(cause)
}
