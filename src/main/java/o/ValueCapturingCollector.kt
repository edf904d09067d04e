/*
 * Stores an emitted value in the shared ref, then throws AbortFlowException so collection stops
 * after that value.
 */
package o

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.internal.AbortFlowException

class ValueCapturingCollector(private var ref: Ref.ObjectRef<Any?>): Emitter<Any?> {
    override suspend fun emit(value: Any?) {
        ref.element = value
        throw AbortFlowException(this)
    }
}
