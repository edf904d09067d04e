/*
 * Runs a channel whose buffer reports itself as always empty and never full. An offer that the
 * base path cannot hand over is queued as a buffered send, and the offer loop retries until it
 * succeeds or meets a closed state. On cancel, each pending send is either passed to the
 * undelivered-element handler or resumed with the closed instance, and handler failures are
 * thrown.
 */
package o

import java.util.ArrayList

import kotlinx.coroutines.internal.UndeliveredElementException

class UndeliveredBuffer<E>(
    onUndeliveredElement: Function1<in E, Unit>?
) : ChannelBase<E>(onUndeliveredElement) {

    /**
     * Together these four flags make the base class treat the buffer as empty at all times and
     * never as full.
     */
    override fun isBufferAlwaysEmpty(): Boolean = true
    override fun isBufferEmpty(): Boolean = true
    override fun isBufferFull(): Boolean = false
    override fun isBufferAlwaysFull(): Boolean = false

    override fun onCancelIdempotentList(
        result: Any?,
        instance: Closed<*>
    ) {
        // A null result means no sends were pending, so nothing is done.
        result?.let {
            when (result) {
                is ArrayList<*> -> {
                    // Holds the latest handler outcome; each call receives the previous exception,
                    // and the final one is thrown once after every element has been handled.
                    var undeliveredException: UndeliveredElementException? = null
                    // The list is processed from its last element to its first
                    for (i in result.indices.reversed()) {
                        (result[i] as PendingSend).let {
                            if (it is SendChannelBase.BufferedSend) {
                                undeliveredException = onUndeliveredElement?.let { proc ->
                                    UndeliveredElements.callCatching(
                                        proc,
                                        it.element,
                                        undeliveredException
                                    )
                                }
                            } else {
                                // Sends that are not buffered elements are suspended senders, so
                                // they are resumed with the closed state instead.
                                it.resumeSendClosed(instance)
                            }
                        }
                    }
                    // Thrown only after the whole list is processed, so one failing handler does
                    // not stop later elements from being handled.
                    undeliveredException?.let { throw it }
                }
                else -> {
                    (result as PendingSend).let {
                        if (it is SendChannelBase.BufferedSend) {
                            // With a single pending send, a handler failure is thrown at once,
                            // since no other elements remain.
                            onUndeliveredElement?.let { proc ->
                                UndeliveredElements.callCatching(
                                    proc,
                                    it.element,
                                    null
                                )?.let {
                                    throw it
                                }
                            }
                        } else {
                            it.resumeSendClosed(instance)
                        }
                    }
                }
            }
        }
    }

    override fun offerInternal(
        result: E
    ): Any {
        // Loops because sendBuffered can return a receive target that is not closed, meaning the
        // state changed and the offer must be tried again.
        while (true) {
            val token = super.offerInternal(result)
            when {
                token === ChannelTokens.OFFER_SUCCESS -> return ChannelTokens.OFFER_SUCCESS
                token === ChannelTokens.OFFER_FAILED -> {
                    val closed: ReceiveTarget<*>? = sendBuffered(result)
                    // Null means the element was queued as a buffered send, which counts as a
                    // successful offer.
                    if (closed === null) {
                        return ChannelTokens.OFFER_SUCCESS
                    }
                    if (closed is Closed<*>) {
                        return closed
                    }
                    continue
                }
                // The base offer already found the channel closed, so that closed state is
                // returned to the caller.
                token is Closed<*> -> return token
                else -> throw IllegalStateException("Invalid offerInternal result $token")
            }
        }
    }
}
