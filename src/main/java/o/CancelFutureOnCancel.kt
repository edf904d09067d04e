/*
 * Cancels the wrapped future when a cancel callback gets a non-null cause.
 */
package o

import java.util.concurrent.Future

internal class CancelFutureOnCancel(
    private val future: Future<*>
) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        // Passing false lets a task that is already running finish uninterrupted.
        if (cause != null) future.cancel(false)
    }

    override fun onCancel(cause: Throwable?) {
        if (cause != null) future.cancel(false)
    }

    override fun toString() = "CancelFutureOnCancel[$future]"
}
