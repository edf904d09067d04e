/*
 * Completion node that notifies its owner of parent cancellation, with the cause the owner derives
 * from this node's job, whether it is invoked or completed.
 */
package common

class ParentCancellationHandler(private val owner: CancellableWaiter<*>) : JobCompletionNode() {

    override fun onCompletion(e: Throwable) {
        val owner = this.owner
        owner.onParentCancelled(owner.cancellationCause(job))
    }

    override fun invoke(cause: Throwable?) {
        val owner = this.owner
        owner.onParentCancelled(owner.cancellationCause(job))
    }
}
