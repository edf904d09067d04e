/*
 * Tracks one reader slot on a SharedBuffer: read claims it at the buffer's read index, and write
 * frees it and returns the continuations to resume from that index.
 */
package o

import kotlin.Unit
import kotlin.coroutines.Continuation

internal class ContinuationNode : AbstractFlowSlot() {

    var offset = -1L
    var continuation: Continuation<Unit>? = null

    override fun read(message: Any?): Boolean {
        val node = message as SharedBuffer<*>
		// An offset of -1 marks the slot free, so a slot that is already claimed is refused.
		if(offset >= 0) return false
		val lastKey = node.read
		if(lastKey < node.minIndex) node.minIndex = lastKey
		offset = lastKey
		return true
    }

	override fun write(message: Any?): Array<Continuation<*>?> {
		val node = message as SharedBuffer<*>
		DebugChecks.verify()
		val offset = offset
		this.offset = -1L
		continuation = null
		return node.continuationsToResume(offset)
	}
}
