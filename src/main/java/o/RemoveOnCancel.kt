/*
 * Callback that removes its list node both when invoked directly and when cancellation is
 * reported.
 */
package o

/**
 * Removes the given node when invoked.
 */
class RemoveOnCancel(private val handle: ListNode) : CancellationCallback() {
    override fun invoke(o1: Any?): Any {
        handle.remove()
        return Unit
    }

    override fun onCancellation(cause: Throwable?) {
        handle.remove()
    }

    override fun toString(): String = "RemoveOnCancel[$handle]"
}
