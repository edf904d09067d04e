package o

import kotlin.jvm.internal.Ref

/**
 * Drops values while [predicate] holds; the first value failing it and every later value go to [downstream]
 */
class DropWhileCollector<T>(
    private val matched: Ref.BooleanRef,
    private val downstream: FlowCollector<T>,
    private val predicate: suspend (T) -> Boolean
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Once matched is set, predicate is never called again. The Ref keeps that state across
        // emit calls.
        if (matched.element) {
            downstream.emit(value)
            return
        }
        if (!predicate(value)) {
            matched.element = true
            downstream.emit(value)
        }
    }
}
