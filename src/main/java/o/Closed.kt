/*
 * Marks a closed state carrying an optional cause. Poll and offer results return the instance
 * itself, so callers receive it as the outcome. Resume attempts always return the resume token and
 * finish any pending prepare operation.
 */
package o

class Closed<E>
constructor(@JvmField val closeCause: Throwable?) : PendingSend(),
    ReceiveTarget<E> {
    override fun pollResult(): Any = this
    override fun offerResult(): Any = this
    override fun resumeSendClosed(
        instance: Closed<*>
    ) { DebugChecks.assertionsEnabled() }
    override fun tryResumeReceive(
        result: E,
        prepareOp: ListNode.PrepareOp?
    ): Token = ResumeTokens.RESUME_TOKEN.also {
        prepareOp?.let { op -> op.descriptor.finishPrepare(op) }
    }

    override fun completeResumeSend() {
    }

    override fun completeResumeReceive(
        element: E
    ) {
    }

    override fun tryResumeSend(
        prepareOp: ListNode.PrepareOp?
    ): Token = ResumeTokens.RESUME_TOKEN.also {
        prepareOp?.let { op -> op.descriptor.finishPrepare(op) }
    }

    /**
     * The identity hash tells distinct closed instances apart in log output.
     */
    override fun toString(): String =
        "Closed@${Integer.toHexString(System.identityHashCode(this))}[$closeCause]"
}
